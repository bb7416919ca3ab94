/*
 * Holds one message or announcement as Gson reads it from JSON. The SerializedName annotations let
 * each field take its main key or any of its alternate keys.
 */
package com.pro.launcher.notification

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and Gson keeps these
 * defaults for absent keys; for example, JSON with no button_text, button or cta_text gives "OK".
 */
data class MessageModel(
    val id: String = "",
    val type: String = "message",
    val title: String = "",
    val message: String = "",
    @SerializedName(value = "button_text", alternate = ["button", "cta_text"])
    val buttonText: String = "OK",
    @SerializedName(value = "image_url", alternate = ["banner_url"])
    val imageUrl: String? = null,
    @SerializedName(value = "action_url", alternate = ["url"])
    val actionUrl: String? = null,
    @SerializedName(value = "target_type", alternate = ["audience_type"])
    val targetType: String = "general",
    @SerializedName(value = "target_id", alternate = ["audience_id"])
    val targetId: String? = null,
    @SerializedName(value = "display_mode", alternate = ["format"])
    val displayMode: String = "simple",
    @SerializedName(value = "dismissible", alternate = ["can_close"])
    val dismissible: Boolean = true
)
