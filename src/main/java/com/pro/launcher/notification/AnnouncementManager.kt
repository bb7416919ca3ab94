/*
 * Shows at most one administrative announcement per call to present. It filters messages by target
 * audience and skips any already confirmed. The chosen message appears as either a standard alert
 * or a full-screen splash. Seen state lives in a private SharedPreferences file under "seen_<id>"
 * and is written only from the confirm button, so cancelling with back or an outside touch leaves
 * the message eligible for the next call. Both dialogs then try to open the message's action URL.
 */
package com.pro.launcher.notification

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import java.util.Locale

/**
 * Exibe comunicados administrativos filtrados pelo público e marca como vistos os já confirmados.
 */
class AnnouncementManager(context: Context) {
    /**
     * Identifiers of the current viewer, compared against a message's targetId; a null field never
     * matches.
     */
    data class Audience(
        val clientCode: String? = null,
        val deviceId: Int? = null,
        val deviceUuid: String? = null,
        val deviceIdentifier: String? = null,
        val resellerId: Int? = null
    )

    private val prefs = context.getSharedPreferences("pro_announcements", Context.MODE_PRIVATE)

    fun present(activity: Activity, messages: List<MessageModel>, audience: Audience) {
        /**
         * List order sets priority: the first matching message that is unseen or has a blank id
         * wins, and if none qualifies nothing is shown.
         */
        val next = messages
            .filter { matchesAudience(it, audience) }
            .firstOrNull { it.id.isBlank() || !prefs.getBoolean("seen_${it.id}", false) }
            ?: return

        /**
         * Lowercasing with Locale.ROOT sends "FULL_SCREEN" to the splash; any other value,
         * including empty, falls back to the alert.
         */
        when (next.displayMode.lowercase(Locale.ROOT)) {
            "full_screen", "splash", "fullscreen" -> showSplash(activity, next)
            else -> showSimple(activity, next)
        }
    }

    private fun matchesAudience(message: MessageModel, audience: Audience): Boolean {
        val type = message.targetType.lowercase(Locale.ROOT)
        val target = message.targetId.orEmpty()
        // An empty targetType counts as global. Numeric ids are compared as text, so targetId "42"
        // matches deviceId 42 but "042" does not.
        return when (type) {
            "global", "general", "todos", "all", "" -> true
            "client", "cliente" -> target.equals(audience.clientCode, ignoreCase = true)
            "device", "dispositivo" -> target == audience.deviceId?.toString() ||
                target.equals(audience.deviceUuid, ignoreCase = true) ||
                target.equals(audience.deviceIdentifier, ignoreCase = true)
            "reseller", "revenda" -> target == audience.resellerId?.toString()
            else -> false
        }
    }

    private fun showSimple(activity: Activity, message: MessageModel) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(message.title.ifBlank { "Aviso importante" })
            .setMessage(message.message)
            .setPositiveButton(message.buttonText.ifBlank { "OK" }) { _, _ ->
                markSeen(message.id)
                // The message is recorded as seen before the action runs, so a missing or failing
                // URL still counts as confirmed.
                openAction(activity, message.actionUrl)
            }
            .setCancelable(message.dismissible)
            .create()
        // setCancelable covers only the back key; outside touches need this separate flag.
        dialog.setCanceledOnTouchOutside(message.dismissible)
        dialog.show()
    }

    private fun showSplash(activity: Activity, message: MessageModel) {
        val density = activity.resources.displayMetrics.density
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // Padding is given in dp and converted to pixels; at density 2.0, 48 becomes 96 px.
            setPadding((48 * density).toInt(), (36 * density).toInt(), (48 * density).toInt(), (36 * density).toInt())
            setBackgroundColor(Color.rgb(7, 12, 19))
        }

        val image = ImageView(activity).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
            // Zero height with weight 1 lets the image fill whatever space the texts and button
            // leave.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        }
        // Without an image URL the view is never added, and the texts and button center on their
        // own.
        if (!message.imageUrl.isNullOrBlank()) {
            Glide.with(activity).load(message.imageUrl).centerCrop().into(image)
            root.addView(image)
        }

        root.addView(TextView(activity).apply {
            text = message.title.ifBlank { "Aviso importante" }
            setTextColor(Color.WHITE)
            textSize = 28f
            gravity = Gravity.CENTER
            setTypeface(typeface, Typeface.BOLD)
            setPadding(0, (18 * density).toInt(), 0, (8 * density).toInt())
        })

        root.addView(TextView(activity).apply {
            text = message.message
            setTextColor(Color.rgb(190, 202, 216))
            textSize = 17f
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, (18 * density).toInt())
        })

        root.addView(Button(activity).apply {
            text = message.buttonText.ifBlank { "FECHAR" }
            isFocusable = true
            minWidth = (220 * density).toInt()
            setOnClickListener {
                // The dialog is dismissed before the action launches, so it does not stay behind
                // the opened screen.
                markSeen(message.id)
                dialog.dismiss()
                openAction(activity, message.actionUrl)
            }
        })

        dialog.setContentView(root)
        dialog.setCancelable(message.dismissible)
        dialog.setCanceledOnTouchOutside(message.dismissible)
        dialog.show()
    }

    private fun openAction(activity: Activity, url: String?) {
        if (url.isNullOrBlank()) return
        // Failures such as no app handling the URI are swallowed silently.
        runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }

    private fun markSeen(id: String) {
        // Blank ids are never stored, so such messages reappear every time; apply writes
        // asynchronously.
        if (id.isNotBlank()) prefs.edit().putBoolean("seen_$id", true).apply()
    }
}
