/*
 * Rebuilds the launcher tile list in a fixed order and hands it to the adapter. Panel apps come
 * first, then locally selected apps that the panel does not already offer, then one add-app tile.
 * The visible count and the empty-state text are updated from that list.
 */
package com.pro.launcher

import android.view.View
import com.pro.launcher.model.LauncherTile
import com.pro.launcher.model.LauncherTileType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.rebuildLauncherTiles() {
    // Only the local tile loading runs on the IO dispatcher. Execution then returns to the
    // caller's context for the view updates below.
    val localApps = withContext(Dispatchers.IO) { loadSelectedLocalTiles() }
    // Null or blank package names are dropped here, so they never filter out local tiles.
    val panelPackages = panelApps.mapNotNull { it.packageName?.takeIf { name -> name.isNotBlank() } }.toSet()
    val tiles = buildList {
        panelApps.forEach { app ->
            add(
                LauncherTile(
                    key = "panel:${app.id}:${app.packageName.orEmpty()}:${app.name.orEmpty()}",
                    name = app.name.orEmpty().ifBlank { "Aplicativo" },
                    type = LauncherTileType.PANEL_APP,
                    packageName = app.packageName,
                    apkUrl = app.apkUrl,
                    iconUrl = app.iconUrl
                )
            )
        }
        addAll(localApps.filterNot { it.packageName in panelPackages })
        add(LauncherTile("action:add_app", "Adicionar APK", LauncherTileType.ADD_APP))
    }
    appAdapter.submitList(tiles)
    // The trailing add-app tile is not counted.
    binding.appCountText.text = "${(tiles.size - 1).coerceAtLeast(0)} disponíveis"
    // The list always holds at least the add-app tile, so the empty message stays hidden.
    binding.emptyAppsText.visibility = View.GONE
}
