/*
 * Installs an update through updateManager and shows the resulting message in a toast.
 */
package com.pro.launcher

import com.pro.launcher.model.UpdateInfo

internal suspend fun MainActivity.installUpdate(update: UpdateInfo) {
    val result = updateManager.install(this, update)
    toast(result.message)
}
