/*
 * Builds the device description sent to a server. identity() gathers the model, manufacturer, TV
 * feature type, app version, first IPv4 address and an identifier that prefers a real MAC address
 * over the Android ID. request() and heartbeatRequest() copy that identity together with the id,
 * uuid and token from a DeviceStateStore. Registration takes its client code only from the caller,
 * while heartbeats read the current code from ActivationStore. Failed package and network lookups
 * fall back to "unknown" or null instead of throwing.
 */
package com.pro.launcher.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.pro.launcher.activation.ActivationStore
import com.pro.launcher.model.DeviceRegisterRequest
import com.pro.launcher.model.HeartbeatRequest
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale

class DeviceManager(private val context: Context) {
    data class Identity(
        val deviceName: String,
        val identifier: String,
        val androidId: String,
        val manufacturer: String,
        val deviceType: String,
        val model: String,
        val androidVersion: String,
        val appVersion: String,
        val ipAddress: String?,
    )

    private val activationStore = ActivationStore(context)

    @SuppressLint("HardwareIds")
    fun identity(): Identity {
        /**
         * Blank parts are dropped before joining, so an empty MODEL leaves just the manufacturer.
         * If both are blank, the fixed fallback name is used.
         */
        val model = listOf(Build.MANUFACTURER, Build.MODEL).filter { it.isNotBlank() }.joinToString(" ").trim()
        val safeModel = model.ifBlank { "Dispositivo Android" }
        val androidId = androidId()
        /**
         * The first usable MAC address wins. Only when no interface reports one does the prefixed
         * Android ID become the identifier.
         */
        val identifier = hardwareAddress() ?: androidId

        return Identity(
            deviceName = safeModel.take(100),
            identifier = identifier,
            androidId = androidId,
            manufacturer = Build.MANUFACTURER.orEmpty().take(120),
            deviceType = deviceType(),
            model = safeModel.take(120),
            androidVersion = "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})",
            appVersion = appVersion(),
            ipAddress = localIpAddress(),
        )
    }

    /**
     * activationTimestamp is the time this request is built, not a stored install time, so every
     * call sends a new value.
     */
    fun request(
        stateStore: DeviceStateStore,
        identity: Identity = identity(),
        clientCodeOverride: String? = null,
    ): DeviceRegisterRequest = DeviceRegisterRequest(
        deviceId = stateStore.deviceId(),
        deviceUuid = stateStore.deviceUuid(),
        deviceToken = stateStore.deviceToken(),
        deviceName = identity.deviceName,
        macAddress = identity.identifier,
        model = identity.model,
        androidVersion = identity.androidVersion,
        appVersion = identity.appVersion,
        ipAddress = identity.ipAddress,
        clientCode = clientCodeOverride?.takeIf { it.isNotBlank() },
        androidId = identity.androidId,
        manufacturer = identity.manufacturer,
        deviceType = identity.deviceType,
        activationTimestamp = System.currentTimeMillis(),
    )

    fun heartbeatRequest(
        stateStore: DeviceStateStore,
        identity: Identity = identity(),
    ): HeartbeatRequest = HeartbeatRequest(
        deviceId = stateStore.deviceId(),
        deviceUuid = stateStore.deviceUuid(),
        deviceToken = stateStore.deviceToken(),
        deviceName = identity.deviceName,
        macAddress = identity.identifier,
        model = identity.model,
        androidVersion = identity.androidVersion,
        appVersion = identity.appVersion,
        ipAddress = identity.ipAddress,
        clientCode = activationStore.currentCode().takeIf { it.isNotBlank() },
    )

    /**
     * Any device lacking both the leanback and television features is reported as "tv_box".
     */
    private fun deviceType(): String = if (
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)
    ) "tv" else "tv_box"

    @Suppress("DEPRECATION")
    private fun appVersion(): String = runCatching {
        // API 33 and above needs the PackageInfoFlags overload. A null or blank versionName, or
        // any lookup exception, becomes "unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(0L),
            ).versionName
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.orEmpty().ifBlank { "unknown" }
    }.getOrDefault("unknown")

    private fun localIpAddress(): String? = runCatching {
        // Only interfaces that are up and not loopback are searched. The first non-loopback IPv4
        // address in enumeration order wins, and IPv6 addresses are skipped. No match, or an
        // exception, gives null.
        NetworkInterface.getNetworkInterfaces().toList()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .filterIsInstance<Inet4Address>()
            .firstOrNull { !it.isLoopbackAddress }
            ?.hostAddress
    }.getOrNull()

    @Suppress("DEPRECATION")
    private fun hardwareAddress(): String? = runCatching {
        // eth0 sorts before wlan0, and wlan0 sorts before all others. The sort is stable, so ties
        // keep enumeration order.
        val interfaceRanking = compareBy<NetworkInterface> {
            when (it.name.lowercase(Locale.ROOT)) {
                "eth0" -> 0
                "wlan0" -> 1
                else -> 2
            }
        }
        NetworkInterface.getNetworkInterfaces().toList()
            .sortedWith(interfaceRanking)
            .firstNotNullOfOrNull { networkInterface ->
                val bytes = networkInterface.hardwareAddress ?: return@firstNotNullOfOrNull null
                if (bytes.size != 6) return@firstNotNullOfOrNull null
                // Masking with 0xFF stops negative bytes from sign-extending, so byte -1 prints as
                // "FF". For example, bytes 00 1A 2B 3C 4D 5E give "00:1A:2B:3C:4D:5E". The two
                // fixed values below are rejected, and the search moves on to the next interface.
                bytes.joinToString(":") { "%02X".format(it.toInt() and 0xFF) }
                    .takeIf { it != "02:00:00:00:00:00" && it != "00:00:00:00:00:00" }
            }
    }.getOrNull()

    @SuppressLint("HardwareIds")
    private fun androidId(): String {
        // The ID is uppercased. When it is null or blank, the fallback uses the build
        // fingerprint's hash as an unsigned number, which repeats on devices sharing that
        // fingerprint.
        val raw = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.uppercase(Locale.ROOT)
            ?.takeIf { it.isNotBlank() }
            ?: "UNKNOWN-${Build.FINGERPRINT.hashCode().toUInt()}"
        // The prefix keeps this value distinct from the colon-separated MAC form used for the same
        // identifier field.
        return "ANDROID_ID:$raw"
    }
}
