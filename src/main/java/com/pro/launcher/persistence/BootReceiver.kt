package com.pro.launcher.persistence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Restarts the keep-alive service after boot and asks it to open the launcher. LauncherExitManager
 * disables this component when the launcher mode is removed.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != Intent.ACTION_BOOT_COMPLETED) return
        LauncherPersistence.startKeepAlive(context, openLauncher = true, reason = "boot")
    }
}
