/*
 * Checks activation codes and registers the device with the server, turning the outcome into one
 * of three Result kinds. activate and requestServerTrial both go through register. On the IO
 * dispatcher, register sends a registration request and rejects unsuccessful or blocked responses.
 * It then saves the returned device state and merges license and plans from a license-status call,
 * and only after that optionally stores the code. Any exception becomes Unavailable instead of
 * propagating.
 */
package com.pro.launcher.activation

import android.content.Context
import com.pro.launcher.device.DeviceManager
import com.pro.launcher.device.DeviceStateStore
import com.pro.launcher.model.DeviceRegisterResponse
import com.pro.launcher.network.ApiClient
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Performs explicit activation and the server-controlled free-trial request. */
class ActivationManager(context: Context) {
    private val activationStore = ActivationStore(context)
    private val deviceManager = DeviceManager(context)
    private val stateStore = DeviceStateStore(context)

    /**
     * Rejected carries a format or server refusal, while Unavailable means an exception was thrown
     * during the calls.
     */
    sealed class Result {
        data class Success(val response: DeviceRegisterResponse) : Result()
        data class Rejected(val message: String) : Result()
        data class Unavailable(val message: String) : Result()
    }

    suspend fun activate(code: String): Result {
        val normalized = code.trim().uppercase(Locale.ROOT)
        // After trimming and uppercasing, " abcd1234 " becomes "ABCD1234" and passes. This check
        // is stricter than ActivationStore.normalize, which also accepts four digits followed by a
        // letter.
        if (!normalized.matches(Regex("^[A-Z0-9]{8,32}$"))) {
            return Result.Rejected("Confira o código e tente novamente.")
        }
        return register(normalized, persistCode = true)
    }

    /**
     * Uses a fixed client code and never stores it as the activation code.
     */
    suspend fun requestServerTrial(): Result = register(
        clientCode = "TRIALREQ",
        persistCode = false
    )

    private suspend fun register(clientCode: String?, persistCode: Boolean): Result =
        withContext(Dispatchers.IO) {
            try {
                val identity = deviceManager.identity()
                val response = ApiClient.service.registerDevice(
                    deviceManager.request(
                        stateStore = stateStore,
                        identity = identity,
                        clientCodeOverride = clientCode
                    )
                )
                val body = response.body()
                // The server's error text is shown when it is non-blank, otherwise the default
                // message.
                if (!response.isSuccessful || body == null || !body.success) {
                    return@withContext Result.Rejected(
                        body?.error?.ifBlank { "Não foi possível validar o acesso." }
                            ?: "Não foi possível validar o acesso."
                    )
                }
                var validated = body
                if (validated.blocked || validated.access?.allowed == false) {
                    val message = validated.access?.message.orEmpty()
                        .ifBlank { validated.error.orEmpty() }
                        .ifBlank { "Este acesso não está disponível." }
                    return@withContext Result.Rejected(message)
                }
                // Device state is saved before the status call, so an exception there yields
                // Unavailable while the saved state remains.
                validated.device?.let { stateStore.save(it, validated.deviceToken) }

                val status = ApiClient.service.getLicenseStatus(identity.identifier)
                val authoritativeStatus = status.body()
                // If the status call is unsuccessful or reports failure, the registration
                // response's license and plans are kept unchanged.
                if (status.isSuccessful && authoritativeStatus?.success == true) {
                    val freshLicense = authoritativeStatus.license
                    validated = validated.copy(
                        license = when {
                            freshLicense == null -> validated.license
                            freshLicense.active -> freshLicense
                            validated.license?.active == true -> validated.license
                            else -> freshLicense
                        },
                        plans = authoritativeStatus.plans ?: validated.plans
                    )
                }

                // The code is persisted only after every check has passed.
                if (persistCode && clientCode != null) {
                    activationStore.save(clientCode)
                }
                Result.Success(validated)
            } catch (_: Exception) {
                Result.Unavailable("Não foi possível conectar ao servidor agora.")
            }
        }
}
