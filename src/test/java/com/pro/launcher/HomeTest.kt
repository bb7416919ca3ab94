package com.pro.launcher

import android.app.role.RoleManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.pro.launcher.license.LicenseCache
import com.pro.launcher.model.LauncherTileType
import com.pro.launcher.model.LicenseInfo
import com.pro.launcher.model.UpdateInfo
import com.pro.launcher.persistence.LauncherDefaults
import com.pro.launcher.persistence.LauncherExitManager
import com.pro.launcher.storage.LocalAppRepository
import com.pro.launcher.ui.MainButtonAdapter
import com.pro.launcher.update.UpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class HomeTest : LauncherTestBase() {
    private val apk = "http://127.0.0.1:8765/files/app.apk"

    /** Installs a launchable package, as getLaunchIntentForPackage needs. */
    private fun install(pkg: String, label: String) {
        val pm = shadowOf(context.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        })
        val component = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    private fun RecyclerView.clickAt(position: Int, id: Int = 0) {
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.let { if (id == 0) it else it.findViewById<View>(id) }.performClick()
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Presses a dialog's positive button; its listener runs from a posted message. */
    private fun AlertDialog.confirm() {
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    @Test
    fun homeLoadsFromThePanel() {
        install("com.example.local", "Local")
        LocalAppRepository(context).setSelected("com.example.local", true)
        reply("api/home.php", """{"success":true,"branding":{"launcher_name":"Minha TV"},
            "buttons":[{"id":2,"name":"B","display_order":2},{"id":1,"name":"A","display_order":1}],
            "apps":[{"id":1,"name":"Player","package_name":"com.example.player"}],
            "channels":[{"id":1,"name":"Canal 1"}]}""")
        val activity = startHome().get()
        waitUntil { activity.binding.statusText.text.startsWith("Online") && activity.appAdapter.itemCount == 3 }
        assertEquals("Minha TV", activity.binding.launcherNameText.text.toString())
        assertEquals(listOf("A", "B"), (activity.binding.buttonsRecycler.adapter as MainButtonAdapter).currentList.map { it.name })
        assertEquals(listOf("Player" to LauncherTileType.PANEL_APP, "Local" to LauncherTileType.LOCAL_APP, "Adicionar APK" to LauncherTileType.ADD_APP),
            activity.appAdapter.currentList.map { it.name to it.type })
        assertEquals(1, activity.binding.channelsRecycler.adapter!!.itemCount)
        assertFalse(activity.binding.blockedOverlay.isVisible)
    }

    @Test
    fun offlineShowsTheHomeCachedByTheLastLoad() {
        reply("api/home.php", """{"success":true,"branding":{"launcher_name":"Minha TV"}}""")
        val first = startHome()
        waitUntil { first.get().binding.statusText.text.startsWith("Online") }
        first.pause().stop().destroy()
        reply("api/home.php", """{"success":false}""", 500)
        val activity = startHome().get()
        waitUntil { activity.binding.statusText.text == "Offline • usando cache" }
        assertEquals("Minha TV", activity.binding.launcherNameText.text.toString())
    }

    @Test
    fun homeItemsOpenTheirTargets() {
        install("com.example.tv", "TV")
        reply("api/home.php", """{"success":true,
            "banner":{"image_url":"http://127.0.0.1:8765/b.png","action_type":"url","action_value":"http://x/banner"},
            "buttons":[{"id":1,"action_type":"url","action_value":"http://x/site"},{"id":2,"action_type":"package","action_value":"com.example.tv"}],
            "apps":[{"id":1,"name":"TV","package_name":"com.example.tv"}],
            "channels":[{"id":1,"name":"C","action_value":"http://x/canal"}]}""")
        val activity = startHome().get()
        val b = activity.binding
        waitUntil { b.statusText.text.startsWith("Online") && activity.appAdapter.itemCount == 2 }
        fun next() = shadowOf(activity).nextStartedActivity
        b.buttonsRecycler.clickAt(0)
        assertEquals("http://x/site", next().dataString)
        b.buttonsRecycler.clickAt(1)
        assertEquals("com.example.tv", next().component!!.packageName)
        b.channelsRecycler.clickAt(0, R.id.channelCard)
        assertEquals("http://x/canal", next().dataString)
        b.bannerContainer.performClick()
        assertEquals("http://x/banner", next().dataString)
        b.appsRecycler.clickAt(0, R.id.appCard)
        assertEquals("com.example.tv", next().component!!.packageName)
        b.appsRecycler.clickAt(1, R.id.appCard)
        assertEquals(InstalledAppsActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun missingPanelAppIsDownloadedForInstall() {
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        reply("files/app.apk", "APK-BYTES")
        reply("api/home.php", """{"success":true,"apps":[{"id":1,"name":"Player","package_name":"com.example.player","apk_url":"$apk"}]}""")
        val activity = startHome().get()
        waitUntil { activity.appAdapter.itemCount == 2 }
        activity.binding.appsRecycler.clickAt(0, R.id.appCard)
        waitUntil { ShadowToast.getTextOfLatestToast().let { it != null && !it.startsWith("Baixando") } }
        assertEquals("Instalação de Player iniciada.", ShadowToast.getTextOfLatestToast())
        assertEquals(1, requestsTo("files/app.apk").size)
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).nextStartedActivity.type)
    }

    @Test
    fun announcementsAreFilteredAndShownOncePerId() {
        reply("api/home.php", """{"success":true,"announcements":[
            {"id":"d1","message":"Outro aparelho","target_type":"device","target_id":"other-device"},
            {"id":"g1","message":"Para todos","target_type":"general"}]}""")
        val first = startHome()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = latestDialog()
        assertEquals("Para todos", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.confirm()
        first.pause().stop().destroy()
        val shown = ShadowDialog.getShownDialogs().size
        val activity = startHome().get()
        waitUntil { activity.binding.statusText.text.startsWith("Online") }
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun newerLauncherVersionIsOfferedAndDownloaded() {
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        reply("files/app.apk", "APK-BYTES")
        reply("api/home.php", """{"success":true,"update":{"version":"4.2.0","apk_url":"$apk"}}""")
        val activity = startHome().get()
        waitUntil { activity.binding.statusText.text.startsWith("Online") }
        assertEquals(null, ShadowDialog.getLatestDialog())
        reply("api/home.php", """{"success":true,"update":{"version":"4.3.0","apk_url":"$apk"}}""")
        activity.binding.refreshButton.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Atualização 4.3.0 disponível",
            latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        latestDialog().confirm()
        waitUntil { requestsTo("files/app.apk").isNotEmpty() }
    }

    @Test
    fun updateVersionComparison() {
        val updates = UpdateManager(context)
        assertTrue(updates.isAvailable(UpdateInfo(version = "4.10.0")))
        assertTrue(updates.isAvailable(UpdateInfo(version = "4.2.1")))
        assertFalse(updates.isAvailable(UpdateInfo(version = "4.2.0")))
        assertFalse(updates.isAvailable(UpdateInfo(version = "4.1.9")))
        assertFalse(updates.isAvailable(UpdateInfo(version = "")))
        assertFalse(updates.isAvailable(UpdateInfo(version = null)))
    }

    @Test
    fun notDefaultHomeShowsOverlayThatRequestsTheRole() {
        shadowOf(context.getSystemService(RoleManager::class.java)).addAvailableRole(RoleManager.ROLE_HOME)
        val activity = startHome().get()
        assertTrue(activity.binding.launcherRoleOverlay.isVisible)
        activity.binding.launcherRoleOkButton.performClick()
        assertEquals(LauncherDefaults.ROLE_REQUEST_CODE, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun adminExitNeedsThePanelPin() {
        LicenseCache(context).save(LicenseInfo())
        reply("api/device/register.php", """{"success":true,"admin_exit_pin":"4321"}""")
        val activity = startHome().get()
        fun enterPin(pin: String) {
            activity.binding.remoteAdminButton.performClick()
            latestDialog().window!!.decorView.find(EditText::class.java)!!.setText(pin)
            latestDialog().confirm()
        }
        waitUntil { requestsTo("api/device/register.php").isNotEmpty() && activity.currentAdminPin != null }
        enterPin("1111")
        assertEquals("PIN incorreto.", ShadowToast.getTextOfLatestToast())
        assertFalse(LauncherExitManager.isDisabled(context))
        enterPin("4321")
        assertTrue(LauncherExitManager.isDisabled(context))
    }
}
