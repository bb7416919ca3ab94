/*
 * Wraps one AnnouncementManager built from the given context and passes each message list and
 * audience to its present call.
 */
package com.pro.launcher.notification

import android.app.Activity
import android.content.Context

class NotificationManager(context: Context) {
    private val announcementManager = AnnouncementManager(context)

    fun dispatch(activity: Activity, messages: List<MessageModel>, audience: AnnouncementManager.Audience) {
        announcementManager.present(activity, messages, audience)
    }
}
