package com.pro.launcher

class LicenseUiRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        // Refreshes only when both cache and binding exist, but always reschedules itself every 60
        // seconds.
        if (activity.licenseCache != null && activity.binding != null) activity.refreshLicenseUiFromCache()
        activity.handler.postDelayed(this, 60000)
    }
}
