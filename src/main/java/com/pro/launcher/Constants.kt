package com.pro.launcher

/**
 * Compile-time values; a const val is inlined, so changing BASE_URL needs a full rebuild.
 */
object Constants {
    /**
     * Base URL of the panel; ApiClient requires http(s) and a trailing slash. On this machine it
     * points at the stand-in panel on loopback (stubs/panel).
     */
    const val BASE_URL = "http://127.0.0.1:8765/"
}
