/*
 * Orders tiles by name case-insensitively, lowercasing with the device's default locale before
 * comparing.
 */
package com.pro.launcher

import com.pro.launcher.model.LauncherTile
import java.util.Locale

class LocalTileNameComparator : Comparator<LauncherTile> {
    override fun compare(a: LauncherTile, b: LauncherTile): Int = compareValues(a.name.lowercase(Locale.getDefault()), b.name.lowercase(Locale.getDefault()))
}
