/*
 * Picks which dashboard card to show from a card-name string and wires it to the navigation and
 * snackbar callbacks that the caller passes in. Every branch gets the same modifier. That modifier
 * makes the card full width and reports the card's laid-out bounds, tagged with its name, through
 * onCardPositionChange. The ASC variants and the microphone card get a Koin view model built with
 * the current product as a parameter. The other cards are called with only a modifier and
 * callbacks. A name that matches no branch is logged as an error and shows nothing.
 */
package com.galrifen.jbl.feature.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.model.data.Earbuds
import com.galrifen.jbl.feature.asc.screen.AscCardScreen
import com.galrifen.jbl.feature.asc.screen.AscNoAaCardScreen
import com.galrifen.jbl.feature.asc.screen.AscNoAncCardScreen
import com.galrifen.jbl.feature.asc.screen.AscNoTtCardScreen
import com.galrifen.jbl.feature.asc.viewmodel.AscCardViewModel
import com.galrifen.jbl.feature.asc.viewmodel.AscNoAaCardViewModel
import com.galrifen.jbl.feature.asc.viewmodel.AscNoAncCardViewModel
import com.galrifen.jbl.feature.asc.viewmodel.AscNoTtCardViewModel
import com.galrifen.jbl.feature.audiosource.screen.AudioSourceCardScreen
import com.galrifen.jbl.feature.autoplaypause.AutoPlayPauseCardScreen
import com.galrifen.jbl.feature.checkmybestfit.screen.CheckMyBestFitCardScreen
import com.galrifen.jbl.feature.donglepairing.screen.DonglePairingCardScreen
import com.galrifen.jbl.feature.equalizer.screen.EqualizerCardScreen
import com.galrifen.jbl.feature.findmybuds.screen.FindMyBudsCardScreen
import com.galrifen.jbl.feature.gamechatbalance.GameChatBalanceCardScreen
import com.galrifen.jbl.feature.gesture.screen.GestureCardScreen
import com.galrifen.jbl.feature.ledbrightness.LedBrightnessCardScreen
import com.galrifen.jbl.feature.leftrightsoundbalance.LeftRightSoundBalanceCardScreen
import com.galrifen.jbl.feature.lighting.screen.LightingCardScreen
import com.galrifen.jbl.feature.manualpairing.ManualPairingCardScreen
import com.galrifen.jbl.feature.microphone.MicrophoneCardScreen
import com.galrifen.jbl.feature.microphone.MicrophoneCardViewModel
import com.galrifen.jbl.feature.noisesuppression.NoiseSuppressionCardScreen
import com.galrifen.jbl.feature.powersaving.screen.PowerSavingCardScreen
import com.galrifen.jbl.feature.safesound.SafeSoundCardScreen
import com.galrifen.jbl.feature.smartaudiogaming.model.SmartAudioGamingMode
import com.galrifen.jbl.feature.smartaudiogaming.screen.SmartAudioGamingCardScreen
import com.galrifen.jbl.feature.soundeffect.SoundEffectCardScreen
import com.galrifen.jbl.feature.spatialsound.SpatialSoundCardScreen
import com.galrifen.jbl.feature.support.screen.SupportCardScreen
import com.galrifen.jbl.feature.voiceassistant.screen.VoiceAssistantCardScreen
import com.galrifen.jbl.feature.voiceprompts.screen.VoicePromptsCardScreen

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

import timber.log.Timber

/**
 * Logger tagged "CreateCard". It is a getter, so each read calls Timber.tag again rather than
 * reusing a stored tree.
 */
private val logger: Timber.Tree
    get() = Timber.tag("CreateCard")

/**
 * Shows one card for cardName. The address is captured in the click lambdas that need it. The
 * product goes to Koin view model parameters and, through its pid, to manual pairing. The other
 * callbacks are either forwarded as they are or wrapped to fill in extra arguments.
 */
@Composable
fun CreateCard(
    address: String,
    product: Product,
    cardName: String,
    onPopBack: () -> Unit,
    onShowSnackbar: suspend (String, String?) -> Boolean,
    onCardPositionChange: (Rect, String) -> Unit,
    onVoicePromptsClick: (String) -> Unit,
    onDonglePairingClick: (String) -> Unit,
    onGestureClick: (String, deviceType: Earbuds) -> Unit,
    onEqualizerClick: (String) -> Unit,
    onSupportClick: (String) -> Unit,
    onCheckMyBestFitClick: (String) -> Unit,
    onFindMyBudsClick: (String) -> Unit,
    onPowerSavingClick: (String) -> Unit,
    onCardReOrderClick: (String) -> Unit,
    onLightingCardClick: (String) -> Unit,
    onManualPairingClick: (String) -> Unit,
    onCustomizeAncClick: (String) -> Unit,
    onVoiceAssistantCardClick: (String) -> Unit,
    onSmartAudioGamingSwitchingClick: (String, SmartAudioGamingMode) -> Unit
) {
    // Density is read from the composition so that the fixed dp offset can be turned into pixels,
    // the unit that layout bounds use.
    val density = LocalDensity.current
    // The offset is 16dp in pixels. At density 2.0 it is 32px, and at density 3.0 it is 48px.
    val widthScrollBar = with(density) { 16.dp.toPx() }
    // key ties this group's composition identity to the card name rather than to its call
    // position. When the caller reorders cards, state remembered inside a card stays with that
    // card.
    key(cardName) {
        // This single modifier is built once per composition and handed to whichever branch runs.
        // As a result, every card is measured the same way and reports its position.
        val modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .onGloballyPositioned {
                // boundsInParent gives the card's rectangle in pixels, relative to the parent
                // layout.
                val root = it.boundsInParent()
                // Left and right are both shifted by the same offset, so the width stays the same
                // and the rectangle moves right. Top and bottom are kept. For example, bounds of
                // 0..1000 at density 2.0 become 32..1032.
                val stretchedRect = Rect(root.left + widthScrollBar, root.top, root.right + widthScrollBar, root.bottom)
                // This runs every time the card's global position changes, such as on layout or
                // scroll. The callback can therefore fire often, and the name tells the caller
                // which card moved.
                onCardPositionChange(stretchedRect, cardName)
            }

        // Each branch needs an exact, case-sensitive match with the name the caller supplies. Some
        // names have no "Card" suffix, such as "GameChatBalance" and "AscCardNoAA".
        when (cardName) {
            "EQCard" -> {
                // The card's click carries no data, so the lambda adds the dashboard address
                // before navigating.
                EqualizerCardScreen(
                    modifier = modifier,
                    onClick = { onEqualizerClick(address) },
                    onShowSnackbar = onShowSnackbar,
                )
            }
            "PowerSavingCard" -> {
                // The callback is forwarded as it is, so the card screen itself supplies the
                // String argument.
                PowerSavingCardScreen(
                    modifier = modifier,
                    onPowerSavingClick = onPowerSavingClick,
                    onShowSnackbar = onShowSnackbar
                )
            }
            "VoicePromptCard" -> {
                VoicePromptsCardScreen(
                    modifier = modifier,
                    onClick = { onVoicePromptsClick(address) },
                    onShowSnackbar = onShowSnackbar
                )
            }
            "SafeSoundCard" -> {
                SafeSoundCardScreen(
                    modifier = modifier,
                    onShowSnackbar = onShowSnackbar
                )
            }
            "DonglePairingCard" -> {
                // The pairing callback is forwarded unchanged, and the card provides its own
                // String.
                DonglePairingCardScreen(
                    modifier = modifier,
                    onShowSnackbar = onShowSnackbar,
                    onClick = onDonglePairingClick
                )
            }

            "GestureCard" -> {
                // The card supplies the String, and the device type is always Earbuds.Left for
                // this route.
                GestureCardScreen(
                    modifier = modifier,
                    onShowSnackbar = onShowSnackbar,
                    onClick = { onGestureClick.invoke(it, Earbuds.Left) }
                )
            }


            "AudioSourceCard" -> {
                AudioSourceCardScreen(
                    modifier = modifier,
                    onShowSnackbar = onShowSnackbar)
            }

            "NoiseSuppressionCard" -> {
                // Only a modifier is passed, so this card exposes no navigation or snackbar hook
                // here.
                NoiseSuppressionCardScreen(
                    modifier = modifier,
                )
            }

            "CheckMyBestFitCard" -> {
                CheckMyBestFitCardScreen(
                    modifier = modifier,
                    onClick = { onCheckMyBestFitClick(address) },
                    onShowSnackbar = onShowSnackbar
                )
            }

            "SpatialSoundCard" -> {
                SpatialSoundCardScreen(
                    modifier = modifier,
                )
            }

            "GameChatBalance" -> {
                GameChatBalanceCardScreen(
                    modifier = modifier,
                )
            }

            "AutoPlayPauseCard" -> {
                AutoPlayPauseCardScreen(
                    modifier = modifier,
                )
            }

            "SoundEffectCard" -> {
                SoundEffectCardScreen(
                    modifier = modifier,
                )
            }

            "FindMyBudCard" -> {
                // The card screen supplies the String, and the callback is passed through.
                FindMyBudsCardScreen(
                    modifier = modifier,
                    onClick = onFindMyBudsClick,
                    onShowSnackbar = onShowSnackbar
                )
            }

            "ManualPairingCard" -> {
                // Manual pairing receives the product's pid, not the device address used by most
                // other branches.
                ManualPairingCardScreen(
                    modifier = modifier,
                    onNavigateToDetail = { onManualPairingClick(product.pid) }
                )
            }

            "SupportCard" -> {
                // Passed through unchanged, and the card supplies the String argument.
                SupportCardScreen(
                    modifier = modifier,
                    onClick = onSupportClick
                )
            }


            "LightingCard" -> {
                LightingCardScreen(
                    modifier = modifier,
                    onLightingCardClick = onLightingCardClick
                )
            }

            "LeftRightBalanceCard" -> {
                LeftRightSoundBalanceCardScreen(
                    modifier = modifier,
                    onShowSnackbar = onShowSnackbar
                )
            }

            "LedBrightnessCard" -> {
                LedBrightnessCardScreen(
                    modifier = modifier,
                )
            }

            "SmartGamingAudioCard" -> {
                // The switching callback gets both the String and the chosen SmartAudioGamingMode
                // straight from the card.
                SmartAudioGamingCardScreen(
                    modifier = modifier,
                    onShowSnackbar = onShowSnackbar,
                    onSwitchingClick = onSmartAudioGamingSwitchingClick
                )
            }
            "AscCard" -> {
                // Koin resolves the view model from the current ViewModelStoreOwner and passes the
                // product as a definition parameter. The parameters are used when the instance is
                // created, and an existing instance is returned as it is.
                val ascViewModel = koinViewModel<AscCardViewModel> { parametersOf(product) }
                AscCardScreen(
                    ascCardViewModel = ascViewModel,
                    modifier = modifier,
                    onShowSnackbar = onShowSnackbar,
                    onCustomizeAncClick = onCustomizeAncClick
                )
            }

            "AscCardNoAA" -> {
                // This follows the same pattern as the full ASC card but uses the variant's own
                // view model type. No customize callback is wired here.
                val ascViewModel = koinViewModel<AscNoAaCardViewModel> { parametersOf(product) }
                AscNoAaCardScreen(
                    ascNoAaCardViewModel = ascViewModel,
                    modifier = modifier,
                    onShowSnackbar = onShowSnackbar
                )
            }


            "AscCardNoAnc" -> {
                // Again a product-parameterised view model, this time for the no-ANC variant. Only
                // the snackbar callback is passed.
                val ascViewModel = koinViewModel<AscNoAncCardViewModel> { parametersOf(product) }
                AscNoAncCardScreen(
                    onShowSnackbar=onShowSnackbar,
                    ascNoAncCardViewModel = ascViewModel,
                    modifier = modifier,
                )
            }

            "VoiceAssistantCard" -> {
                // The assistant callback is forwarded, and the card supplies the String.
                VoiceAssistantCardScreen(
                    modifier = modifier,
                    onClick = onVoiceAssistantCardClick,
                    onShowSnackbar = onShowSnackbar
                )
            }

            "MicrophoneCard" -> {
                // The microphone card gets its own view model, built with the product. No
                // callbacks are passed.
                val microphoneCardViewModel = koinViewModel<MicrophoneCardViewModel> { parametersOf(product) }
                MicrophoneCardScreen(
                    microphoneCardViewModel = microphoneCardViewModel,
                    modifier = modifier,
                )
            }

            "AscCardNoTT" -> {
                // This is the fourth ASC variant, and its view model is obtained the same way.
                // Note that this screen's parameter is named viewModel.
                val ascViewModel = koinViewModel<AscNoTtCardViewModel> { parametersOf(product) }
                AscNoTtCardScreen(
                    viewModel = ascViewModel,
                    modifier = modifier,
                    onShowSnackbar = onShowSnackbar
                )
            }

            else -> Timber.tag("CreateCard").e("%s no found", cardName)

        }
    }
}
