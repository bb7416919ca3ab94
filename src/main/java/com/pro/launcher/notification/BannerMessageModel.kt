package com.pro.launcher.notification

import com.google.gson.annotations.SerializedName

/**
 * Mensagens administrativas / comunicados.
 */
data class BannerMessageModel(
    val id: String = "",
    val title: String = "",
    val message: String = "",
    @SerializedName(value = "image_url", alternate = ["banner_url"]) val imageUrl: String? = null,
    @SerializedName(value = "action_url", alternate = ["url"]) val actionUrl: String? = null,
    @SerializedName(value = "button_text", alternate = ["cta_text"]) val buttonText: String? = null
)
