/*
 * Server reply to device registration, read from JSON; snake_case keys map through SerializedName,
 * and every other key matches its property name.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so an absent key reads as false or null.
 */
data class DeviceRegisterResponse(
    val success: Boolean = false,
    val status: String? = null,
    val device: DeviceInfo? = null,
    @SerializedName("device_token") val deviceToken: String? = null,
    val blocked: Boolean = false,
    val access: RevendaAccess? = null,
    val client: ClientBinding? = null,
    val license: LicenseInfo? = null,
    val plans: List<LauncherPlan>? = null,
    @SerializedName("admin_exit_pin") val adminExitPin: String? = null,
    val error: String? = null
)
