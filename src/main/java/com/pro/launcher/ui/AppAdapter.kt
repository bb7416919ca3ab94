/*
 * Renders launcher tiles in a RecyclerView as focusable cards. Each card shows a name, a source
 * badge, and either an icon or a plus sign for the add-app tile. Each holder attaches its click
 * and focus listeners once, when it is created, and reads the tile from currentItem. bind sets
 * currentItem first, so a recycled holder always acts on its present tile. A focus change redraws
 * the card background and animates its scale and elevation. DiffUtil matches tiles by key.
 */
package com.pro.launcher.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pro.launcher.R
import com.pro.launcher.databinding.ItemAppBinding
import com.pro.launcher.model.LauncherTile
import com.pro.launcher.model.LauncherTileType

class AppAdapter(
    private val onClick: (LauncherTile) -> Unit
) : ListAdapter<LauncherTile, AppAdapter.AppViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val binding = ItemAppBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class AppViewHolder(
        private val binding: ItemAppBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the first bind, so a click arriving before then does nothing.
         */
        private var currentItem: LauncherTile? = null

        init {
            binding.appCard.setOnClickListener {
                currentItem?.let(onClick)
            }
            binding.appCard.setOnFocusChangeListener { _, hasFocus ->
                renderBackground(hasFocus)
                // A focused card grows to 1.09 scale and rises to 18dp translationZ, dropping back
                // to 2dp, over 140ms.
                ViewCompat.animate(binding.appCard)
                    .scaleX(if (hasFocus) 1.09f else 1f)
                    .scaleY(if (hasFocus) 1.09f else 1f)
                    .translationZ(dp(if (hasFocus) 18f else 2f))
                    .setDuration(140L)
                    .start()
            }
        }

        fun bind(item: LauncherTile) {
            currentItem = item
            // A blank name shows a fixed fallback label.
            binding.appName.text = item.name.ifBlank { "Aplicativo" }
            binding.plusSymbol.isVisible = item.type == LauncherTileType.ADD_APP
            binding.appIcon.isVisible = item.type != LauncherTileType.ADD_APP
            binding.sourceBadge.text = when (item.type) {
                LauncherTileType.PANEL_APP -> "PAINEL"
                LauncherTileType.LOCAL_APP -> "INSTALADO"
                LauncherTileType.ADD_APP -> "GERENCIAR APPS"
            }
            // Clearing cancels any Glide request still pending on the recycled view, so a late
            // image cannot overwrite the hidden icon or a local drawable set right after.
            if (item.type == LauncherTileType.ADD_APP) {
                Glide.with(binding.appIcon).clear(binding.appIcon)
            } else if (item.localIcon != null) {
                Glide.with(binding.appIcon).clear(binding.appIcon)
                binding.appIcon.setImageDrawable(item.localIcon)
            } else {
                // A null or blank URL loads the placeholder resource directly. placeholder covers
                // the load in progress and error covers a failed load.
                Glide.with(binding.appIcon)
                    .load(item.iconUrl?.takeIf { it.isNotBlank() } ?: R.drawable.placeholder_icon)
                    .placeholder(R.drawable.placeholder_icon)
                    .error(R.drawable.placeholder_icon)
                    .into(binding.appIcon)
            }
            binding.appCard.contentDescription = if (item.type == LauncherTileType.ADD_APP) {
                "Adicionar ou remover aplicativos da tela inicial"
            } else {
                "Abrir ${item.name}"
            }
            // Redraws for the view's present focus state, because a recycled card may already hold
            // focus.
            renderBackground(binding.appCard.hasFocus())
        }

        /**
         * Builds a new drawable on every call. The add tile has a 16dp radius and a dashed stroke
         * (7dp dashes, 5dp gaps). Other tiles have a 20dp radius and a solid stroke. A focused
         * card gets a 4dp cyan stroke.
         */
        private fun renderBackground(focused: Boolean) {
            val isAdd = currentItem?.type == LauncherTileType.ADD_APP
            binding.appCard.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp(if (isAdd) 16f else 20f)
                if (isAdd) {
                    setColor(if (focused) Color.argb(245, 13, 45, 56) else Color.argb(210, 10, 25, 34))
                    setStroke(
                        dp(if (focused) 4f else 2f).toInt(),
                        if (focused) Color.rgb(0, 240, 255) else Color.argb(180, 0, 210, 235),
                        dp(7f),
                        dp(5f)
                    )
                } else {
                    setColor(
                        if (focused) Color.argb(250, 23, 40, 55) else Color.argb(225, 14, 21, 31)
                    )
                    setStroke(
                        dp(if (focused) 4f else 1f).toInt(),
                        if (focused) Color.rgb(0, 240, 255) else Color.argb(95, 140, 168, 195)
                    )
                }
            }
            binding.sourceBadge.setTextColor(
                if (focused || isAdd) Color.rgb(0, 240, 255) else Color.rgb(168, 186, 204)
            )
            // Elevation is 18dp when focused and 3dp otherwise, in addition to the animated
            // translationZ.
            binding.appCard.elevation = dp(if (focused) 18f else 3f)
        }

        /**
         * Converts dp to pixels. At density 2.0, 18f becomes 36 pixels.
         */
        private fun dp(value: Float): Float = value * binding.root.resources.displayMetrics.density
    }

    companion object {
        private val DiffCallback = object : DiffUtil.ItemCallback<LauncherTile>() {
            override fun areItemsTheSame(oldItem: LauncherTile, newItem: LauncherTile): Boolean =
                oldItem.key == newItem.key

            // localIcon is not compared, so a tile whose only change is its local drawable is not
            // rebound.
            override fun areContentsTheSame(oldItem: LauncherTile, newItem: LauncherTile): Boolean =
                oldItem.key == newItem.key &&
                    oldItem.name == newItem.name &&
                    oldItem.packageName == newItem.packageName &&
                    oldItem.iconUrl == newItem.iconUrl &&
                    oldItem.type == newItem.type
        }
    }
}
