/*
 * Holds the reply to a QR status check; when present, activation nests a DeviceRegisterResponse.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

data class QrStatusResponse(
    val success: Boolean = false,
    @SerializedName("qr_status") val qrStatus: String? = null,
    val message: String? = null,
    val activation: DeviceRegisterResponse? = null,
    val error: String? = null
)
