/*
 * Describes one launcher tile whose icon may come from a URL or a local drawable.
 */
package com.pro.launcher.model

import android.graphics.drawable.Drawable

data class LauncherTile(
    val key: String,
    val name: String,
    val type: LauncherTileType,
    val packageName: String? = null,
    val apkUrl: String? = null,
    val iconUrl: String? = null,
    val localIcon: Drawable? = null
)
