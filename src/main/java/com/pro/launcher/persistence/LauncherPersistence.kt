/*
 * Brings the launcher forward as the home screen and starts its keep-alive service, running a
 * series of guard checks before each. startKeepAlive hands the service the open-launcher flag and
 * a reason as intent extras. launchMainActivity sends the same reason extra on a HOME intent to
 * MainActivity. Both discard any exception the start call throws, so launchMainActivity's Boolean
 * is the only sign of failure a caller gets.
 */
package com.pro.launcher.persistence

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.os.UserManager
import androidx.core.content.ContextCompat
import com.pro.launcher.MainActivity

object LauncherPersistence {
    const val EXTRA_REASON = "reason"
    const val EXTRA_OPEN_LAUNCHER = "open_launcher"

    fun startKeepAlive(
        context: Context,
        openLauncher: Boolean,
        reason: String
    ) {
        // Returns silently, starting nothing, when the exit manager reports disabled or the app is
        // not the default home.
        if (LauncherExitManager.isDisabled(context)) return
        if (!LauncherDefaults.isDefaultHome(context)) return

        val intent = Intent(context, LauncherKeepAliveService::class.java).apply {
            putExtra(EXTRA_OPEN_LAUNCHER, openLauncher)
            putExtra(EXTRA_REASON, reason)
        }

        // runCatching drops any exception from starting the service, so a refused start has no
        // effect on the caller.
        runCatching {
            // From API 26 the platform requires a foreground-service start for a service started
            // this way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context, intent)
            } else {
                context.startService(intent)
            }
        }
    }

    fun launchMainActivity(
        context: Context,
        reason: String,
        requireDefaultHome: Boolean = true
    ): Boolean {
        // Each guard returns false without launching. A null PowerManager makes the interactive
        // test null rather than false, so the launch still goes ahead.
        if (requireDefaultHome && !LauncherDefaults.isDefaultHome(context)) return false
        if (!isUserUnlocked(context)) return false

        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        if (powerManager?.isInteractive == false) return false

        val intent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_HOME)
            // NEW_TASK lets a non-activity context start the activity. SINGLE_TOP with CLEAR_TOP
            // reuses an existing MainActivity instead of stacking a new one.
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            putExtra(EXTRA_REASON, reason)
        }

        // True only when startActivity returned without throwing.
        return runCatching {
            context.startActivity(intent)
        }.isSuccess
    }

    fun isUserUnlocked(context: Context): Boolean {
        // Below API 24 there is no locked-user state. A missing UserManager is also treated as
        // unlocked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return true
        val userManager = context.getSystemService(Context.USER_SERVICE) as? UserManager
        return userManager == null || userManager.isUserUnlocked
    }
}
