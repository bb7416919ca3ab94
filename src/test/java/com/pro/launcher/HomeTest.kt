package com.pro.launcher

import androidx.core.view.isVisible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class HomeTest : LauncherTestBase() {
    @Test
    fun homeLoadsFromThePanel() {
        reply("api/home.php", """{"success":true,"branding":{"launcher_name":"Minha TV"},
            "buttons":[{"id":2,"name":"B","display_order":2},{"id":1,"name":"A","display_order":1}],
            "apps":[{"id":1,"name":"Player","package_name":"com.example.player"}],
            "channels":[{"id":1,"name":"Canal 1"}]}""")
        val activity = startHome().get()
        waitUntil { activity.binding.statusText.text.startsWith("Online") }
        assertEquals("Minha TV", activity.binding.launcherNameText.text.toString())
        assertEquals(2, activity.binding.buttonsRecycler.adapter!!.itemCount)
        assertEquals(2, activity.appAdapter.itemCount)
        assertFalse(activity.binding.blockedOverlay.isVisible)
    }
}
