package com.pro.launcher

import com.pro.launcher.model.LauncherPlan

class DisplayOrderComparator : Comparator<LauncherPlan> {
    /**
     * Plans are ordered by ascending displayOrder.
     */
    override fun compare(a: LauncherPlan, b: LauncherPlan): Int = compareValues(a.displayOrder, b.displayOrder)
}
