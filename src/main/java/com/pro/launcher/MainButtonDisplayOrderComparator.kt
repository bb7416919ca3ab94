/*
 * Sorts MainButton values ascending by displayOrder; compareValues puts any null displayOrder
 * first.
 */
package com.pro.launcher

import com.pro.launcher.model.MainButton

internal class MainButtonDisplayOrderComparator : Comparator<MainButton> {
    override fun compare(a: MainButton, b: MainButton): Int = compareValues(a.displayOrder, b.displayOrder)
}
