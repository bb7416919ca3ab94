package com.pro.launcher

import android.app.Activity
import android.content.Intent
import androidx.core.view.isVisible
import com.pro.launcher.device.DeviceStateStore
import com.pro.launcher.license.LicenseCache
import com.pro.launcher.model.LicenseInfo
import com.pro.launcher.persistence.BootReceiver
import com.pro.launcher.persistence.LauncherExitManager
import com.pro.launcher.persistence.LauncherKeepAliveService
import com.pro.launcher.persistence.LauncherPersistence
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class DeviceSyncTest : LauncherTestBase() {
    private fun posts() = requestsTo("api/device/commands.php").filter { it.method == "POST" }.map { JSONObject(it.body.clone().readUtf8()) }

    @Test
    fun syncRegistersThenRunsOneQueuedCommandPerSyncAndReportsIt() {
        val uuid = DeviceStateStore(context).deviceUuid() // exists before any registration
        LicenseCache(context).save(LicenseInfo(status = "ativo", active = true))
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        reply("api/device/register.php", """{"success":true,"device":{"id":42},"device_token":"tok-1"}""")
        reply("api/license/status.php", """{"success":true,"license":$ACTIVE}""")
        reply("files/app.apk", "APK")
        val url = Constants.BASE_URL + "files/"
        val installer = "android.intent.action.VIEW application/vnd.android.package-archive"
        val queue = listOf( // command, reported status, activity started
            Triple(""""install_apk","apk":{"name":"App","apk_url":"${url}app.apk"}""", "completed", installer),
            Triple(""""install_apk","apk":{"name":"App","apk_url":"${url}missing.apk"}""", "failed", null),
            Triple(""""update_launcher","launcher_apk_url":"${url}app.apk"""", "completed", installer),
            Triple(""""uninstall_app","target_package":"com.ex.old"""", "completed", "android.intent.action.DELETE package:com.ex.old"),
            Triple(""""restart_device"""", "failed", null),
            Triple(""""self_destruct"""", "failed", null))
        lateinit var home: MainActivity
        queue.forEachIndexed { i, (command, status, started) ->
            reply("api/device/commands.php", """{"success":true,"commands":[{"id":${i + 1},"command":$command},{"id":99,"command":"x"}]}""")
            if (i == 0) home = startHome().get() else advance(30)
            waitUntil { posts().size == i + 1 && !home.commandSyncRunning }
            val report = posts()[i]
            assertEquals("$report", "${i + 1} $status", "${report.getInt("command_id")} ${report.getString("status")}")
            assertEquals(started, shadowOf(home).nextStartedActivity?.let { "${it.action} ${it.type ?: it.dataString}" })
            if (i == 0) reply("api/device/register.php", """{"success":true,"device":{"id":42},"device_token":""}""")
        }
        assertEquals("Falha ao baixar App.", posts()[1].getString("message"))
        val register = requestsTo("api/device/register.php").map { JSONObject(it.body.clone().readUtf8()) }
        assertTrue(register.all { it.getString("device_uuid") == uuid && it.getString("mac_address").isNotBlank() })
        val poll = requestsTo("api/device/commands.php").last { it.method == "GET" }
        assertEquals("42", poll.requestUrl!!.queryParameter("device_id"))
        assertEquals("tok-1", poll.getHeader("X-Device-Token")) // a blank token in a later reply keeps it
    }

    @Test
    fun keepAliveHeartbeatBringsLicenseToTheOpenHome() {
        endGraceWindow()
        val home = startHome().get()
        waitUntil { home.binding.blockedOverlay.isVisible && !home.commandSyncRunning }
        reply("api/device/ping.php", """{"success":true,"license":$ACTIVE}""")
        val intent = Intent(context, LauncherKeepAliveService::class.java)
        val service = Robolectric.buildService(LauncherKeepAliveService::class.java, intent).create().startCommand(0, 1)
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        waitUntil { !home.binding.blockedOverlay.isVisible }
        assertEquals(1, requestsTo("api/device/ping.php").size)
        assertTrue(LicenseCache(context).localState().active)
        service.destroy()
    }

    @Test
    fun bootStartsKeepAliveUnlessLauncherModeWasRemoved() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedService != null) Unit // drop the start made by ProApplication
        BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        val started = app.nextStartedService
        assertEquals(LauncherKeepAliveService::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra(LauncherPersistence.EXTRA_OPEN_LAUNCHER, false))

        LauncherExitManager.disableLauncherMode(Robolectric.buildActivity(Activity::class.java).setup().get())
        BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNull(app.nextStartedService)
    }
}
