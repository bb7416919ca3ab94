/*
 * Shares one OkHttpClient and builds the Retrofit ApiService on demand, with Gson parsing JSON
 * bodies. The service is built lazily, so the BASE_URL check runs on first access rather than at
 * startup.
 */
package com.pro.launcher.network

import com.pro.launcher.BuildConfig
import com.pro.launcher.Constants
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Cliente HTTP central para todas as chamadas ao servidor PHP. */
object ApiClient {
    /**
     * Only debug builds log request and response lines; release builds log nothing.
     */
    private val logging: HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BASIC else HttpLoggingInterceptor.Level.NONE }

    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(45, TimeUnit.SECONDS)
        .writeTimeout(45, TimeUnit.SECONDS)
        .addInterceptor(logging)
        .build()

    val service: ApiService by lazy {
        // Retrofit resolves relative paths such as api/home.php against a base URL ending in '/'.
        // A bad value throws IllegalArgumentException on first access to service.
        require(Constants.BASE_URL.startsWith("http") && Constants.BASE_URL.endsWith('/')) { "Constants.BASE_URL deve ser uma URL HTTP/HTTPS terminada em /." }
        Retrofit.Builder()
            .baseUrl(Constants.BASE_URL)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
