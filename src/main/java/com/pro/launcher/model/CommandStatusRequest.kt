/*
 * Request body reporting a command's status and message; Gson writes fields under snake_case keys,
 * and device id and token default to null.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

data class CommandStatusRequest(
    @SerializedName("command_id")
    val commandId: Int,

    @SerializedName("device_id")
    val deviceId: Int? = null,

    @SerializedName("device_uuid")
    val deviceUuid: String,

    @SerializedName("device_token")
    val deviceToken: String? = null,

    @SerializedName("mac_address")
    val macAddress: String,

    val status: String,

    val message: String
)
