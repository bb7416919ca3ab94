package com.pro.launcher.license

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.pro.launcher.model.LicenseInfo

/** Keeps the last license received from the panel, with the time it was saved. */
class LicenseCache(context: Context) {
    private val prefs: SharedPreferences = context.applicationContext
        .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun save(license: LicenseInfo) {
        prefs.edit()
            .putString(KEY_LICENSE, gson.toJson(license))
            .putLong(KEY_SAVED_AT, System.currentTimeMillis())
            .apply()
    }

    fun hasSnapshot(): Boolean = snapshot() != null

    fun clear() {
        prefs.edit().remove(KEY_LICENSE).remove(KEY_SAVED_AT).apply()
    }

    /**
     * The saved license as of now, with remainingSeconds counted down since it was saved. This only
     * ever shortens or expires the saved license; without a snapshot it is the not-activated
     * default.
     */
    fun localState(): LicenseInfo {
        val saved = snapshot() ?: return LicenseInfo()
        // remainingSeconds <= 0 means the panel gave no known end, so there is nothing to count
        // down and the license is kept exactly as saved, even when active.
        if (saved.remainingSeconds <= 0) return saved

        // A clock set back before the save time counts as no time elapsed.
        val elapsedSeconds = ((System.currentTimeMillis() - prefs.getLong(KEY_SAVED_AT, 0L)) / 1000L)
            .coerceAtLeast(0L)
        val remaining = (saved.remainingSeconds - elapsedSeconds).coerceAtLeast(0L)
        return if (saved.active && remaining == 0L) {
            saved.copy(status = "expirado", active = false, expired = true, remainingSeconds = 0L)
        } else {
            saved.copy(remainingSeconds = remaining)
        }
    }

    private fun snapshot(): LicenseInfo? {
        val json = prefs.getString(KEY_LICENSE, null)?.takeIf { it.isNotBlank() } ?: return null
        return runCatching { gson.fromJson(json, LicenseInfo::class.java) }.getOrNull()
    }

    private companion object {
        const val PREFS = "pro_license_cache"
        const val KEY_LICENSE = "license_json"
        const val KEY_SAVED_AT = "saved_at"
    }
}
