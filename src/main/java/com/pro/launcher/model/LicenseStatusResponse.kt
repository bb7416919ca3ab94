/*
 * Wraps a license status reply: a success flag, a license, plans, a payment and an error.
 */
package com.pro.launcher.model

data class LicenseStatusResponse(
    val success: Boolean = false,
    val status: String? = null,
    val license: LicenseInfo? = null,
    val plans: List<LauncherPlan>? = null,
    val payment: PixPayment? = null,
    val error: String? = null
)
