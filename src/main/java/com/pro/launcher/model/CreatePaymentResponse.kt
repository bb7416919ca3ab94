/*
 * Fields all default, so missing JSON keys leave false or null.
 */
package com.pro.launcher.model

data class CreatePaymentResponse(

    val success: Boolean = false,

    val status: String? = null,

    val license: LicenseInfo? = null,

    val payment: PixPayment? = null,

    val error: String? = null
)
