package com.ralteto.quantum

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.device.SafeSoundRepository
import com.galrifen.jbl.core.data.repository.device.SpatialSoundRepository
import com.galrifen.jbl.standin.headset.BesStandIn
import com.galrifen.jbl.standin.headset.LorvevelStandIn
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 10 on a BES headset: a card's switch reaches the headset and shows again on the reopened dashboard. */
class Headset360CardsTest : HeadsetFeaturesTest("20a6", "Headset 360X") {
    private fun limiter() = ((headset as BesStandIn).featureValue(DeviceInfoFeature.SafeSoundStatus) as SafeSoundFeatureInfo).status

    private fun limiterShown() = runBlocking { koin<SafeSoundRepository>().getSafeSoundInfo().first().on }

    /** Job 10: the max volume limiter switch turns the headset's limiter on; reopened, the card shows it on. */
    @Test
    fun maxVolumeLimiterIsSetAndShownAgain() {
        openDashboard()
        clickSwitchBeside("Max volume limiter")
        settleUntil { limiter() == 1 && limiterShown() }
        assertEquals(1, limiter())
        reopenDashboard("Max volume limiter")
        // The switch shows on: a tap turns the limiter off.
        clickSwitchBeside("Max volume limiter")
        settleUntil { limiter() == 0 }
        assertEquals(0, limiter())
    }
}

/** Job 10 on a chip vendor headset: the spatial sound card's switch and mode reach the headset and show again. */
class Headset910CardsTest : HeadsetFeaturesTest("2089", "Headset 910") {
    private fun spatialSound() = (headset as LorvevelStandIn).setting("SPATIAL_SOUND_STATUS")

    private fun shown() = runBlocking { koin<SpatialSoundRepository>().getSpatialSoundInfo().first().state.code }

    /** Settles until the headset holds spatial sound [code] and the app has its answer. */
    private fun settleUntilSpatialSound(code: Int) {
        settleUntil { spatialSound() == code && shown() == code }
        assertEquals(code, spatialSound())
    }

    private fun clickHeadTracking() =
        // The mode's button sits above its label.
        compose.onNodeWithText("Head tracking").performScrollTo().performTouchInput { click(Offset(centerX, -20.dp.toPx())) }

    /** Job 10: spatial sound switched on and set to head tracking; reopened, the card shows head tracking on. */
    @Test
    fun spatialSoundIsSetAndShownAgain() {
        openDashboard()
        // The lighting card above grows once the headset told its lighting (Ocean): a tap waits for it.
        settleUntilShown("Ocean")
        clickSwitchBeside("Spatial sound")
        settleUntilSpatialSound(SpatialSoundInfo.State.SpatialSound.code)
        clickHeadTracking()
        settleUntilSpatialSound(SpatialSoundInfo.State.SpatialSoundWithHeadTracker.code)
        reopenDashboard("Ocean")
        // The switch shows on: a tap turns spatial sound off; the next turns the shown mode, head tracking, back on.
        clickSwitchBeside("Spatial sound")
        settleUntilSpatialSound(SpatialSoundInfo.State.Off.code)
        clickSwitchBeside("Spatial sound")
        settleUntilSpatialSound(SpatialSoundInfo.State.SpatialSoundWithHeadTracker.code)
    }
}
