package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

/**
 * Defaults keep id zero and command empty when the response omits them.
 */
data class DeviceCommand(

    val id: Int = 0,

    val command: String = "",

    val apk: StoreApk? = null,

    @SerializedName("launcher_apk_url")
    val launcherApkUrl: String? = null
) {

    // Filled in by Gson only; not part of the constructor
    @SerializedName("target_package")
    var targetPackage: String? = null
        /**
         * Only Gson can set it here, by reflection; Kotlin callers can read it but never assign
         * it.
         */
        private set
}
