package com.pro.launcher.device

import java.io.File

/**
 * An ordinary app cannot reboot the device; this only works on OEM/rooted devices where `su` is
 * available, the same way LauncherExitManager reboots.
 */
object DeviceRestartManager {
    data class Result(val success: Boolean, val message: String)

    private val SU_PATHS = listOf(
        "/system/xbin/su",
        "/system/bin/su",
        "/sbin/su",
        "/su/bin/su",
        "/system/sbin/su",
        "/vendor/bin/su"
    )

    private const val WAIT_MS = 10_000L

    fun canRestartDevice(): Boolean = SU_PATHS.any { path -> runCatching { File(path).exists() }.getOrDefault(false) }

    /**
     * Blocks for up to 10 seconds while `su -c reboot` runs, so call it off the main thread.
     */
    fun restartDevice(): Result {
        if (!canRestartDevice()) return Result(false, "Reinicialização remota requer acesso root/OEM.")
        return try {
            val process = Runtime.getRuntime().exec(arrayOf("su", "-c", "reboot"))
            val exitCode = waitForExit(process)
            if (exitCode == 0) {
                Result(true, "Reinicialização solicitada.")
            } else {
                Result(false, "O aparelho recusou a reinicialização.")
            }
        } catch (_: InterruptedException) {
            Thread.currentThread().interrupt()
            Result(false, "A reinicialização foi interrompida.")
        } catch (_: Exception) {
            Result(false, "Não foi possível solicitar a reinicialização.")
        }
    }

    /**
     * Process.waitFor(timeout, unit) needs API 26, so the exit code is polled instead. Returns null
     * when the command did not finish in time; it is then destroyed.
     */
    private fun waitForExit(process: Process): Int? {
        val deadline = System.currentTimeMillis() + WAIT_MS
        while (true) {
            try {
                return process.exitValue()
            } catch (_: IllegalThreadStateException) {
                if (System.currentTimeMillis() >= deadline) {
                    process.destroy()
                    return null
                }
                Thread.sleep(100L)
            }
        }
    }
}
