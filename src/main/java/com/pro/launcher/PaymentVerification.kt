/*
 * Checks a payment with the server on the IO dispatcher; an active license in the reply is cached,
 * applied and followed by a data reload, while any other reply leaves a pending message.
 */
package com.pro.launcher

import com.pro.launcher.network.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.verifyPaymentStatus(identifier: String, paymentId: String) {
    try {
        binding.paymentStatusText.text = "Verificando pagamento…"
        val response = withContext(Dispatchers.IO) {
            ApiClient.service.getPaymentStatus(identifier, paymentId)
        }
        val body = response.body()
        // Bad HTTP status, missing body or a false success flag all throw, so the catch shows the
        // server error or a default text.
        if (!response.isSuccessful || body == null || !body.success) {
            throw IllegalStateException(body?.error ?: "Falha na verificação.")
        }

        val license = body.license
        if (license != null && license.active) {
            licenseCache.save(license)
            applyLicenseState(license, currentPlans)
            binding.statusText.text = "Online • licença ativa"
            toast("Pagamento aprovado. Acesso liberado!")
            fetchData(false)
        } else {
            val status = body.paymentStatus ?: "pendente"
            binding.paymentStatusText.text = "Pagamento $status. Aguardando confirmação…"
        }
    } catch (e: Exception) {
        binding.paymentStatusText.text = e.message ?: "Não foi possível verificar agora."
    }
}
