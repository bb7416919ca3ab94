/*
 * Displays a list of StoreApk entries in a RecyclerView, with one action button per row that
 * passes the row's item to the onAction callback. ListAdapter and DiffCallback decide which rows
 * change when a new list is submitted. Each holder works out on every bind whether the app is
 * installed, and that result sets the button label and its colors. refreshInstalledState rebinds
 * every row so that the installed check runs again.
 */
package com.pro.launcher.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pro.launcher.R
import com.pro.launcher.databinding.ItemStoreApkBinding
import com.pro.launcher.model.StoreApk

class StoreAdapter(
    private val onAction: (StoreApk) -> Unit
) : ListAdapter<StoreApk, StoreAdapter.StoreViewHolder>(DiffCallback) {

    inner class StoreViewHolder(
        private val binding: ItemStoreApkBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * These fields are set in bind and read by the listeners registered once in init, so a
         * recycled holder acts on the item it currently shows; before the first bind a click does
         * nothing.
         */
        private var item: StoreApk? = null
        private var installed = false

        init {
            binding.installButton.setOnClickListener {
                item?.let(onAction)
            }

            binding.installButton.setOnFocusChangeListener { _, hasFocus ->
                renderButton(hasFocus)
                // When focused, the button grows by 6% and lifts from 1 dp to 12 dp of elevation
                // over 120 ms; losing focus reverses both.
                ViewCompat.animate(binding.installButton)
                    .scaleX(if (hasFocus) 1.06f else 1f)
                    .scaleY(if (hasFocus) 1.06f else 1f)
                    .translationZ(if (hasFocus) dp(12f) else dp(1f))
                    .setDuration(120)
                    .start()
            }
        }

        fun bind(value: StoreApk) {
            item = value

            // An app counts as installed when it has a launch intent
            val packageName = value.packageName?.takeIf { it.isNotBlank() }
            // A null or blank package name counts as not installed and skips the package manager
            // query.
            installed = packageName != null &&
                binding.root.context.packageManager.getLaunchIntentForPackage(packageName) != null

            binding.apkName.text = value.name
            binding.apkDescription.text =
                value.description?.takeIf { it.isNotBlank() }
                    ?: "Aplicativo disponível para instalação."

            binding.apkVersion.text =
                "Versão ${value.version?.takeIf { it.isNotBlank() } ?: "não informada"}"

            binding.installButton.text = if (installed) "Abrir" else "Instalar"

            Glide.with(binding.apkIcon)
                .load(value.iconUrl?.takeIf { it.isNotBlank() } ?: R.drawable.placeholder_icon)
                .placeholder(R.drawable.placeholder_icon)
                .error(R.drawable.placeholder_icon)
                .into(binding.apkIcon)

            // Redraws with the current focus so a recycled holder that still has focus keeps the
            // highlighted style and shows the colors for the new installed state.
            renderButton(binding.installButton.hasFocus())
        }

        private fun renderButton(active: Boolean) {
            val button = binding.installButton
            val background = GradientDrawable().apply {
                cornerRadius = dp(12f)
                // Focus is checked before installed state, so a focused installed row is cyan, a
                // focused uninstalled row bright red, an unfocused installed row dark teal, and
                // otherwise red.
                setColor(
                    when {
                        active && installed -> Color.rgb(0, 174, 201)
                        active -> Color.rgb(255, 35, 48)
                        installed -> Color.rgb(0, 117, 139)
                        else -> Color.rgb(229, 9, 20)
                    }
                )
                setStroke(
                    dp(if (active) 3f else 1f).toInt(),
                    if (active) Color.WHITE else Color.argb(90, 255, 255, 255)
                )
            }

            button.background = background
        }

        /**
         * Converts dp to pixels; at density 3.0, dp(12f) gives 36f.
         */
        private fun dp(value: Float): Float {
            return value * binding.root.resources.displayMetrics.density
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val binding = ItemStoreApkBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return StoreViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    fun refreshInstalledState() {
        // Rebinds every current row so bind checks the launch intent again; the list itself is
        // unchanged, so DiffUtil plays no part.
        notifyItemRangeChanged(0, itemCount)
    }

    companion object {
        private val DiffCallback = object : DiffUtil.ItemCallback<StoreApk>() {
            override fun areItemsTheSame(oldItem: StoreApk, newItem: StoreApk): Boolean {
                // Rows are matched by id, and a matched row is redrawn only when StoreApk equality
                // reports a change.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: StoreApk, newItem: StoreApk): Boolean {
                return oldItem == newItem
            }
        }
    }
}
