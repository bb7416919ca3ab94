/*
 * Holds a client binding decoded from JSON.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

/**
 * deviceLimit reads device_limit, allowed_devices or max_devices, and stays null when none
 * appears.
 */
data class ClientBinding(
    val code: String? = null,
    val name: String? = null,
    @SerializedName("reseller_name") val resellerName: String? = null,
    @SerializedName(value = "device_limit", alternate = ["allowed_devices", "max_devices"]) val deviceLimit: Int? = null
)
