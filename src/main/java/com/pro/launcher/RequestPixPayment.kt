/*
 * Requests a Pix charge for a plan on the IO dispatcher. An active license in the reply is applied
 * at once; otherwise the returned payment is rendered. Failures show in the status text and a
 * toast.
 */
package com.pro.launcher

import com.pro.launcher.model.CreatePaymentRequest
import com.pro.launcher.model.LauncherPlan
import com.pro.launcher.network.ApiClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.requestPixPayment(identifier: String, plan: LauncherPlan) {
    try {
        val response = withContext(Dispatchers.IO) {
            ApiClient.service.createPixPayment(CreatePaymentRequest(identifier, plan.id))
        }
        val body = response.body()
        // A failed status, a missing body or success false all throw, and the server's error text
        // is preferred.
        if (!response.isSuccessful || body == null || !body.success) {
            throw IllegalStateException(body?.error ?: "Falha ao criar o Pix.")
        }
        body.license?.let {
            licenseCache.save(it)
            // The license is cached even when inactive; only an active one returns early and skips
            // rendering the payment.
            if (it.active) {
                applyLicenseState(it, currentPlans)
                toast("Acesso liberado.")
                return
            }
        }
        val payment = body.payment ?: throw IllegalStateException("Cobrança sem QR Code.")
        renderPayment(payment)
    } catch (exception: Exception) {
        binding.paymentStatusText.text = exception.message ?: "Não foi possível gerar o Pix."
        toast(binding.paymentStatusText.text.toString())
    }
}
