/*
 * Server reply to a heartbeat, shaped like the registration reply but without the client and
 * admin_exit_pin fields.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

/**
 * Each property has a default, so missing keys give false or null.
 */
data class HeartbeatResponse(
    val success: Boolean = false,
    val status: String? = null,
    val device: DeviceInfo? = null,
    @SerializedName("device_token") val deviceToken: String? = null,
    val blocked: Boolean = false,
    val access: RevendaAccess? = null,
    val license: LicenseInfo? = null,
    val plans: List<LauncherPlan>? = null,
    val error: String? = null
)
