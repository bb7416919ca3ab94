/*
 * Store reply; apps and error stay null when the server omits them.
 */
package com.pro.launcher.model

data class StoreResponse(
    val success: Boolean = false,
    val apps: List<StoreApk>? = null,
    val error: String? = null
)
