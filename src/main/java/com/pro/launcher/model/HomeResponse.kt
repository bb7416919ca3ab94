/*
 * Holds the parsed home-screen response. The annotations let announcements and the internal banner
 * be read from several alternate JSON keys into one field each.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName
import com.pro.launcher.notification.BannerMessageModel
import com.pro.launcher.notification.MessageModel

/**
 * Every parameter has a default, so an instance can be built with no arguments. Absent lists and
 * objects stay null, so callers must null-check them.
 */
data class HomeResponse(
    val success: Boolean = false,
    val branding: Branding? = null,
    val banner: Banner? = null,
    val buttons: List<MainButton>? = null,
    val apps: List<AppItem>? = null,
    val channels: List<Channel>? = null,
    val update: UpdateInfo? = null,
    @SerializedName(
        value = "announcements",
        alternate = ["messages", "notices"]
    )
    val announcements: List<MessageModel>? = null,
    @SerializedName(
        value = "internal_banner",
        alternate = ["announcement_banner", "message_banner"]
    )
    val internalBanner: BannerMessageModel? = null,
    val error: String? = null
)
