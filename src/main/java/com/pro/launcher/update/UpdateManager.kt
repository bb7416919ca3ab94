/*
 * Decides whether a remote UpdateInfo is newer than the running app and hands the install to
 * ApkInstaller. isAvailable reads the installed version name and compares it part by part with the
 * remote version.
 */
package com.pro.launcher.update

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.pro.launcher.BuildConfig
import com.pro.launcher.install.ApkInstaller
import com.pro.launcher.model.UpdateInfo

class UpdateManager(private val context: Context) {
    /**
     * If the package lookup throws, the build-time version name is used instead; a null
     * versionName becomes an empty string.
     */
    fun installedVersion(): String = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0)
        }.versionName.orEmpty()
    }.getOrDefault(BuildConfig.VERSION_NAME)

    fun isAvailable(update: UpdateInfo): Boolean {
        val remote = update.version.orEmpty()
        // A blank remote version is never offered; "1.10" against "1.9" gives [1,10] against
        // [1,9], so it counts as newer.
        return remote.isNotBlank() && compareVersions(remote, installedVersion()) > 0
    }

    suspend fun install(activity: Activity, update: UpdateInfo): ApkInstaller.Result =
        ApkInstaller.downloadAndInstall(activity, update.apkUrl, "pro_launcher_update")

    // Compares the numeric parts one by one; missing parts count as zero
    private fun compareVersions(first: String, second: String): Int {
        // A digit run too large for Int counts as zero, and non-digit text such as "-beta" is
        // ignored.
        val a = Regex("\\d+").findAll(first).map { it.value.toIntOrNull() ?: 0 }.toList()
        val b = Regex("\\d+").findAll(second).map { it.value.toIntOrNull() ?: 0 }.toList()
        // "2.0" against "2" pads the shorter list with 0, so the two compare equal and return 0.
        for (index in 0 until maxOf(a.size, b.size)) {
            val diff = (a.getOrElse(index) { 0 }).compareTo(b.getOrElse(index) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }
}
