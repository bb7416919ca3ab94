/*
 * Shows configurable main buttons as focusable cards, and each card sends its bound MainButton to
 * the onClick callback. ListAdapter diffs new lists by id and by full equality. bind then stores
 * the item, sets the label, loads the icon through Glide and draws the background. The card colour
 * is parsed from the item's hex string on every redraw, with a fallback. Focus redraws the card
 * with a thicker white stroke and higher elevation, and zooms it to 106%.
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
import com.pro.launcher.databinding.ItemMainButtonBinding
import com.pro.launcher.model.MainButton

class MainButtonAdapter(
    private val onClick: (MainButton) -> Unit
) : ListAdapter<MainButton, MainButtonAdapter.ButtonViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val binding = ItemMainButtonBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ButtonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ButtonViewHolder(
        private val binding: ItemMainButtonBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Read by both the click listener and renderBackground; it is null before the first bind,
         * when clicks are ignored and the background uses the fallback colour.
         */
        private var currentItem: MainButton? = null

        init {
            binding.buttonCard.setOnClickListener {
                currentItem?.let(onClick)
            }

            binding.buttonCard.setOnFocusChangeListener { _, hasFocus ->
                renderBackground(hasFocus)
                ViewCompat.animate(binding.buttonCard)
                    .scaleX(if (hasFocus) 1.06f else 1f)
                    .scaleY(if (hasFocus) 1.06f else 1f)
                    .setDuration(120L)
                    .start()
            }
        }

        fun bind(item: MainButton) {
            currentItem = item
            // A null or blank name shows a default label, so the card is never left without text.
            binding.buttonName.text = item.name.orEmpty().ifBlank { "Ação" }

            // Missing or blank icon URLs fall back to the placeholder drawable
            Glide.with(binding.buttonIcon)
                .load(item.iconUrl?.ifBlank { null } ?: R.drawable.placeholder_icon)
                .placeholder(R.drawable.placeholder_icon)
                .error(R.drawable.placeholder_icon)
                .into(binding.buttonIcon)

            // Reapplies the focus styling because a recycled card may already hold focus when it
            // is rebound.
            renderBackground(binding.buttonCard.hasFocus())
        }

        private fun renderBackground(focused: Boolean) {
            // A null item or colour, like any string that Color.parseColor rejects, ends in the
            // fallback colour.
            val backgroundColor = safeColor(
                hex = currentItem?.backgroundColor.orEmpty(),
                fallback = Color.rgb(45, 55, 68)
            )

            binding.buttonCard.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp(20f)
                setColor(backgroundColor)
                setStroke(
                    dp(if (focused) 4f else 1f).toInt(),
                    if (focused) Color.WHITE else Color.argb(90, 255, 255, 255)
                )
            }

            // Elevation is set at once, moving from 3 dp to 14 dp on focus, while the scale
            // animates over 120 ms.
            binding.buttonCard.elevation = dp(if (focused) 14f else 3f)
        }

        private fun dp(value: Float): Float {
            val metrics = binding.root.resources.displayMetrics
            return value * metrics.density
        }
    }

    companion object {
        private val DiffCallback = object : DiffUtil.ItemCallback<MainButton>() {
            override fun areItemsTheSame(oldItem: MainButton, newItem: MainButton): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: MainButton, newItem: MainButton): Boolean {
                // Relies on MainButton's equals, so any difference that equals detects causes a
                // rebind.
                return oldItem == newItem
            }
        }

        /**
         * Color.parseColor throws on input it cannot read; runCatching turns any such failure into
         * the fallback, so a bad string does not stop binding.
         */
        private fun safeColor(hex: String, fallback: Int): Int {
            return runCatching { Color.parseColor(hex) }.getOrDefault(fallback)
        }
    }
}
