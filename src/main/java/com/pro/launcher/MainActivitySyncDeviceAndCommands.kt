/*
 * Synchronizes this device with the server through a chain of calls made one after another.
 * Without an activation code or cached license, a single status query decides the state. Otherwise
 * the device registers, refreshes its status, then fetches commands. Each network call runs on the
 * IO dispatcher, and the results update licenseCache, currentPlans and the UI through
 * applyLicenseState or showUnactivatedState. Any exception ends the sync silently, and the finally
 * block resets commandSyncRunning.
 */
package com.pro.launcher

import com.pro.launcher.model.LicenseInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.syncDeviceAndCommands() {
    try {
        val identity = deviceManager.identity()
        currentIdentifier = identity.identifier

        // Without an activation code or cached license, only the license status is queried.
        if (activationStore.currentCode().isBlank() && !licenseCache.hasSnapshot()) {
            val response = withContext(Dispatchers.IO) { fetchInitialStatus(identity) }
            val body = response.body()
            if (!response.isSuccessful || body == null || !body.success) {
                showUnactivatedState(); return
            }

            // Keeps only available plans, sorted by ascending price; plans priced 30 and 10 come
            // out as 10 then 30.
            currentPlans = body.plans.orEmpty().filter { it.available }.sortedBy { it.price }

            if (body.license != null) {
                licenseCache.save(body.license)
                applyLicenseState(body.license, currentPlans)
                return
            } else {
                showUnactivatedState(); return
            }
        }

        val registerResponse = withContext(Dispatchers.IO) { fetchRegister(identity) }
        val registerBody = registerResponse.body()
        if (!registerResponse.isSuccessful || registerBody == null || !registerBody.success) {
            val message = registerBody?.error ?: "Falha ao registrar o aparelho."
            // For a 403 or 409 while an activation code exists, a blocked license is shown before
            // throwing, using the server's status or "ativacao_bloqueada" and the error message as
            // block reason.
            if (registerResponse.code() in listOf(403, 409) && activationStore.currentCode().isNotBlank()) {
                applyLicenseState(LicenseInfo(registerBody?.status ?: "ativacao_bloqueada", false, true, blockReason = message), emptyList())
            }
            throw IllegalStateException(message)
        }

        registerBody.device?.let { deviceStateStore.save(it, registerBody.deviceToken) }
        currentPlans = registerBody.plans.orEmpty().filter { it.available }.sortedBy { it.price }
        // A missing or blank PIN keeps the previous currentAdminPin.
        currentAdminPin = registerBody.adminExitPin?.takeIf { it.isNotBlank() } ?: currentAdminPin
        lastActivationClientName = registerBody.client?.name

        registerBody.license?.let {
            // Missing clientName or deviceLimit is filled from the client record, and
            // applyLicenseState then reads the merged licenseCache.localState() instead of the raw
            // response.
            licenseCache.save(it.copy(
                clientName = it.clientName ?: registerBody.client?.name,
                deviceLimit = it.deviceLimit ?: registerBody.client?.deviceLimit
            ))
            applyLicenseState(licenseCache.localState(), currentPlans)
        } ?: run {
            // A cached snapshot is left as is when registration returns no license.
            if (!licenseCache.hasSnapshot()) showUnactivatedState()
        }

        val statusResponse = withContext(Dispatchers.IO) { fetchStatus(identity) }
        val statusBody = statusResponse.body()
        if (statusResponse.isSuccessful && statusBody != null && statusBody.success) {
            currentPlans = statusBody.plans.orEmpty().filter { it.available }.sortedBy { it.price }
            if (statusBody.license != null) {
                licenseCache.save(statusBody.license.copy(
                    clientName = statusBody.license.clientName ?: registerBody.client?.name,
                    deviceLimit = statusBody.license.deviceLimit ?: registerBody.client?.deviceLimit
                ))
                applyLicenseState(licenseCache.localState(), currentPlans)
            } else {
                // A status response without a license clears the cache, discarding any license
                // saved from registration.
                licenseCache.clear(); showUnactivatedState()
            }
        } else {
            licenseCache.clear(); showUnactivatedState()
        }

        val deviceName = registerBody.device?.deviceName.orEmpty()
        if (deviceName.isNotBlank()) {
            val status = binding.statusText.text.toString()
            // Only text already starting with "Online" is rewritten, so other status messages are
            // kept.
            if (status.startsWith("Online")) binding.statusText.text = "Online • $deviceName"
        }

        val commandsResponse = withContext(Dispatchers.IO) { fetchCommands(identity) }
        val commandsBody = commandsResponse.body()
        // A failed command fetch ends the sync quietly, leaving the license state from the status
        // step.
        if (!commandsResponse.isSuccessful || commandsBody == null || !commandsBody.success) return

        // This license is saved without the client-name and device-limit merge used above.
        commandsBody.license?.let { license -> licenseCache.save(license); applyLicenseState(license, currentPlans) }
        // Only the first pending command is handled per sync.
        val command = commandsBody.commands.orEmpty().firstOrNull()
        if (command != null) processCommand(identity.identifier, command)
    } catch (_: Exception) {
    } finally {
        commandSyncRunning = false
    }
}
