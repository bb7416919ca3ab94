package com.pro.launcher.install

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.pro.launcher.network.ApiClient
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** Downloads APKs and hands them to the system installer; also asks the system to uninstall. */
object ApkInstaller {
    data class Result(val success: Boolean, val message: String)

    private const val APK_MIME = "application/vnd.android.package-archive"

    /**
     * Success means the system installer was opened, not that the user finished the install.
     */
    suspend fun downloadAndInstall(activity: Activity, url: String?, name: String): Result {
        if (url.isNullOrBlank()) return Result(false, "Link de download indisponível.")

        // Checked before downloading: without this permission the installer would refuse the APK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!activity.packageManager.canRequestPackageInstalls()) {
                withContext(Dispatchers.Main) {
                    runCatching {
                        activity.startActivity(
                            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${activity.packageName}"))
                        )
                    }
                }
                return Result(false, "Permita a instalação de apps desta origem e tente novamente.")
            }
        }

        val file = withContext(Dispatchers.IO) { download(activity, url, name) }
            ?: return Result(false, "Falha ao baixar $name.")

        return withContext(Dispatchers.Main) {
            try {
                // The authority and the "apks" cache path must match the manifest provider and
                // res/xml/file_paths.xml.
                val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, APK_MIME)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                activity.startActivity(intent)
                Result(true, "Instalação de $name iniciada.")
            } catch (_: Exception) {
                // ActivityNotFoundException when no installer exists, IllegalArgumentException when
                // the file is outside the provider's paths.
                Result(false, "Não foi possível abrir o instalador.")
            }
        }
    }

    fun requestUninstall(activity: Activity, packageName: String): Result {
        if (packageName.isBlank()) return Result(false, "Aplicativo inválido para desinstalação.")
        return try {
            activity.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName")))
            Result(true, "Desinstalação de $packageName solicitada.")
        } catch (_: ActivityNotFoundException) {
            Result(false, "Não foi possível abrir a desinstalação de $packageName.")
        } catch (_: SecurityException) {
            Result(false, "Não foi possível abrir a desinstalação de $packageName.")
        }
    }

    /**
     * Returns the downloaded file, or null on any failure, with the partial file deleted.
     */
    private fun download(activity: Activity, url: String, name: String): File? {
        val dir = File(activity.cacheDir, "apks")
        val safeName = name.ifBlank { "app" }.replace(Regex("[^A-Za-z0-9._-]"), "_")
        val file = File(dir, "$safeName.apk")
        return try {
            if (!dir.isDirectory && !dir.mkdirs()) return null
            // Request.Builder.url throws IllegalArgumentException for a malformed link, caught below.
            val request = Request.Builder().url(url).build()
            ApiClient.httpClient.newCall(request).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    file.delete()
                    return null
                }
                body.byteStream().use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                }
            }
            if (file.length() > 0L) file else {
                file.delete()
                null
            }
        } catch (_: Exception) {
            file.delete()
            null
        }
    }
}
