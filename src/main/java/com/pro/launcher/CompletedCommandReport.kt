/*
 * Sends one status update marking a device command completed, pairing the stored device token with
 * a request built from the command id, identifier and message.
 */
package com.pro.launcher

import com.pro.launcher.model.BasicResponse
import com.pro.launcher.model.DeviceCommand
import com.pro.launcher.network.ApiClient
import retrofit2.Response

class CompletedCommandReport(
    private val activity: MainActivity,
    private val command: DeviceCommand,
    private val identifier: String,
    private val message: String,
) {
    suspend fun invoke(): Response<BasicResponse> =
        ApiClient.service.updateCommand(
            activity.deviceStateStore.deviceToken(),
            activity.commandStatusRequest(command.id, identifier, "completed", message),
        )
}
