/*
 * Comparator that orders LauncherPlan values by ascending displayOrder, using compareValues.
 */
package com.pro.launcher

import com.pro.launcher.model.LauncherPlan

class LicenseStateComparator : Comparator<LauncherPlan> {
    override fun compare(a: LauncherPlan, b: LauncherPlan): Int {
        return compareValues(a.displayOrder, b.displayOrder)
    }
}
