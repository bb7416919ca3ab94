/*
 * Shows the current time and date on the activity's labels, then reposts itself on the activity
 * handler.
 */
package com.pro.launcher

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClockRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        val now = Date()
        activity.binding.clockText.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
        activity.binding.dateText.text = SimpleDateFormat("EEE, dd MMM", Locale.getDefault()).format(now)
        // Reposting this same instance keeps the labels refreshing about once a second until it is
        // removed.
        activity.handler.postDelayed(this, 1000)
    }
}
