/*
 * Sorts Channel values ascending by displayOrder; compareValues puts any null displayOrder first.
 */
package com.pro.launcher

import com.pro.launcher.model.Channel

internal class ChannelDisplayOrderComparator : Comparator<Channel> {
    override fun compare(a: Channel, b: Channel): Int = compareValues(a.displayOrder, b.displayOrder)
}
