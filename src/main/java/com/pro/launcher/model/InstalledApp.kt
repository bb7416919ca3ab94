/*
 * Describes one installed app with its version, icon and selection flag.
 */
package com.pro.launcher.model

import android.graphics.drawable.Drawable

data class InstalledApp(
    val name: String,
    val packageName: String,
    val versionName: String,
    val versionCode: Long,
    val icon: Drawable,
    val isSelected: Boolean
)
