/*
 * Holds one app entry decoded from JSON by Gson; each field has a default, so a missing key keeps
 * it.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

data class AppItem(
    val id: Int = 0,
    val name: String? = null,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("apk_url") val apkUrl: String? = null,
    @SerializedName("package_name") val packageName: String? = null,
    @SerializedName("display_order") val displayOrder: Int = 0
)
