/*
 * Models a plan read from JSON. Several alternate keys map onto the same field, and availability
 * is derived from the active flag and status.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class LauncherPlan(
    val id: Int = 0,
    val name: String = "",
    val days: Int = 0,
    val price: Double = 0.0,
    @SerializedName("price_formatted") val priceFormatted: String = "",
    @SerializedName("display_order") val displayOrder: Int = 0,
    @SerializedName(value = "active", alternate = ["enabled"]) val active: Boolean = true,
    val status: String? = null,
    @SerializedName(value = "purchase_url", alternate = ["checkout_url", "payment_url", "mercado_pago_url"])
    val purchaseUrl: String? = null,
    @SerializedName(value = "payment_method", alternate = ["payment_type"]) val paymentMethod: String? = null
) {
    /**
     * True only when active and the lowercased status is none of the listed words. A null status
     * counts as empty, so active=true with status "Blocked" gives false.
     */
    val available: Boolean
        get() = active && status.orEmpty().lowercase(Locale.ROOT) !in setOf("inactive", "inativo", "disabled", "desativado", "blocked", "bloqueado")
}
