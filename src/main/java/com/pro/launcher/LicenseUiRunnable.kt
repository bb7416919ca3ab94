package com.pro.launcher

class LicenseUiRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        // Refreshes and reschedules itself every 60 seconds.
        activity.refreshLicenseUiFromCache()
        activity.handler.postDelayed(this, 60000)
    }
}
