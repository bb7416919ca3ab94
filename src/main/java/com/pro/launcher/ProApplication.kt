/*
 * Counts the activities currently started so isAppVisible can say whether any is on screen. On
 * process creation it registers itself for lifecycle callbacks and starts the launcher keep-alive
 * unless the exit manager reports it disabled. Only the start and stop callbacks change the
 * counter.
 */
package com.pro.launcher

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.pro.launcher.persistence.LauncherExitManager
import com.pro.launcher.persistence.LauncherPersistence

/**
 * Tracks started activities and starts the launcher keep-alive when the process starts.
 */
class ProApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Number of started activities that have not yet stopped.
     */
    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        // Registering in the application's onCreate means the counter sees every activity start in
        // the process.
        registerActivityLifecycleCallbacks(this)

        if (!LauncherExitManager.isDisabled(this)) {
            LauncherPersistence.startKeepAlive(this, openLauncher = false, reason = "application")
        }
    }

    fun isAppVisible(): Boolean = startedActivities > 0

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        // Clamped so a stop without a matching start leaves 0 instead of -1.
        startedActivities = (startedActivities - 1).coerceAtLeast(0)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
