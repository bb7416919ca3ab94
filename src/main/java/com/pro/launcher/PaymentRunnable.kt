/*
 * Polls payment status every six seconds, stopping once the activity no longer holds a payment id.
 */
package com.pro.launcher

class PaymentRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        activity.verifyPaymentStatus()
        if (activity.currentPaymentId != null) {
            activity.handler.postDelayed(this, 6000)
        }
    }
}
