/*
 * Keeps one normalized activation code in private shared preferences and pulls candidate codes
 * from launch intents. Both save and capture run their input through normalize, which returns null
 * for anything that fails the code pattern. Writes use commit, so they complete synchronously.
 */
package com.pro.launcher.activation

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import java.util.Locale

/** Captures and stores the activation code delivered by a linked launch. */
class ActivationStore(context: Context) {
    private val prefs: SharedPreferences = context.applicationContext
        .getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Returns an empty string when no code is stored.
     */
    fun currentCode(): String = prefs.getString(KEY_CODE, "").orEmpty()

    fun save(code: String?): Boolean {
        val normalized = normalize(code) ?: return false
        // The commit result is ignored, so true only means the code was valid.
        prefs.edit().putString(KEY_CODE, normalized).commit()
        return true
    }

    fun capture(intent: Intent?): String? {
        // The fallbacks apply only when a source is null. An extra that is present but invalid
        // yields null without trying the query parameter or the path segment.
        val raw = intent?.getStringExtra(EXTRA_CLIENT_CODE)
            ?: intent?.data?.getQueryParameter("codigo")
            ?: intent?.data?.lastPathSegment
        return normalize(raw)
    }

    fun clear() {
        prefs.edit().remove(KEY_CODE).commit()
    }

    private fun normalize(value: String?): String? {
        val code = value.orEmpty().trim().uppercase(Locale.ROOT)
        // For example, "1234a" becomes "1234A" and matches the first alternative, while "12345"
        // fails both alternatives.
        return code.takeIf { it.matches(Regex("^(?:[0-9]{4}[A-Z]|[A-Z0-9]{8,32})$")) }
    }

    companion object {
        const val EXTRA_CLIENT_CODE = "CODIGO_CLIENTE"
        private const val PREFS = "revenda_activation"
        private const val KEY_CODE = "client_code"
    }
}
