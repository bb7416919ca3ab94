/*
 * Reports whether DeviceRestartManager says this device can be restarted by command.
 */
package com.pro.launcher

import com.pro.launcher.device.DeviceRestartManager

internal fun MainActivity.processCommandSupported(): Boolean = DeviceRestartManager.canRestartDevice()
