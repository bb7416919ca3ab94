/*
 * Pairs a MAC address with a plan id, sent under snake_case keys.
 */
package com.pro.launcher.model

import com.google.gson.annotations.SerializedName

data class CreatePaymentRequest(

    @SerializedName("mac_address")
    val macAddress: String,

    @SerializedName("plan_id")
    val planId: Int
)
