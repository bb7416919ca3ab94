/*
 * Hands a fetched home response to cacheManager so it is stored.
 */
package com.pro.launcher

import com.pro.launcher.model.HomeResponse

internal suspend fun MainActivity.cacheHome(body: HomeResponse) {
    cacheManager.saveHome(body)
}
