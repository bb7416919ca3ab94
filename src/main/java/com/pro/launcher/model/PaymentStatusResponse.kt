/*
 * Wraps a payment status reply, keeping payment_status separate from the general status next to
 * any license returned.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

data class PaymentStatusResponse(
    val success: Boolean = false,
    val status: String? = null,
    @SerializedName("payment_status") val paymentStatus: String? = null,
    val license: LicenseInfo? = null,
    val error: String? = null
)
