package com.ralteto.quantum

import android.Manifest
import android.app.Application
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.galrifen.jbl.core.data.repository.legal.LegalRepository
import com.galrifen.jbl.core.network.internal.SERVER_URL_PROPERTY
import com.galrifen.jbl.standin.LocalServer
import com.galrifen.jbl.standin.headset.StandInHeadset
import com.galrifen.jbl.standin.headset.StandInHeadsets
import com.galrifen.jbl.sync.status.SyncStateManager
import com.lorvevel.adapter.harman.LorvevelHmSDK
import com.google.firebase.FirebaseApp
import com.ralteto.quantum.ui.main.QuantumActivity
import com.ralteto.quantum.ui.main.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * A test of one of the app's jobs: the app starts from its launcher activity with the stand-ins up
 * (the local server for the web hosts and, when [headsetPid] is set, a stand-in headset of that
 * product, paired and connected), past the EULA gate unless [acceptEula] is false.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest(
    private val headsetPid: String? = null,
    private val acceptEula: Boolean = true,
) {
    protected val app: Application get() = ApplicationProvider.getApplicationContext()
    protected lateinit var server: LocalServer
    protected var headset: StandInHeadset? = null

    @get:Rule(order = 0)
    val standIns = object : ExternalResource() {
        override fun before() {
            forgetEarlierTests()
            if (System.getProperty("robolectric.logging") == "stdout") Timber.plant(Timber.DebugTree())
            server = LocalServer().start()
            System.setProperty(SERVER_URL_PROPERTY, server.url)
            if (acceptEula) {
                runBlocking { koin<LegalRepository>().setLegalAccept() }
                // The permissions and location setting the product list asks for, as a user gives them.
                shadowOf(app).grantPermissions(*PERMISSIONS)
                app.getSystemService(LocationManager::class.java).let {
                    shadowOf(it).setLocationEnabled(true)
                    shadowOf(it).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
                }
            }
            headset = headsetPid?.let { StandInHeadsets.bringUp(app, it) }
        }

        override fun after() {
            Timber.uprootAll()
            StandInHeadsets.reset()
            System.clearProperty(SERVER_URL_PROPERTY)
            server.stop()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<QuantumActivity>()

    companion object {
        val PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.POST_NOTIFICATIONS,
        )
    }

    /**
     * Earlier tests ran in this JVM: forgets their once-per-process start-up state (the start-up work
     * done, analytics and Firebase started, the sync manager), as a new process would.
     */
    private fun forgetEarlierTests() {
        FirebaseApp.clearInstancesForTest()
        MainViewModel::class.java.getDeclaredField("syncInited").apply { isAccessible = true }.setBoolean(null, false)
        SyncStateManager::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        Class.forName("com.galrifen.jbl.core.analytics.Analytics").getDeclaredField("initialized")
            .apply { isAccessible = true }.setBoolean(null, false)
        // The chip vendor's SDK lives as long as the process: it forgets the earlier apps and their listeners.
        val sdk = LorvevelHmSDK.getInst()
        LorvevelHmSDK::class.java.getDeclaredField("mLorvevelSDK").apply { isAccessible = true }.set(sdk, null)
        listOf("mConnector", "mDeviceControl", "mEQControl", "mOTATask").forEach { name ->
            val part = LorvevelHmSDK::class.java.getDeclaredField(name).apply { isAccessible = true }.get(sdk)
            part.javaClass.declaredFields.filter { MutableCollection::class.java.isAssignableFrom(it.type) }
                .forEach { (it.apply { isAccessible = true }.get(part) as MutableCollection<*>).clear() }
        }
    }

    protected inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Settles until [done], as while the headset connects or a screen loads; at most [settles] times. [realMillis]: see [settle]. */
    protected fun settleUntil(settles: Int = 60, realMillis: Long = 20, done: () -> Boolean) {
        repeat(settles) {
            if (done()) return
            settle(realMillis = realMillis)
        }
    }

    /** Settles until [text] shows (or, when [shown] is false, is gone). */
    protected fun settleUntilShown(text: String, shown: Boolean = true) = settleUntil { isShown(text) == shown }

    /** Whether [text] shows now. */
    protected fun isShown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Clicks the bottom bar's tab at [index] (0 Products, 1 Settings): its icons carry no text. */
    protected fun clickTab(index: Int) {
        val bottom = compose.onRoot().fetchSemanticsNode().boundsInRoot.bottom
        val tabs = compose.onAllNodes(hasClickAction())
        val left = tabs.fetchSemanticsNodes()
            .filter { it.boundsInRoot.top > bottom - 100 * compose.density.density }
            .sortedBy { it.boundsInRoot.left }
        click(left[index])
        settle(500)
    }

    /** Clicks [node] itself: an index into a list of nodes points at another node once the screen adds or drops one. */
    protected fun click(node: SemanticsNode) =
        compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performClick()

    protected fun openSettings() {
        settle()
        clickTab(1)
    }

    /**
     * Lets the app's background work (the headset link, the local server) run for a while: the emulated clock moves
     * 100 ms for each [realMillis] of real time, as the stand-ins answer in real time.
     */
    protected fun settle(millis: Long = 1500, realMillis: Long = 20) {
        repeat((millis / 100).toInt()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(realMillis)
        }
        compose.waitForIdle()
    }
}
