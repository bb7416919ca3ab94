package com.pro.launcher

import com.pro.launcher.device.DeviceManager
import com.pro.launcher.model.HomeResponse
import com.pro.launcher.network.ApiClient

import retrofit2.Response

internal suspend fun MainActivity.fetchHomeResponse(identity: DeviceManager.Identity): Response<HomeResponse> {
    // The activation code wins; the cached client code is used only when the activation code is
    // blank, and code may be null.
    val code = activationStore.currentCode().takeIf { it.isNotBlank() } ?: licenseCache.localState().clientCode?.takeIf { it.isNotBlank() }
    return ApiClient.service.getHome(
        clientCode = code,
        macAddress = identity.identifier,
        deviceId = null,
        deviceUuid = deviceStateStore.deviceUuid()
    )
}
