/*
 * Declares the Retrofit endpoints called on the server: license status and PIX payment, home and
 * store content, device registration, heartbeat, remote commands and QR activation. Each is a
 * suspend function returning Response, so a non-2xx status comes back as a value for the caller to
 * check instead of an exception. Query parameters left null are dropped from the URL, so a device
 * can identify itself by any subset of client code, MAC, numeric id or UUID.
 */
package com.pro.launcher.network

import com.pro.launcher.model.BasicResponse
import com.pro.launcher.model.CommandStatusRequest
import com.pro.launcher.model.CreatePaymentRequest
import com.pro.launcher.model.CreatePaymentResponse
import com.pro.launcher.model.DeviceCommandsResponse
import com.pro.launcher.model.DeviceRegisterRequest
import com.pro.launcher.model.DeviceRegisterResponse
import com.pro.launcher.model.HeartbeatRequest
import com.pro.launcher.model.HeartbeatResponse
import com.pro.launcher.model.HomeResponse
import com.pro.launcher.model.LicenseStatusResponse
import com.pro.launcher.model.PaymentStatusResponse
import com.pro.launcher.model.QrRegisterResponse
import com.pro.launcher.model.QrStatusRequest
import com.pro.launcher.model.QrStatusResponse
import com.pro.launcher.model.StoreResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @GET("api/license/status.php")
    suspend fun getLicenseStatus(@Query("mac_address") macAddress: String): Response<LicenseStatusResponse>

    @GET("api/home.php")
    suspend fun getHome(
        @Query("client_code") clientCode: String? = null,
        @Query("mac_address") macAddress: String? = null,
        @Query("device_id") deviceId: Int? = null,
        @Query("device_uuid") deviceUuid: String? = null
    ): Response<HomeResponse>

    /**
     * Takes the same optional identifiers as getHome, so both can be called with one set of device
     * values.
     */
    @GET("api/store.php")
    suspend fun getStore(
        @Query("client_code") clientCode: String? = null,
        @Query("mac_address") macAddress: String? = null,
        @Query("device_id") deviceId: Int? = null,
        @Query("device_uuid") deviceUuid: String? = null
    ): Response<StoreResponse>

    @POST("api/license/create_payment.php")
    suspend fun createPixPayment(@Body request: CreatePaymentRequest): Response<CreatePaymentResponse>

    /**
     * Both parameters are non-null, so a status check always sends the MAC and the payment id.
     */
    @GET("api/license/payment_status.php")
    suspend fun getPaymentStatus(
        @Query("mac_address") macAddress: String,
        @Query("payment_id") paymentId: String
    ): Response<PaymentStatusResponse>

    @POST("api/device/register.php")
    suspend fun registerDevice(@Body request: DeviceRegisterRequest): Response<DeviceRegisterResponse>

    /**
     * A null token leaves out the X-Device-Token header, because Retrofit skips null header
     * values.
     */
    @POST("api/device/ping.php")
    suspend fun sendHeartbeat(
        @Header("X-Device-Token") token: String? = null,
        @Body request: HeartbeatRequest
    ): Response<HeartbeatResponse>

    /**
     * deviceUuid and macAddress have no defaults, so every caller must pass them explicitly, even
     * as null.
     */
    @GET("api/device/commands.php")
    suspend fun getCommands(
        @Query("device_id") deviceId: Int? = null,
        @Query("device_uuid") deviceUuid: String?,
        @Query("mac_address") macAddress: String?,
        @Header("X-Device-Token") token: String? = null
    ): Response<DeviceCommandsResponse>

    /**
     * Uses the same path as getCommands but with POST, sending the command's status in the JSON
     * body.
     */
    @POST("api/device/commands.php")
    suspend fun updateCommand(
        @Header("X-Device-Token") token: String? = null,
        @Body request: CommandStatusRequest
    ): Response<BasicResponse>

    /**
     * Reuses DeviceRegisterRequest as its body but returns a QrRegisterResponse instead of a
     * DeviceRegisterResponse.
     */
    @POST("api/device/qr_register.php")
    suspend fun registerQrActivation(@Body request: DeviceRegisterRequest): Response<QrRegisterResponse>

    /**
     * Queries activation state with a POST body rather than query parameters.
     */
    @POST("api/device/qr_status.php")
    suspend fun getQrActivationStatus(@Body request: QrStatusRequest): Response<QrStatusResponse>
}
