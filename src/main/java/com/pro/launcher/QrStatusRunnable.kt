/*
 * Wraps the activity so that each run triggers one remote QR status poll.
 */
package com.pro.launcher

internal class QrStatusRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.pollRemoteQrStatus()
    }
}
