/*
 * Holds the reply to a QR registration, parsed by Gson with snake_case keys mapped through
 * SerializedName.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, pollIntervalSeconds stays 4 when the key is absent.
 */
data class QrRegisterResponse(
    val success: Boolean = false,
    @SerializedName("qr_status") val qrStatus: String? = null,
    @SerializedName("request_id") val requestId: Long? = null,
    @SerializedName("request_token") val requestToken: String? = null,
    @SerializedName("scan_url") val scanUrl: String? = null,
    @SerializedName("expires_at") val expiresAt: String? = null,
    @SerializedName("poll_interval_seconds") val pollIntervalSeconds: Int = 4,
    val error: String? = null
)
