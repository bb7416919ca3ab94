/*
 * Holds one device record read from JSON by Gson, with each snake_case key mapped to a camelCase
 * property through SerializedName.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin generates a no-argument constructor; Gson then
 * uses it, so a missing key keeps its default, such as active for status.
 */
data class DeviceInfo(
    val id: Int = 0,
    @SerializedName("device_uuid") val deviceUuid: String? = null,
    @SerializedName("device_name") val deviceName: String = "",
    @SerializedName("mac_address") val macAddress: String = "",
    val model: String = "",
    @SerializedName("android_version") val androidVersion: String = "",
    @SerializedName("app_version") val appVersion: String? = null,
    @SerializedName("ip_address") val ipAddress: String? = null,
    val status: String = "active",
    @SerializedName("last_online") val lastOnline: String? = null,
    @SerializedName("last_ping") val lastPing: String? = null
)
