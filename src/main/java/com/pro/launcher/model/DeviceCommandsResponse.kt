/*
 * Carries commands with access, device and license details; absent keys keep defaults, false or
 * null.
 */
package com.pro.launcher.model

data class DeviceCommandsResponse(

    val success: Boolean = false,

    val status: String? = null,

    val blocked: Boolean = false,

    val access: RevendaAccess? = null,

    val device: DeviceInfo? = null,

    val commands: List<DeviceCommand>? = null,

    val license: LicenseInfo? = null,

    val error: String? = null
)
