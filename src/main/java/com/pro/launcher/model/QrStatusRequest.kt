/*
 * Pairs a QR request token with device details for a status check.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

data class QrStatusRequest(
    @SerializedName("request_token") val requestToken: String,
    val device: DeviceRegisterRequest
)
