/*
 * Binds a list of installed apps into cards, each with three action buttons whose clicks go to the
 * constructor callbacks for the app currently bound to that row. ListAdapter diffs submitted lists
 * with DiffCallback, so rows are matched by package name and rebound only when the compared fields
 * change. Each holder keeps the bound app in currentApp, which both the click listeners and the
 * button styling read, so bind must set it before any styling runs. Card and button backgrounds
 * are rebuilt as new GradientDrawables on every bind and focus change.
 */
package com.pro.launcher.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pro.launcher.databinding.ItemInstalledAppBinding
import com.pro.launcher.model.InstalledApp

class InstalledAppsAdapter(
    private val onToggleHome: (InstalledApp) -> Unit,
    private val onOpen: (InstalledApp) -> Unit,
    private val onUninstall: (InstalledApp) -> Unit
) : ListAdapter<InstalledApp, InstalledAppsAdapter.InstalledAppViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstalledAppViewHolder {
        val binding = ItemInstalledAppBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return InstalledAppViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InstalledAppViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Inner so its listeners can call the adapter's callbacks directly; one holder is reused for
     * many apps as the list scrolls.
     */
    inner class InstalledAppViewHolder(
        private val binding: ItemInstalledAppBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first bind; the listeners use ?.let, so a click before binding does
         * nothing.
         */
        private var currentApp: InstalledApp? = null

        init {
            binding.toggleHomeButton.setOnClickListener {
                currentApp?.let(onToggleHome)
            }
            binding.openButton.setOnClickListener {
                currentApp?.let(onOpen)
            }
            binding.uninstallButton.setOnClickListener {
                currentApp?.let(onUninstall)
            }

            // A focused button grows to 106% and lifts to 12 dp of translationZ over 120 ms, and
            // returns to 100% and 1 dp when focus leaves.
            listOf(binding.toggleHomeButton, binding.openButton, binding.uninstallButton).forEach { button ->
                button.setOnFocusChangeListener { view, hasFocus ->
                    renderButton(view, hasFocus)
                    ViewCompat.animate(view)
                        .scaleX(if (hasFocus) 1.06f else 1f)
                        .scaleY(if (hasFocus) 1.06f else 1f)
                        .translationZ(if (hasFocus) dp(12f) else dp(1f))
                        .setDuration(120L)
                        .start()
                }
            }
        }

        fun bind(app: InstalledApp) {
            currentApp = app
            binding.appName.text = app.name
            binding.packageName.text = app.packageName
            // A blank versionName is replaced by fixed fallback text, so the label is never just
            // the prefix.
            binding.versionText.text = "Versão ${app.versionName.ifBlank { "não informada" }}"
            binding.appIcon.setImageDrawable(app.icon)
            binding.selectedIndicator.isVisible = app.isSelected
            binding.toggleHomeButton.text = if (app.isSelected) {
                "Remover da tela"
            } else {
                "Adicionar à tela"
            }

            binding.appManagerCard.contentDescription = "${app.name}, pacote ${app.packageName}"

            renderCard(app.isSelected)
            // Buttons are restyled with their current focus so that a recycled holder that already
            // has focus keeps the focused look for the new app, and the toggle picks up the new
            // app's selection colour.
            renderButton(binding.toggleHomeButton, binding.toggleHomeButton.hasFocus())
            renderButton(binding.openButton, binding.openButton.hasFocus())
            renderButton(binding.uninstallButton, binding.uninstallButton.hasFocus())
        }

        private fun renderCard(selected: Boolean) {
            binding.appManagerCard.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp(20f)
                setColor(if (selected) Color.argb(238, 16, 40, 52) else Color.argb(228, 13, 21, 31))
                setStroke(
                    dp(if (selected) 2f else 1f).toInt(),
                    if (selected) Color.argb(210, 0, 229, 255) else Color.argb(90, 137, 163, 190)
                )
            }
        }

        /**
         * Picks a base colour by role: the uninstall button always gets the danger colour, the
         * toggle changes colour with the bound app's selection, and the open button uses the last
         * branch. Focus lightens that base and draws a 3 dp white stroke.
         */
        private fun renderButton(view: View, focused: Boolean) {
            val isDanger = view == binding.uninstallButton
            val isToggle = view == binding.toggleHomeButton
            val selected = currentApp?.isSelected == true
            val baseColor = when {
                isDanger -> Color.rgb(135, 31, 43)
                isToggle && selected -> Color.rgb(72, 58, 118)
                isToggle -> Color.rgb(0, 103, 122)
                else -> Color.rgb(38, 54, 71)
            }

            view.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp(11f)
                setColor(if (focused) lighten(baseColor, 1.28f) else baseColor)
                setStroke(
                    dp(if (focused) 3f else 1f).toInt(),
                    if (focused) Color.WHITE else Color.argb(95, 255, 255, 255)
                )
            }
        }

        /**
         * Scales each channel and clamps it at 255, and the result is always opaque. With factor
         * 1.28, rgb(38, 54, 71) becomes rgb(48, 69, 90), because 48.64, 69.12 and 90.88 are
         * truncated.
         */
        private fun lighten(color: Int, factor: Float): Int {
            val r = (Color.red(color) * factor).toInt().coerceAtMost(255)
            val g = (Color.green(color) * factor).toInt().coerceAtMost(255)
            val b = (Color.blue(color) * factor).toInt().coerceAtMost(255)
            return Color.rgb(r, g, b)
        }

        /**
         * Converts density-independent units to pixels; at a density of 2.0, dp(20f) returns 40f.
         * Stroke widths truncate the result with toInt.
         */
        private fun dp(value: Float): Float {
            val metrics = binding.root.resources.displayMetrics
            return value * metrics.density
        }
    }

    companion object {
        private val DiffCallback = object : DiffUtil.ItemCallback<InstalledApp>() {
            // The package name identifies a row, so two entries with the same package count as the
            // same item.
            override fun areItemsTheSame(oldItem: InstalledApp, newItem: InstalledApp): Boolean {
                return oldItem.packageName == newItem.packageName
            }

            // Only these four fields decide whether a matched row is rebound.
            override fun areContentsTheSame(oldItem: InstalledApp, newItem: InstalledApp): Boolean {
                return oldItem.name == newItem.name &&
                    oldItem.versionName == newItem.versionName &&
                    oldItem.versionCode == newItem.versionCode &&
                    oldItem.isSelected == newItem.isSelected
            }
        }
    }
}
