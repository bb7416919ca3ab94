/*
 * Shows channels as cards with a name and a logo loaded by Glide. A click reports the bound
 * channel to the adapter's callback. Click and focus listeners are set again on every bind,
 * replacing those left from the channel the view showed before.
 */
package com.pro.launcher.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pro.launcher.R
import com.pro.launcher.databinding.ItemChannelBinding
import com.pro.launcher.model.Channel

class ChannelAdapter(
    private val onClick: (Channel) -> Unit
) : ListAdapter<Channel, ChannelAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class Holder(
        private val binding: ItemChannelBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Channel) {
            binding.channelName.text = item.name
            // A null or blank logo URL loads the placeholder resource. fitCenter scales the logo
            // to fit inside the view without cropping.
            Glide.with(binding.channelLogo)
                .load(item.logoUrl?.takeIf { it.isNotBlank() } ?: R.drawable.placeholder_icon)
                .placeholder(R.drawable.placeholder_icon)
                .error(R.drawable.placeholder_icon)
                .fitCenter()
                .into(binding.channelLogo)

            binding.channelCard.setOnClickListener { onClick(item) }
            // A focused card scales to 1.06 over 120ms. Its translationZ of 16 or 1 is in raw
            // pixels, not scaled by density.
            binding.channelCard.setOnFocusChangeListener { view, hasFocus ->
                view.animate()
                    .scaleX(if (hasFocus) 1.06f else 1f)
                    .scaleY(if (hasFocus) 1.06f else 1f)
                    .translationZ(if (hasFocus) 16f else 1f)
                    .setDuration(120)
                    .start()
            }
        }
    }

    /**
     * Items match by id, and their contents are compared with Channel's own equals.
     */
    private object Diff : DiffUtil.ItemCallback<Channel>() {
        override fun areItemsTheSame(oldItem: Channel, newItem: Channel): Boolean = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Channel, newItem: Channel): Boolean = oldItem == newItem
    }
}
