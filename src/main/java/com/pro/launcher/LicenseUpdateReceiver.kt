/*
 * On any broadcast, reapplies the locally cached license state to the current plans, and asks for
 * a command sync when no plans are loaded.
 */
package com.pro.launcher

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LicenseUpdateReceiver(private val activity: MainActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Applies the locally cached license state.
        activity.applyLicenseState(activity.licenseCache.localState(), activity.currentPlans)
        if (activity.currentPlans.isEmpty()) activity.requestCommandSync()
    }
}
