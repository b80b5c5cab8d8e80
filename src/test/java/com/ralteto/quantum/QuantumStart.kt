package com.ralteto.quantum

import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start command (`./build.sh start`): launches QuantumApplication and QuantumActivity from the real
 * manifest with the local server and a paired stand-in headset up (product `-Dstart.headset`, 2089 unless
 * set), and goes through a first start as a user does: the welcome and EULA consent, the product list with
 * the connected headset, and its dashboard. Each screen's text is printed and its picture written to
 * target/start/<screen>.png.
 */
@Config(qualifiers = "w360dp-h800dp")
class QuantumStart : AppTest(headsetPid = System.getProperty("start.headset", "2089"), acceptEula = false) {
    @Test
    fun start() {
        settle()
        show("welcome")
        compose.onNodeWithText("I have read and agree", substring = true)
            .performTouchInput { click(Offset(-18.dp.toPx(), 8.dp.toPx())) }
        compose.onNodeWithText("I agree to the terms").performClick()
        compose.onNodeWithText("Get started").performClick()
        // The permissions and location setting the product list asks for, as the user gives them.
        shadowOf(app).grantPermissions(*PERMISSIONS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        settleUntilShown("${headset!!.batteryLevel}%")
        show("products")

        val name = runBlocking { koin<ProductRepository>().findByPid(headset!!.productId) }!!.showName
        // The product card is the headset's picture, just above its name.
        compose.onNodeWithText(name).performScrollTo().performTouchInput { click(Offset(centerX, -60.dp.toPx())) }
        settleUntilShown("Skip")
        show("dashboard")
    }

    private fun show(screen: String) {
        val out = File(System.getProperty("start.dir", "target/start")).apply { mkdirs() }
        // As a user waits for the pictures to load and fade in: until the screen drawn a settle apart looks the same.
        var bitmap: Bitmap? = null
        settleUntil { draw().let { next -> next.sameAs(bitmap).also { bitmap = next } } }
        // Each window (the activity and any dialog over it) has a root of its own.
        println("== $screen\n" + compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
        File(out, "$screen.png").outputStream().use { bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${File(out, "$screen.png").absolutePath}")
    }

    private fun draw(): Bitmap {
        val view = compose.activity.window.decorView
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }
}
