/*
 * Checks whether this app is the device's default home screen and asks the user to make it so.
 * isDefaultHome uses the home role on Android 10 and later when that role exists, and otherwise
 * resolves the home intent. requestDefaultHome calls it first, then tries the role request dialog,
 * then the home or default-apps settings screen. Both requests start with ROLE_REQUEST_CODE, so
 * the calling activity's onActivityResult sees either path under that code.
 */
package com.pro.launcher.persistence

import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

object LauncherDefaults {
    const val ROLE_REQUEST_CODE = 7901

    fun isDefaultHome(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = context.getSystemService(RoleManager::class.java)
            // When the role manager is missing or the role is unavailable, this falls through to
            // intent resolution rather than returning false.
            if (roleManager?.isRoleAvailable(RoleManager.ROLE_HOME) == true) {
                return roleManager.isRoleHeld(RoleManager.ROLE_HOME)
            }
        }

        val homeIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val resolved = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.resolveActivity(
                homeIntent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
            )
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY)
        }

        // Returns true only when the activity resolved for the home intent belongs to this
        // package.
        return resolved?.activityInfo?.packageName == context.packageName
    }

    fun requestDefaultHome(activity: Activity): Boolean {
        if (isDefaultHome(activity)) return true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = activity.getSystemService(RoleManager::class.java)
            if (roleManager?.isRoleAvailable(RoleManager.ROLE_HOME) == true &&
                !roleManager.isRoleHeld(RoleManager.ROLE_HOME)
            ) {
                // An exception while starting the role request counts as failure, so the settings
                // fallback below is still tried.
                val requested = runCatching {
                    activity.startActivityForResult(
                        roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME),
                        ROLE_REQUEST_CODE
                    )
                    true
                }.getOrDefault(false)
                if (requested) return true
            }
        }

        val officialSettingsIntents = listOf(
            Intent(Settings.ACTION_HOME_SETTINGS),
            Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
        )
        // When neither settings screen resolves, this returns false without starting anything.
        val intent = officialSettingsIntents.firstOrNull { it.resolveActivity(activity.packageManager) != null }
            ?: return false
        return runCatching {
            activity.startActivityForResult(intent, ROLE_REQUEST_CODE)
            true
        }.getOrDefault(false)
    }
}
