/*
 * Describes one button read from JSON, with a name, an icon URL, a background color and an action
 * given as a type and a value.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

/**
 * display_order falls back to 0 when the key is absent.
 */
data class MainButton(
    val id: Int = 0,
    val name: String? = null,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("background_color") val backgroundColor: String? = null,
    @SerializedName("action_type") val actionType: String? = null,
    @SerializedName("action_value") val actionValue: String? = null,
    @SerializedName("display_order") val displayOrder: Int = 0
)
