package com.pro.launcher

import com.pro.launcher.model.LauncherPlan

class DisplayOrderComparator<T> : Comparator<LauncherPlan> {
    /**
     * Plans are ordered by ascending displayOrder; the type parameter T is unused.
     */
    override fun compare(a: LauncherPlan, b: LauncherPlan): Int = compareValues(a.displayOrder, b.displayOrder)
}
