/*
 * Holds branding settings decoded from JSON: names, image URLs, colours and watermark options,
 * each mapped from a snake_case key.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

/**
 * Colours stay unparsed strings, and watermarkEnabled defaults to false when absent, whatever
 * watermarkText holds.
 */
data class Branding(
    @SerializedName("launcher_name") val launcherName: String? = null,
    @SerializedName("logo_url") val logoUrl: String? = null,
    @SerializedName("background_url") val backgroundUrl: String? = null,
    @SerializedName("primary_color") val primaryColor: String? = null,
    @SerializedName("accent_color") val accentColor: String? = null,
    @SerializedName("watermark_enabled") val watermarkEnabled: Boolean = false,
    @SerializedName("watermark_text") val watermarkText: String? = null,
    @SerializedName("reseller_name") val resellerName: String? = null
)
