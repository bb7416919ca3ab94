/*
 * Reports a command's new status to the server using the stored device token. The request carries
 * the command id, identifier, status and the installer's message.
 */
package com.pro.launcher

import com.pro.launcher.install.ApkInstaller
import com.pro.launcher.model.BasicResponse
import com.pro.launcher.model.DeviceCommand
import com.pro.launcher.network.ApiClient
import retrofit2.Response

internal suspend fun MainActivity.updateCommandStatus(
    command: DeviceCommand,
    identifier: String,
    status: String,
    installResult: ApkInstaller.Result
): Response<BasicResponse> {
    // The raw Retrofit response is returned, so callers must check success themselves.
    return ApiClient.service.updateCommand(
        deviceStateStore.deviceToken(),
        commandStatusRequest(
            command.id,
            identifier,
            status,
            installResult.message
        )
    )
}
