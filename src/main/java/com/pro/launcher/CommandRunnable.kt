/*
 * Asks the activity for a command sync, then reposts itself every 30 seconds.
 */
package com.pro.launcher

class CommandRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        activity.requestCommandSync()
        activity.handler.postDelayed(this, 30_000)
    }
}
