/*
 * Asks the server for a trial and routes the answer. An active license completes activation. An
 * inactive license is cached, applied, and shown with the server's reason or a fallback. A missing
 * license, a rejection or an unavailable result sends the user back to the activation choices.
 */
package com.pro.launcher

import com.pro.launcher.activation.ActivationManager

internal suspend fun MainActivity.requestFreeTrial() {
    when (val result = activationManager.requestServerTrial()) {
        is ActivationManager.Result.Success -> {
            val license = result.response.license
            // Only available plans are kept, sorted by displayOrder, before any branch uses them.
            currentPlans = result.response.plans.orEmpty()
                .filter { it.available }
                .sortedBy { it.displayOrder }
            when {
                license?.active == true -> {
                    handleActivationSuccess(result.response, true)
                }
                license != null -> {
                    licenseCache.save(license)
                    applyLicenseState(license, currentPlans)
                    showActivationChoices(result.response.error.orEmpty().ifBlank { "O teste grátis não está disponível para este dispositivo." })
                }
                else -> showActivationChoices("O teste grátis não está disponível no momento.")
            }
        }
        is ActivationManager.Result.Rejected -> showActivationChoices(result.message)
        is ActivationManager.Result.Unavailable -> showActivationChoices(result.message)
    }
    // Re-enabled after every handled result, so the trial can be requested again.
    binding.freeTrialButton.isEnabled = true
}
