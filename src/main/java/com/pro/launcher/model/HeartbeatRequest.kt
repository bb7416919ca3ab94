/*
 * Status report the device sends to the server, written as JSON with snake_case keys for the
 * multiword fields.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

/**
 * The device UUID, name, MAC address, model, Android version and app version must be supplied;
 * lastConnection defaults to epoch milliseconds at construction and status to "online".
 */
data class HeartbeatRequest(
    @SerializedName("device_id") val deviceId: Int? = null,
    @SerializedName("device_uuid") val deviceUuid: String,
    @SerializedName("device_token") val deviceToken: String? = null,
    @SerializedName("device_name") val deviceName: String,
    @SerializedName("mac_address") val macAddress: String,
    val model: String,
    @SerializedName("android_version") val androidVersion: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("ip_address") val ipAddress: String? = null,
    @SerializedName("last_connection") val lastConnection: Long = System.currentTimeMillis(),
    val status: String = "online",
    @SerializedName("client_code") val clientCode: String? = null
)
