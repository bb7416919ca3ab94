/*
 * Caches the last home response and the store list as Gson JSON in a private SharedPreferences
 * file. Each value is stored next to the wall-clock time at which it was saved. Loads return null
 * or an empty list when nothing is stored or the stored JSON fails to parse.
 */
package com.pro.launcher.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pro.launcher.model.HomeResponse
import com.pro.launcher.model.StoreApk

class CacheManager(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences(
        "pro_launcher_cache",
        Context.MODE_PRIVATE
    )
    private val gson = Gson()

    /**
     * The JSON and its timestamp go in one edit, and apply writes them asynchronously.
     */
    fun saveHome(response: HomeResponse) {
        preferences.edit()
            .putString(KEY_HOME_JSON, gson.toJson(response))
            .putLong(KEY_HOME_SAVED_AT, System.currentTimeMillis())
            .apply()
    }

    fun loadHome(): HomeResponse? {
        // A blank stored string counts as absent, and a parse exception yields null.
        val json = preferences.getString(KEY_HOME_JSON, null)?.takeIf { it.isNotBlank() } ?: return null
        return runCatching { gson.fromJson(json, HomeResponse::class.java) }.getOrNull()
    }

    /**
     * Returns 0 when the home response was never saved.
     */
    fun homeSavedAt(): Long = preferences.getLong(KEY_HOME_SAVED_AT, 0L)

    fun saveStore(items: List<StoreApk>) {
        preferences.edit()
            .putString(KEY_STORE_JSON, gson.toJson(items))
            .putLong(KEY_STORE_SAVED_AT, System.currentTimeMillis())
            .apply()
    }

    fun loadStore(): List<StoreApk> {
        val json = preferences.getString(KEY_STORE_JSON, null) ?: return emptyList()
        // The TypeToken keeps the StoreApk element type, so Gson builds StoreApk objects rather
        // than generic maps. A parse exception gives an empty list.
        val type = object : TypeToken<List<StoreApk>>() {}.type
        return runCatching { gson.fromJson<List<StoreApk>>(json, type) }.getOrDefault(emptyList())
    }

    companion object {
        private const val KEY_HOME_JSON = "home_json"
        private const val KEY_HOME_SAVED_AT = "home_saved_at"
        private const val KEY_STORE_JSON = "store_json"
        private const val KEY_STORE_SAVED_AT = "store_saved_at"
    }
}
