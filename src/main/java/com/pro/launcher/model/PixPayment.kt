/*
 * Holds one Pix payment record parsed by Gson, with snake_case JSON keys bound through
 * SerializedName.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Gson can leave missing keys at zero, null or "pending".
 */
data class PixPayment(
    val id: Long = 0,
    @SerializedName("plan_id") val planId: Int = 0,
    @SerializedName("payment_id") val paymentId: String? = null,
    val status: String = "pending",
    val amount: Double = 0.0,
    @SerializedName("qr_code") val qrCode: String? = null,
    @SerializedName("qr_code_base64") val qrCodeBase64: String? = null,
    @SerializedName("ticket_url") val ticketUrl: String? = null,
    @SerializedName("expires_at") val expiresAt: String? = null
)
