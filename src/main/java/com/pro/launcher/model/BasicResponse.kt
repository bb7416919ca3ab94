/*
 * Carries a success flag and optional error text; a missing success key reads false.
 */
package com.pro.launcher.model

data class BasicResponse(
    val success: Boolean = false,
    val error: String? = null
)
