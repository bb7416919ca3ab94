/*
 * Carries the JSON body sent to register a device, with each multi-word property bound to a
 * snake_case key through SerializedName.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

/**
 * deviceUuid, deviceName, macAddress, model and androidVersion have no default and must be passed;
 * every other property defaults to null. Gson leaves null fields out of its output unless
 * serializeNulls is enabled, so unset optional values are omitted from the JSON.
 */
data class DeviceRegisterRequest(
    @SerializedName("device_id") val deviceId: Int? = null,
    @SerializedName("device_uuid") val deviceUuid: String,
    @SerializedName("device_token") val deviceToken: String? = null,
    @SerializedName("device_name") val deviceName: String,
    @SerializedName("mac_address") val macAddress: String,
    val model: String,
    @SerializedName("android_version") val androidVersion: String,
    @SerializedName("app_version") val appVersion: String? = null,
    @SerializedName("ip_address") val ipAddress: String? = null,
    @SerializedName("client_code") val clientCode: String? = null,
    @SerializedName("android_id") val androidId: String? = null,
    val manufacturer: String? = null,
    @SerializedName("device_type") val deviceType: String? = null,
    @SerializedName("activation_timestamp") val activationTimestamp: Long? = null
)
