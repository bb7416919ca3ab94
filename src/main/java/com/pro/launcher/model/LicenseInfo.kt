/*
 * Holds one license record that Gson parses from JSON, mapping snake_case keys onto camelCase
 * properties. Both response types in this package embed it as their license field.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys missing
 * from the JSON keep these defaults; for example, a missing remaining_seconds reads as 0. For
 * client name, device limit and devices in use, Gson accepts any listed alternate key on input but
 * writes only the first name.
 */
data class LicenseInfo(
    val status: String = "nao_ativado",
    val active: Boolean = false,
    @SerializedName("manual_blocked") val manualBlocked: Boolean = false,
    val expired: Boolean = false,
    @SerializedName("block_reason") val blockReason: String? = null,
    val source: String = "server",
    @SerializedName("plan_id") val planId: Int? = null,
    @SerializedName("plan_name") val planName: String? = null,
    @SerializedName("valid_until") val validUntil: String? = null,
    @SerializedName("remaining_seconds") val remainingSeconds: Long = 0,
    @SerializedName("reseller_id") val resellerId: Int? = null,
    @SerializedName("client_code") val clientCode: String? = null,
    @SerializedName(value = "client_name", alternate = ["customer_name", "name"]) val clientName: String? = null,
    @SerializedName(value = "device_limit", alternate = ["allowed_devices", "devices_allowed", "max_devices"]) val deviceLimit: Int? = null,
    @SerializedName(value = "devices_in_use", alternate = ["active_devices", "used_devices"]) val devicesInUse: Int? = null
)
