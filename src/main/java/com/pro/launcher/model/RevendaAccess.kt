package com.pro.launcher.model

/**
 * Access result whose defaults grant access with status "ativo" and no message.
 */
data class RevendaAccess(
    val allowed: Boolean = true,
    val status: String = "ativo",
    val message: String? = null
)
