/*
 * Lets MainActivity run a device restart command and returns DeviceRestartManager's result
 * unchanged.
 */
package com.pro.launcher

import com.pro.launcher.device.DeviceRestartManager

internal fun MainActivity.processCommandRestart(): DeviceRestartManager.Result = DeviceRestartManager.restartDevice()
