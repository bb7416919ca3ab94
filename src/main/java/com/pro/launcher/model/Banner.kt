/*
 * Holds one banner decoded from JSON; actionType and actionValue arrive as unchecked strings, null
 * when absent.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

data class Banner(
    val id: Int = 0,
    val title: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("action_type") val actionType: String? = null,
    @SerializedName("action_value") val actionValue: String? = null
)
