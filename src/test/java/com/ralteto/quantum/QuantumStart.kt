package com.ralteto.quantum

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import com.ralteto.quantum.ui.main.QuantumActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (`./build.sh start`): launches QuantumApplication and QuantumActivity from the real
 * manifest, writes a screenshot of what shows to target/start/screen.png and prints the screen's text.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuantumStart {
    @get:Rule
    val compose = createAndroidComposeRule<QuantumActivity>()

    @Test
    fun start() {
        compose.waitForIdle()
        val out = File(System.getProperty("start.dir", "target/start")).apply { mkdirs() }
        // Each window (the activity and any dialog over it) has a root of its own.
        println(compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${File(out, "screen.png").absolutePath}")
    }
}
