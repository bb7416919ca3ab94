/*
 * Sorts AppItem values ascending by displayOrder; compareValues puts any null displayOrder first.
 */
package com.pro.launcher

import com.pro.launcher.model.AppItem

internal class AppItemDisplayOrderComparator : Comparator<AppItem> {
    override fun compare(a: AppItem, b: AppItem): Int = compareValues(a.displayOrder, b.displayOrder)
}
