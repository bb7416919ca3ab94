package com.pro.launcher.device

import android.content.Context
import android.content.SharedPreferences
import com.pro.launcher.model.DeviceInfo
import java.util.UUID

/** Stores the identity the panel assigned to this device: id, uuid and access token. */
class DeviceStateStore(context: Context) {
    private val prefs: SharedPreferences = context.applicationContext
        .getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Returns null until the panel has assigned a positive id.
     */
    fun deviceId(): Int? = prefs.getInt(KEY_DEVICE_ID, 0).takeIf { it > 0 }

    /**
     * A random UUID is created on first use, so a uuid exists before any registration; it stays
     * the same until the panel sends its own.
     */
    fun deviceUuid(): String = synchronized(LOCK) {
        prefs.getString(KEY_DEVICE_UUID, null)?.takeIf { it.isNotBlank() }
            ?: UUID.randomUUID().toString().also { uuid ->
                prefs.edit().putString(KEY_DEVICE_UUID, uuid).commit()
            }
    }

    fun deviceToken(): String? = prefs.getString(KEY_DEVICE_TOKEN, null)?.takeIf { it.isNotBlank() }

    fun save(device: DeviceInfo, token: String?) {
        synchronized(LOCK) {
            val editor = prefs.edit()
            if (device.id > 0) editor.putInt(KEY_DEVICE_ID, device.id)
            // The panel's uuid replaces the local one; a blank one keeps what is stored.
            device.deviceUuid?.takeIf { it.isNotBlank() }?.let { editor.putString(KEY_DEVICE_UUID, it) }
            // A null or blank token keeps the previous token instead of erasing it.
            token?.takeIf { it.isNotBlank() }?.let { editor.putString(KEY_DEVICE_TOKEN, it) }
            editor.commit()
        }
    }

    private companion object {
        const val PREFS = "pro_device_state"
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_DEVICE_UUID = "device_uuid"
        const val KEY_DEVICE_TOKEN = "device_token"

        // Shared by every instance, since they all read and write the same preferences.
        val LOCK = Any()
    }
}
