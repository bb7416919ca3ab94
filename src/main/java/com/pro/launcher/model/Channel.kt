/*
 * Holds one channel decoded from JSON.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike the nullable models, name and actionValue default to empty strings and actionType to url
 * when their keys are absent.
 */
data class Channel(
    val id: Int = 0,
    val name: String = "",
    @SerializedName("logo_url") val logoUrl: String? = null,
    @SerializedName("action_type") val actionType: String = "url",
    @SerializedName("action_value") val actionValue: String = "",
    @SerializedName("display_order") val displayOrder: Int = 0
)
