package com.ralteto.quantum

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.network.internal.SERVER_URL_PROPERTY
import com.galrifen.jbl.protocol5.TeaCodec.toTeaFeature
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.features.misc.GameChatBalance
import com.galrifen.jbl.protocol5.features.misc.TotalPlaybackTime
import com.galrifen.jbl.protocol5.features.misc.TotalPowerOnTime
import com.galrifen.jbl.standin.LocalServer
import com.galrifen.jbl.standin.headset.HidStandIn
import com.galrifen.jbl.standin.headset.LorvevelStandIn
import com.galrifen.jbl.standin.headset.Protocol5StandIn
import com.quavorio.sdk.message.AutoOffInfo
import java.io.File
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/** Jobs 35 and 36 on a pair of earbuds, whose firmware 1.1.0 the local server offers. */
class SupportTest : HeadsetFeaturesTest("207d", "Earbuds TWS") {
    private val earbuds get() = headset as LorvevelStandIn

    @get:Rule
    val folder = TemporaryFolder()

    private fun otaFiles() = runBlocking { koin<OtaRepository>().getOtaFilesByPid("207d").first() }

    /** Job 35: the update offered on the support screen is flashed to the earbuds, which then report 1.1.0. */
    @Test
    fun firmwareUpdateIsFlashedToTheEarbuds() {
        updateFromSupport()
        // The earbuds restart on the new firmware. When they drop after Done, the app goes back to the product list
        // until they reconnect; when they were back before it, Done goes back to Support, which reads the new version.
        settleUntil { isShown("V1.1.0") || isShown("80%") }
        if (!isShown("V1.1.0")) {
            compose.onNodeWithText("Earbuds TWS").performScrollTo().performTouchInput { click(Offset(centerX, -60.dp.toPx())) }
            settleUntilShown("Support")
            openCard("Support")
            settleUntilShown("V1.1.0")
        }
        compose.onNodeWithText("V1.1.0").assertExists()
        compose.onNodeWithText("Update").assertDoesNotExist()
        assertEquals("1.1.0", earbuds.firmwareVersion)
    }

    /** Job 36: with the dashboard open, the support card downloads the new firmware, checked by its SHA-256. */
    @Test
    fun supportCardPreDownloadsTheFirmware() {
        openDashboard()
        settleUntil { otaFiles().isNotEmpty() }
        val file = otaFiles().single()
        assertEquals("1.1.0", file.version.rawString)
        assertEquals(sha256(File(FOTA, "firmware_1.1.0.bin")), sha256(File(file.file)))
    }

    /** Job 36: a download that does not match the config's SHA-256 is not kept, so no update is offered. */
    @Test
    fun corruptedDownloadIsRefused() {
        // A server whose firmware file was changed after its config was made.
        serveEditedCopy { files ->
            val fota = File(files, FOTA.path.removePrefix("stubs/server-files/"))
            File(fota, "fota_config.json").writeText(URL("${server.url}/$FOTA_URL/fota_config.json").readText())
            File(fota, "firmware_1.1.0.bin").appendBytes(byteArrayOf(1))
        }
        openDashboard()
        settleUntil { File(app.filesDir, "ota").list().orEmpty().isNotEmpty() }
        openCard("Support")
        settle()
        assertTrue(File(app.filesDir, "ota").list().orEmpty().isNotEmpty())
        assertEquals(emptyList<Any>(), otaFiles())
        compose.onNodeWithText("Update").assertDoesNotExist()
    }

    /** Job 35: a user who picked Norsk reads the update's Norwegian notes, not the Dutch ones. */
    @Test
    fun norwegianUserSeesTheNorwegianNotes() {
        serveEditedCopy { files ->
            File(files, "$FOTA_URL/whats_new.json").writeText(
                """{"nl": {"title": "Wat is nieuw", "content": ["Betere verbinding."]}, "no": {"title": "Hva er nytt", "content": ["Bedre tilkobling."]}}"""
            )
        }
        openDashboard()
        compose.activity.onBackPressedDispatcher.onBackPressed()
        openSettings()
        compose.onNodeWithText("Language").performScrollTo().performClick()
        settleUntilShown("English")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Norsk"))
        compose.onNodeWithText("Norsk").performClick()
        settleUntilShown("Språk")
        compose.activity.onBackPressedDispatcher.onBackPressed()
        clickTab(0)
        openProduct("Støtte")
        openCard("Støtte")
        settleUntilShown("Oppdater")
        compose.onNodeWithText("Oppdater").performScrollTo().performClick()
        settleUntilShown("1. Bedre tilkobling.")
        compose.onNodeWithText("1. Bedre tilkobling.").assertExists()
    }

    /** Restarts the local server on a copy of its files, changed by [edit], and points the app at it. */
    private fun serveEditedCopy(edit: (File) -> Unit) {
        val files = folder.newFolder()
        File("stubs/server-files").copyRecursively(files)
        edit(files)
        server.stop()
        server = LocalServer(files).start()
        System.setProperty(SERVER_URL_PROPERTY, server.url)
    }

    private fun sha256(file: File) = MessageDigest.getInstance("SHA-256").digest(file.readBytes()).toList()

    companion object {
        const val FOTA_URL = "ota-storage.example/quantum_platform/fota/207d"
        val FOTA = File("stubs/server-files/$FOTA_URL")
    }
}

/** Jobs 32 and 33 on a headset. */
class SupportScreenTest : HeadsetFeaturesTest("2089", "Headset 910") {
    private val headset910 get() = headset as LorvevelStandIn

    /** Job 32: the support screen shows the guides and the headset's version, and resets the headset. */
    @Test
    fun supportScreenShowsGuidesAndResetsTheHeadset() {
        headset910.changeSetting("AUTO_OFF_INFO_STATUS", AutoOffInfo().apply { isOn = true; time = 60 })
        openSupport()
        // Job 33: the 910 counts no usage, so a double tap on the title opens no usage summary.
        compose.onNodeWithText("Support").performTouchInput { doubleClick() }
        settle()
        compose.onNodeWithText("Playback time").assertDoesNotExist()
        compose.onNodeWithText("Quick start guide").assertExists()
        compose.onNodeWithText("V1.0.0").assertExists()
        compose.onNodeWithText("Reset to factory settings").performScrollTo().performClick()
        settleUntilShown("Reset")
        compose.onNodeWithText("Reset").performClick()
        // The headset restores its settings one by one: the setting may be missing for a moment.
        settleUntil { (headset910.setting("AUTO_OFF_INFO_STATUS") as? AutoOffInfo)?.time == 30 }
        assertEquals(30, (headset910.setting("AUTO_OFF_INFO_STATUS") as AutoOffInfo).time)
    }
}

/** Jobs 32 and 35 on a headset of protocol 5 (BLE), whose firmware 1.1.0 the local server offers. */
class Headset950SupportTest : HeadsetFeaturesTest("2128", "Headset 950") {
    private val standIn get() = headset as Protocol5StandIn
    private fun balance() = (standIn.featureValue(20) as GameChatBalance).value

    /** Job 32: the factory reset restores the headset's defaults: its game/chat balance back on at 50. */
    @Test
    fun factoryResetRestoresTheHeadsetsDefaults() {
        standIn.changeFeature(GameChatBalance(Bit8_7_60_Value(false, 80)).toTeaFeature())
        openSupport()
        compose.onNodeWithText("Reset to factory settings").performScrollTo().performClick()
        settleUntilShown("Reset")
        compose.onNodeWithText("Reset").performClick()
        settleUntil { balance() == Bit8_7_60_Value(true, 50) }
        assertEquals(Bit8_7_60_Value(true, 50), balance())
    }

    /** Job 32: the product tour brings the first-visit guide back on the dashboard. */
    @Test
    fun productTourShowsTheGuideAgain() {
        openSupport()
        compose.onNodeWithText("Product tour").performScrollTo().performClick()
        settleUntilShown("Skip")
        compose.onNodeWithText("Skip").assertExists()
    }

    /** Job 35: the update offered on the support screen is sent to the headset, which restarts on 1.1.0. */
    @Test
    fun firmwareUpdateIsSentToTheHeadset() {
        updateFromSupport()
        // The headset restarted and the app reconnected: done goes back to the support screen, which
        // shows the version read from the headset again, each part in two digits as on protocol 5.
        settleUntilShown("V01.01.00")
        compose.onNodeWithText("V01.01.00").assertExists()
        assertEquals("1.1.0", standIn.firmwareVersion)
    }
}

/** Job 35 on the wireless microphone's USB dongle, whose firmware 1.1.0 the local server offers. */
class WirelessMicSupportTest : HeadsetFeaturesTest("20ed", "Wireless microphone") {
    /** The dongle's dashboard shows no guide. */
    override fun openDashboard() = openProduct("Support")

    /** Job 35: the update offered on the support screen is sent to the dongle, which restarts on 1.1.0. */
    @Test
    fun firmwareUpdateIsSentToTheDongle() {
        updateFromSupport()
        settleUntilShown("V1.1.0")
        compose.onNodeWithText("V1.1.0").assertExists()
        assertEquals("1.1.0", (headset as HidStandIn).firmwareVersion)
    }
}

/** Job 33 on a headset that counts its usage. */
class DeviceUsageTest : HeadsetFeaturesTest("2128", "Headset 950") {
    /** Job 33: a double tap on the support screen's title opens the usage summary with the hours the headset has counted. */
    @Test
    fun usageSummaryShowsTheHeadsetsHours() {
        (headset as Protocol5StandIn).apply {
            changeFeature(TotalPlaybackTime(150).toTeaFeature())
            changeFeature(TotalPowerOnTime(600).toTeaFeature())
        }
        openSupport()
        compose.onNodeWithText("Support").performTouchInput { doubleClick() }
        settleUntilShown("10 hours")
        compose.onNodeWithText("Playback time").assertExists()
        compose.onNodeWithText("3 hours").assertExists()
    }
}
