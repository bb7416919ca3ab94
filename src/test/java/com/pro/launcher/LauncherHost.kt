package com.pro.launcher

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host that starts the launcher (README, "Start"): ProApplication, then MainActivity from the
 * HOME intent, against the panel at Constants.BASE_URL. Not part of the test suite (surefire's
 * default names leave it out); run with `mvn test -Dtest=LauncherHost`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherHost {
    @Test
    fun run() {
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val controller = Robolectric.buildActivity(MainActivity::class.java, home).setup()
        val activity = controller.get()
        // Two device syncs (30 s apart) and the home request, on the main looper's clock.
        repeat(40) {
            // Each tick moves the main looper's clock 1 s, and the sleep gives the network threads
            // real time to answer before the next tick; 40 ticks cover the two syncs 30 s apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(150)
        }
        val root = activity.window.decorView
        texts(root).forEach { println("screen: $it") }
        // Drawn after the looper work above, so the picture shows the home as it stands after the
        // syncs.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/launcher-home.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
        controller.pause().stop().destroy()
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view is dropped with its whole subtree, so only text that is on screen is
        // printed.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString().replace('\n', ' '))
        else -> emptyList()
    }
}
