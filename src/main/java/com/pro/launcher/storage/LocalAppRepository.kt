/*
 * Keeps the set of package names the user selected, stored as a single string set in
 * SharedPreferences. Each change reads the whole set, copies it, edits the copy and writes it back
 * with apply.
 */
package com.pro.launcher.storage

import android.content.Context
import android.content.SharedPreferences

class LocalAppRepository(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences(
        PREFS_NAME,
        Context.MODE_PRIVATE
    )

    fun selectedPackages(): Set<String> {
        // The instance returned by getStringSet must not be modified, so it is copied before
        // anyone can mutate it.
        return preferences.getStringSet(KEY_SELECTED_PACKAGES, emptySet())
            ?.toSet()
            .orEmpty()
    }

    fun isSelected(packageName: String): Boolean = packageName in selectedPackages()

    /**
     * Adding a name already present, or removing one that is absent, still writes back an
     * unchanged set.
     */
    fun setSelected(packageName: String, selected: Boolean) {
        val current = selectedPackages().toMutableSet()
        if (selected) {
            current += packageName
        } else {
            current -= packageName
        }
        preferences.edit().putStringSet(KEY_SELECTED_PACKAGES, current).apply()
    }

    fun add(packageName: String?) {
        // Null or blank names are ignored.
        if (!packageName.isNullOrBlank()) {
            setSelected(packageName, true)
        }
    }

    /**
     * Drops selections that are no longer installed and writes only when something was removed.
     * For example, selected {a,b} with installed {a,c} leaves {a}.
     */
    fun retainInstalled(installedPackages: Set<String>) {
        val current = selectedPackages()
        val filtered = current.intersect(installedPackages)
        if (filtered != current) {
            preferences.edit().putStringSet(KEY_SELECTED_PACKAGES, filtered).apply()
        }
    }

    companion object {
        private const val PREFS_NAME = "pro_launcher_local_apps"
        private const val KEY_SELECTED_PACKAGES = "selected_packages"
    }
}
