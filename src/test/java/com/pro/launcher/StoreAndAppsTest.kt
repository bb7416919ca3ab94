/*
 * Tests StoreActivity and InstalledAppsActivity against packages faked in Robolectric's package
 * manager, with the store list served by the mock panel. Packages the tests install have a
 * MAIN/LAUNCHER activity, so the screens treat them as installed and openable. Each screen is
 * built up to resumed, the looper runs until its RecyclerView has laid out rows, and then buttons
 * in those rows are clicked. Checks read status texts, the next started intent and the home
 * selection in LocalAppRepository.
 */
package com.pro.launcher

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pro.launcher.storage.LocalAppRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StoreAndAppsTest : LauncherTestBase() {
    private val pm get() = shadowOf(context.packageManager)

    /**
     * Each package gets an activity with the MAIN/LAUNCHER filter, which is what a launchable app
     * looks like when queried.
     */
    private fun installLaunchable(vararg packages: String) = packages.forEach { pkg ->
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    private fun <T : Activity> start(type: Class<T>) = Robolectric.buildActivity(type, Intent(context, type)).setup()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Only rows that are laid out have a view holder, so call this after waiting for childCount;
     * otherwise the !! throws.
     */
    private fun RecyclerView.row(position: Int, id: Int) = findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)

    @Test
    fun storeListsInstallsOpensAndFallsBackToCache() {
        // The apps are listed against order_position, so the expected Tube, Player order shows the
        // store sorts by it. The apk_url points at the mock server.
        reply("api/store.php", """{"success":true,"apps":[
            {"id":2,"name":"Player","package_name":"com.ex.player","apk_url":"${Constants.BASE_URL}files/player.apk","order_position":2},
            {"id":1,"name":"Tube","package_name":"com.ex.tube","order_position":1}]}""")
        reply("files/player.apk", "APK")
        installLaunchable("com.ex.tube")
        // Without this permission, installing takes the settings path tested below.
        pm.setCanRequestPackageInstalls(true)
        val controller = start(StoreActivity::class.java)
        val store = controller.get()
        val recycler = store.findViewById<RecyclerView>(R.id.storeRecycler)
        waitUntil { store.text(R.id.storeStatus) == "Online" && recycler.childCount == 2 }
        assertEquals(listOf("Tube", "Player"), (0..1).map { (recycler.row(it, R.id.apkName) as TextView).text.toString() })

        recycler.row(0, R.id.installButton).performClick() // installed: opens it
        assertEquals("com.ex.tube", shadowOf(store).nextStartedActivity.component!!.packageName)
        recycler.row(1, R.id.installButton).performClick() // not installed: download, then installer
        waitUntil { store.text(R.id.storeStatus) == "Instalação de Player iniciada." }
        assertEquals(1, requestsTo("files/player.apk").size)
        assertEquals(Intent.ACTION_VIEW, shadowOf(store).nextStartedActivity.action)
        installLaunchable("com.ex.player")
        // After pause and resume, the newly installed package is in the home selection.
        controller.pause().resume()
        assertTrue("com.ex.player" in LocalAppRepository(context).selectedPackages())

        // A 500 for a new store screen: it keeps the two apps from the earlier load and reports
        // that it uses the cache.
        reply("api/store.php", "{}", 500) // offline: the previous load stays
        val offline = start(StoreActivity::class.java).get()
        waitUntil { offline.text(R.id.storeStatus) == "Offline • usando cache" }
        assertEquals(2, offline.findViewById<RecyclerView>(R.id.storeRecycler).adapter!!.itemCount)
    }

    @Test
    fun storeInstallFailsWithoutLinkOrPermission() {
        // A blank apk_url gives the missing-link message and starts no download.
        reply("api/store.php", """{"success":true,"apps":[{"id":1,"name":"A","package_name":"com.ex.a","apk_url":" "},
            {"id":2,"name":"B","package_name":"com.ex.b","apk_url":"${Constants.BASE_URL}files/b.apk"}]}""")
        pm.setCanRequestPackageInstalls(true)
        val store = start(StoreActivity::class.java).get()
        val recycler = store.findViewById<RecyclerView>(R.id.storeRecycler)
        waitUntil { recycler.childCount == 2 }
        recycler.row(0, R.id.installButton).performClick()
        waitUntil { store.text(R.id.storeStatus) == "Link de download indisponível." }
        // Without install permission, the store opens the unknown sources settings screen. The
        // last check shows that only the store list was ever requested, so no APK was downloaded.
        pm.setCanRequestPackageInstalls(false)
        recycler.row(1, R.id.installButton).performClick()
        waitUntil { store.text(R.id.storeStatus).startsWith("Permita a instalação") }
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(store).nextStartedActivity.action)
        assertEquals(listOf("/api/store.php"), requests.map { it.requestUrl!!.encodedPath })
    }

    @Test
    fun installedAppsTogglesOpensAndUninstalls() {
        installLaunchable("com.ex.alpha", "com.ex.beta")
        val manager = start(InstalledAppsActivity::class.java).get()
        val recycler = manager.findViewById<RecyclerView>(R.id.installedAppsRecycler)
        waitUntil { recycler.childCount == 2 }
        assertEquals("2 apps", manager.text(R.id.appCountText))
        // Toggling adds the package to the home selection and then removes it, and the label
        // follows the change.
        val toggle = recycler.row(0, R.id.toggleHomeButton) as TextView
        toggle.performClick()
        assertEquals(setOf("com.ex.alpha"), LocalAppRepository(context).selectedPackages())
        waitUntil { toggle.text.toString() == "Remover da tela" }
        toggle.performClick()
        assertEquals(emptySet<String>(), LocalAppRepository(context).selectedPackages())

        recycler.row(1, R.id.openButton).performClick()
        assertEquals("com.ex.beta", shadowOf(manager).nextStartedActivity.component!!.packageName)
        // Uninstalling asks the system with ACTION_DELETE and a package URI.
        recycler.row(1, R.id.uninstallButton).performClick()
        val delete = shadowOf(manager).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, delete.action)
        assertEquals("package:com.ex.beta", delete.dataString)
    }
}
