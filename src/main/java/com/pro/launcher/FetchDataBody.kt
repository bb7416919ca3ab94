/*
 * Loads home content off the main thread, prepares it on IO, then renders it; any failure keeps
 * prior content and shows offline status.
 */
package com.pro.launcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Refreshes the home content; on failure the cached content stays and the status shows offline. */
suspend fun MainActivity.fetchDataBody(showToast: Boolean) {
        try {
            val identity = deviceManager.identity()
            val response = withContext(Dispatchers.IO) { fetchHomeResponse(identity) }
            val body = response.body()
            // HTTP errors, a null body or a false success flag all throw, joining the offline path
            // below.
            if (!response.isSuccessful || body == null || !body.success) {
                error(body?.error ?: "Não foi possível atualizar o conteúdo.")
            }
            withContext(Dispatchers.IO) { prepareHomeData(body) }
            renderHome(body, "Online")
            if (showToast) toast("Conteúdo atualizado.")
        } catch (_: Exception) {
            binding.statusText.text = "Offline • usando cache"
            if (showToast) toast("Sem conexão. Os últimos dados continuam disponíveis.")
        } finally {
            // Reschedules auto refresh after both success and failure.
            scheduleAutoRefresh(refreshIntervalSeconds)
        }
    }
