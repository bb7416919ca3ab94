/*
 * Holds one store app entry that Gson parses from JSON. Snake_case keys map to fields through
 * SerializedName, and any key that is absent keeps its default.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

data class StoreApk(
    val id: Int = 0,
    val name: String = "",
    val description: String = "",
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("apk_url") val apkUrl: String? = null,
    val version: String = "",
    @SerializedName("package_name") val packageName: String? = null,
    @SerializedName("order_position") val orderPosition: Int = 0
)
