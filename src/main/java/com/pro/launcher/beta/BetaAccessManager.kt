/*
 * Tracks a 24-hour grace window that begins when an instance is first created on the device. The
 * start time is kept in private shared preferences, so app restarts keep it, and both queries
 * reread it.
 */
package com.pro.launcher.beta

import android.content.Context

class BetaAccessManager(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    init {
        ensureStarted()
    }

    private fun ensureStarted(): Long {
        val saved = prefs.getLong(KEY_STARTED_AT, 0L)
        if (saved > 0L) return saved
        val now = System.currentTimeMillis()
        prefs.edit().putLong(KEY_STARTED_AT, now).apply()
        return now
    }

    fun isGraceActive(): Boolean {
        val elapsed = System.currentTimeMillis() - ensureStarted()
        // If the clock is set back before the saved start, elapsed is negative, and that still
        // counts as active.
        return elapsed < 0L || elapsed < GRACE_MS
    }

    fun remainingMillis(): Long {
        val remaining = GRACE_MS - (System.currentTimeMillis() - ensureStarted())
        return if (remaining < 0L) 0L else remaining
    }

    private companion object {
        const val PREFS_NAME = "pro_launcher_beta_access"
        const val KEY_STARTED_AT = "beta_started_at"
        const val GRACE_MS = 24L * 60L * 60L * 1000L
    }
}
