/*
 * Lists the three kinds of tile a launcher tile can be.
 */
package com.pro.launcher.model

enum class LauncherTileType {
    PANEL_APP,
    LOCAL_APP,
    ADD_APP
}
