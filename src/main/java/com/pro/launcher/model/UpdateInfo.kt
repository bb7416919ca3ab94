/*
 * Describes an update. intervalSeconds falls back to 300 when the JSON omits interval_seconds.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

data class UpdateInfo(
    val version: String? = null,
    @SerializedName("apk_url") val apkUrl: String? = null,
    val message: String? = null,
    val mandatory: Boolean = false,
    @SerializedName("interval_seconds") val intervalSeconds: Int = 300
)
