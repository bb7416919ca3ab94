/*
 * Turns off this app's launcher persistence and hands the home screen back to the system. A flag
 * in shared preferences records the switch, and isDisabled reads it. disableLauncherMode writes
 * that flag, stops and disables the keep-alive service and boot receiver, and clears this
 * package's preferred activities. After a short delay it disables MainActivity and leaves the app.
 * Each step runs inside runCatching, so one failure does not stop the rest.
 */
package com.pro.launcher.persistence

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.pro.launcher.MainActivity

object LauncherExitManager {
    private const val PREFS = "launcher_control"
    private const val KEY_DISABLED = "persistence_disabled"

    fun isDisabled(context: Context): Boolean {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DISABLED, false)
    }

    fun disableLauncherMode(
        activity: Activity,
        requestUninstall: Boolean = false,
        requestReboot: Boolean = false
    ): String {
        // commit writes synchronously, so the flag is stored before any component is disabled or
        // the activity finishes.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_DISABLED, true)
            .commit()

        runCatching {
            activity.stopService(Intent(activity, LauncherKeepAliveService::class.java))
        }

        runCatching { activity.packageManager.clearPackagePreferredActivities(activity.packageName) }

        // Disable boot relaunch and the keep-alive service immediately. The launcher component itself is
        // disabled after the UI handoff.
        val pm = activity.packageManager
        listOf(
            ComponentName(activity, BootReceiver::class.java),
            ComponentName(activity, LauncherKeepAliveService::class.java)
        ).forEach { component ->
            runCatching {
                pm.setComponentEnabledSetting(
                    component,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
        }

        // This runs on the main looper 450 ms after the steps above. With requestUninstall it
        // opens the system uninstall screen for this package; otherwise it starts the home intent
        // in a new, cleared task so another home app can take over.
        Handler(Looper.getMainLooper()).postDelayed({
            runCatching {
                pm.setComponentEnabledSetting(
                    ComponentName(activity, MainActivity::class.java),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
            if (requestUninstall) {
                runCatching {
                    activity.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:${activity.packageName}")))
                }
            } else {
                runCatching {
                    val home = Intent(Intent.ACTION_MAIN).apply {
                        addCategory(Intent.CATEGORY_HOME)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    activity.startActivity(home)
                }
            }
            // finishAffinity closes this activity and those below it in its task, whether or not
            // the start above succeeded.
            activity.finishAffinity()
        }, 450L)

        // rebooted is true only when requestReboot is set and the post succeeded. It does not show
        // whether the su command ran, since that runs 1800 ms later, after this message is
        // returned.
        val rebooted = requestReboot && runCatching {
            Handler(Looper.getMainLooper()).postDelayed({
                runCatching { Runtime.getRuntime().exec(arrayOf("su", "-c", "reboot")) }
            }, 1800L)
            true
        }.getOrDefault(false)

        return if (rebooted) {
            "Modo launcher removido e reinicialização solicitada em aparelho com acesso OEM/root."
        } else {
            "Modo launcher removido. Reinicie o aparelho manualmente se o Android não trocar a tela inicial automaticamente."
        }
    }
}
