/*
 * Renders the dashboard for a connected earbud product. DashboardScreen collects the view model's
 * UiState and passes it, with the navigation callbacks, into DashboardContent. DashboardContent
 * hosts the top bar, the user-profile menu, the snackbar and the onboarding mask around
 * DashBoardScreenBody. The body shows a spinner while Loading; on Success it shows a scrolling
 * column with a header and one card per entry in cards. Each card reports its bounds into a shared
 * MaskState, and the same ScrollState drives both the column and that mask. When the state asks
 * for it, an in-app review prompt is launched through the Play Core review API and reported back
 * to the view model.
 */
package com.galrifen.jbl.feature.dashboard

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumIconButton
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.component.QuantumTopAppBar
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.model.data.Earbuds
import com.galrifen.jbl.core.ui.component.UserProfileButtonData
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.dashboard.mask.CardTip
import com.galrifen.jbl.feature.dashboard.mask.MaskState
import com.galrifen.jbl.feature.dashboard.mask.MaskView
import com.galrifen.jbl.feature.dashboard.mask.Position
import com.galrifen.jbl.feature.dashboard.mask.rememberMaskState
import com.galrifen.jbl.feature.dashboard.view.OptionAction
import com.galrifen.jbl.feature.dashboard.view.PopOptionView
import com.galrifen.jbl.feature.smartaudiogaming.model.SmartAudioGamingMode
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so each access calls Timber.tag again and every log line
 * from this file carries the DashboardScreen tag.
 */
private val logger: Timber.Tree
    get() = Timber.tag("DashboardScreen")

/**
 * Binds the Koin-provided DashboardViewModel to the stateless DashboardContent. Only two callbacks
 * are wired to the view model here: onboarding exit and rating-dialog display. The other click
 * callbacks pass straight through to the caller, which receives the device address string.
 */
@Composable
fun DashboardScreen(
    dashboardViewModel: DashboardViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onVoicePromptsClick: (String) -> Unit,
    onDonglePairingClick: (String) -> Unit,
    onGestureClick: (String, Earbuds) -> Unit,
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
    onSmartAudioGamingSwitchingClick: (String, SmartAudioGamingMode) -> Unit,
    onUserProfileClick: (String) -> Unit,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so no
    // state is gathered for a hidden screen.
    val state by dashboardViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the whole state, so a log line is written each time a new state value arrives.
    LaunchedEffect(state) {
        logger.d("state=${state}")
    }

    // onOobeFinished receives true from the mask's Done button and false from its Later button,
    // and forwards that flag to exitOobe.
    DashboardContent(
        modifier = Modifier.fillMaxSize(),
        state = state,
        onBackClick = onBackClick,
        onOobeFinished = {
            logger.d("oobeFadeOutFinish")
            dashboardViewModel.exitOobe(it)
        },
        onRatingDialogDisplayed = dashboardViewModel::markRatingDialogDisplayed,
        onVoicePromptsClick = onVoicePromptsClick,
        onDonglePairingClick = onDonglePairingClick,
        onGestureClick = onGestureClick,
        onEqualizerClick = onEqualizerClick,
        onSupportClick = onSupportClick,
        onCheckMyBestFitClick = onCheckMyBestFitClick,
        onFindMyBudsClick = onFindMyBudsClick,
        onPowerSavingClick = onPowerSavingClick,
        onCardReOrderClick = onCardReOrderClick,
        onLightingCardClick = onLightingCardClick,
        onManualPairingClick = onManualPairingClick,
        onCustomizeAncClick = onCustomizeAncClick,
        onVoiceAssistantCardClick = onVoiceAssistantCardClick,
        onSmartAudioGamingSwitchingClick = onSmartAudioGamingSwitchingClick,
        onUserProfileClick = onUserProfileClick,
    )
}

/**
 * Stateless UI for the dashboard, driven entirely by the state argument and callbacks, which lets
 * the previews below render it without a view model. It owns the remembered UI-only state: scroll
 * position, mask targets, snackbar host, profile-menu visibility and the anchor bounds for that
 * menu.
 */
@Composable
fun DashboardContent(
    modifier: Modifier = Modifier,
    state: DashboardViewModel.UiState,
    onBackClick: () -> Unit,
    onOobeFinished: (Boolean) -> Unit,
    onRatingDialogDisplayed: () -> Unit,
    onVoicePromptsClick: (String) -> Unit,
    onDonglePairingClick: (String) -> Unit,
    onGestureClick: (String, Earbuds) -> Unit,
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
    onSmartAudioGamingSwitchingClick: (String, SmartAudioGamingMode) -> Unit,
    onUserProfileClick: (String) -> Unit,
) {
    // Created here rather than in the body so the same ScrollState can be handed to both
    // rememberMaskState and the scrolling column. That lets the mask follow scrolling of the cards
    // it highlights.
    val scrollState = rememberScrollState()
    // The mask dims everything outside its targets at 0.8 alpha; its targetList and positionMap
    // are filled from this composable and from the card callbacks in the body.
    val rowOfMaskState = rememberMaskState(
        scrollState,
        alpha = 0.8f,
    )

    (state as? DashboardViewModel.UiState.Success)?.run {
        // Reruns when the supported cards, product or card order change. Each run clears
        // targetList before filling it again.
        LaunchedEffect(supportOobeCards, product.name, cards) {
            // Clearing first keeps the list from growing on each rerun. It also means a later
            // early return leaves the list empty, so the MaskView check further down hides the
            // overlay.
            rowOfMaskState.targetList.clear()
            if (supportOobeCards.isNotEmpty()) {
                // With no tips configured for this product name, the effect ends with an empty
                // list and no onboarding mask is shown.
                val tipsMap = UiConfig.getOobeTips(product.name) ?: return@LaunchedEffect
                // Targets follow the order of cards, not of supportOobeCards. For example, cards
                // [A, B, C] with supported {C, A} yields tips for A then C. Every supported card
                // that is also shown must have an entry in tipsMap, or the !! throws inside the
                // effect.
                rowOfMaskState.targetList.addAll(cards.filter {
                    it in supportOobeCards
                }.map { CardTip(it, tipsMap[it]!!) })
                logger.d("cards=${rowOfMaskState.targetList}")
            }
        }
    }

    // Remembered so queued snackbars survive recomposition; showing them happens through the
    // coroutine scope below.
    val snackbarHostState = remember { QuantumSnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Holds Rect.Zero until the overflow button is laid out. It is then updated in window
    // coordinates and used as the anchor for PopOptionView.
    var userProfileButtonBounds by remember { mutableStateOf(Rect.Zero) }
    // Set by the overflow button and cleared both on dismiss and after an option is chosen, so the
    // menu never stays open after an action.
    var showUserProfileMenu by remember { mutableStateOf(false) }

    Box(modifier = modifier) {
        QuantumScaffold(modifier = Modifier.fillMaxSize(), topBar = {
            QuantumTopAppBar(title = {
                (state as? DashboardViewModel.UiState.Success)?.run {
                    // The title shrinks in 0.1sp steps from the current style's font size down to
                    // 12sp to fit on one line; only text still too long at 12sp is ellipsized. The
                    // title is empty while Loading.
                    BasicText(
                        text = state.product.showName,
                        autoSize = TextAutoSize.StepBased(
                            12.sp,
                            LocalTextStyle.current.fontSize,
                            0.1.sp
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = LocalTextStyle.current.merge(color = LocalContentColor.current)
                    )
                }
            }, modifier = Modifier.fillMaxWidth(), navigationIcon = {
                QuantumIconButton(
                    onClick = onBackClick
                ) {
                    // The back icon calls the same onBackClick that the body passes to cards as
                    // onPopBack.
                    Icon(
                        painter = painterResource(R.drawable.core_ui_ic_back),
                        contentDescription = stringResource(R.string.core_ui_action_back)
                    )
                }
            }, actions = {
                QuantumIconButton(
                    onClick = {
                        showUserProfileMenu = true
                    }, modifier = Modifier.onGloballyPositioned {
                        // Recorded on every global layout pass, so the menu anchor stays correct
                        // if the top bar moves.
                        userProfileButtonBounds = it.boundsInWindow()
                    }) {
                    // The overflow icon has no content description.
                    Icon(
                        painter = painterResource(R.drawable.core_ui_ic_more),
                        contentDescription = null,
                    )
                }
            })
        }, snackbarHost = {
            QuantumSnackbarHost(snackbarHostState)
        }, content = {
            DashBoardScreenBody(
                modifier = Modifier.fillMaxSize(),
                state = state,
                onBackClick = onBackClick,
                onRatingDialogDisplayed = onRatingDialogDisplayed,
                onVoicePromptsClick = onVoicePromptsClick,
                onDonglePairingClick = onDonglePairingClick,
                onGestureClick = onGestureClick,
                onEqualizerClick = onEqualizerClick,
                onSupportClick = onSupportClick,
                onCheckMyBestFitClick = onCheckMyBestFitClick,
                onFindMyBudsClick = onFindMyBudsClick,
                onPowerSavingClick = onPowerSavingClick,
                onCardReOrderClick = onCardReOrderClick,
                onLightingCardClick = onLightingCardClick,
                onManualPairingClick = onManualPairingClick,
                onCustomizeAncClick = onCustomizeAncClick,
                onVoiceAssistantCardClick = onVoiceAssistantCardClick,
                onSmartAudioGamingSwitchingClick = onSmartAudioGamingSwitchingClick,
                scrollState = scrollState,
                maskState = rowOfMaskState,
                onShowSnackbar = { message ->
                    scope.launch {
                        // Launched on the remembered scope so the non-composable onShowSnackbar
                        // lambda can return at once while the snackbar is shown.
                        showDashboardSnackbar(snackbarHostState, message)
                    }
                },
            )
        })

        // The profile menu exists only on Success with a non-null profileMenu; while Loading, the
        // overflow button sets the flag but nothing is drawn.
        if (state is DashboardViewModel.UiState.Success) {
            with(state) {
                profileMenu?.let {
                    // A preset profile is identified by its id alone. A custom one is drawn from
                    // its color, and its id is not passed to the button data.
                    val buttonData = if (it.isPreset) {
                        UserProfileButtonData.Preset(it.id)
                    } else {
                        UserProfileButtonData.Custom(
                            color = it.color
                        )
                    }
                    // Drawn inside the outer Box after the scaffold, so it sits above the scaffold
                    // content. Its visibility is controlled only by showUserProfileMenu.
                    PopOptionView(
                        profileTitle = it.name,
                        userProfileButtonData = buttonData,
                        showOption = showUserProfileMenu,
                        onDismissRequest = { showUserProfileMenu = false },
                        coverAt = userProfileButtonBounds,
                    ) { action ->
                        showUserProfileMenu = false
                        // Both actions navigate with the current device address from the Success
                        // state.
                        when (action) {
                            OptionAction.Reorder -> {
                                onCardReOrderClick(address)
                            }

                            OptionAction.Profile -> {
                                onUserProfileClick(address)
                            }
                        }
                    }
                }
            }
        }

        // All three conditions are needed: Success state, showOobe from the view model, and a
        // non-empty targetList. The last one depends on the effect above having found tips for at
        // least one shown card.
        if (state is DashboardViewModel.UiState.Success && state.showOobe && rowOfMaskState.targetList.isNotEmpty()) {
            // Drawn last in the Box, so it covers the scaffold and any open profile menu.
            MaskView(
                maskState = rowOfMaskState, onDoneClick = {
                    onOobeFinished(true)
                }, onLaterClick = {
                    onOobeFinished(false)
                })
        }
    }
}

/**
 * Chooses between the Loading spinner and the Success layout. On Success it also feeds layout
 * positions into maskState, and runs the rating prompt when shouldShowRatingDialog is true.
 */
@Composable
private fun DashBoardScreenBody(
    modifier: Modifier,
    state: DashboardViewModel.UiState,
    onBackClick: () -> Unit,
    onRatingDialogDisplayed: () -> Unit,
    onVoicePromptsClick: (String) -> Unit,
    onDonglePairingClick: (String) -> Unit,
    onGestureClick: (String, Earbuds) -> Unit,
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
    onSmartAudioGamingSwitchingClick: (String, SmartAudioGamingMode) -> Unit,
    scrollState: ScrollState,
    maskState: MaskState,
    onShowSnackbar: (String) -> Unit,
) {
    when (state) {
        // The when covers Loading and Success with no else branch, so a new UiState subtype must
        // be handled here.
        DashboardViewModel.UiState.Loading -> {
            Box(modifier = modifier, contentAlignment = Alignment.Center) {
                QuantumCircularProgressIndicator()
            }
        }

        is DashboardViewModel.UiState.Success -> with(state) {
            Box(modifier = modifier) {
                // The onGloballyPositioned call comes before the padding, so scrolledColumnRect is
                // the column's root-relative bounds including its 16dp side padding. The mask uses
                // it as the visible region of the scrolled content.
                Column(modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .onGloballyPositioned { coordinates ->
                        maskState.scrolledColumnRect = coordinates.boundsInRoot()
                    }
                    .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    // Recomputed only when product name, mid, audio channel or pid change, not on
                    // every scroll-driven recomposition.
                    val productImageRes = remember(
                        product.name, mid, audioChannel, pid
                    ) {
                        UiConfig.getProductImage(
                            product.name, pid, mid, when (audioChannel) {
                                AudioChannel.NoneChannel -> null
                                AudioChannel.StereoLeft -> true
                                AudioChannel.StereoRight -> false
                            }
                        )
                    }

                    // scrollProgress is the raw scroll offset in pixels from scrollState.value, so
                    // the header recomposes as the column scrolls.
                    DashboardHeader(
                        modifier = Modifier.fillMaxWidth(),
                        productImageResId = productImageRes,
                        batteryState = batteryState,
                        gameChatBalanceConfig = gameChatBalanceEnable,
                        hasGameChatBalanceCard = hasGameChatBalanceCard,
                        gameChatBalancePercent = gameChatBalancePercent,
                        scrollProgress = scrollState.value,
                    )

                    // Cards render in the order of the cards list, which is the order the mask
                    // targets also follow.
                    for (card in cards) {
                        CreateCard(
                            address = address,
                            product = product,
                            cardName = card,
                            onPopBack = onBackClick,
                            onShowSnackbar = { message, _ ->
                                onShowSnackbar(message)
                                true
                            },
                            onCardPositionChange = { lt, cardId ->
                                maskState.positionMap[cardId] = Position(
                                    x = lt.left,
                                    y = lt.top,
                                    width = lt.right - lt.left,
                                    height = lt.bottom - lt.top,
                                )
                            },
                            onVoicePromptsClick = onVoicePromptsClick,
                            onDonglePairingClick = onDonglePairingClick,
                            onGestureClick = onGestureClick,
                            onEqualizerClick = onEqualizerClick,
                            onSupportClick = onSupportClick,
                            onCheckMyBestFitClick = onCheckMyBestFitClick,
                            onFindMyBudsClick = onFindMyBudsClick,
                            onPowerSavingClick = onPowerSavingClick,
                            onCardReOrderClick = onCardReOrderClick,
                            onLightingCardClick = onLightingCardClick,
                            onManualPairingClick = onManualPairingClick,
                            onCustomizeAncClick = onCustomizeAncClick,
                            onVoiceAssistantCardClick = onVoiceAssistantCardClick,
                            onSmartAudioGamingSwitchingClick = onSmartAudioGamingSwitchingClick
                        )
                    }

                    // The fixed 18dp gap plus the safe-drawing bottom inset lets the last card
                    // scroll clear of the navigation bar.
                    Spacer(modifier = Modifier.height(18.dp))
                    Spacer(
                        modifier = Modifier.windowInsetsBottomHeight(
                            WindowInsets.safeDrawing
                        )
                    )
                }

                // This sits in the outer Box rather than the Column, so the info label stays fixed
                // at 16dp from the top-left corner while the cards scroll under it.
                deviceInfo?.let {
                    Box(
                        modifier = Modifier
                            .offset(16.dp, 16.dp)
                            .background(
                                QuantumTheme.colorScheme.bgBlk, RoundedCornerShape(4.dp)
                            )
                            .padding(8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = it,
                            color = QuantumTheme.colorScheme.fgWh,
                            style = QuantumTheme.typography.body3
                        )
                    }
                }
            }

            // Read during composition because LocalContext cannot be read inside the effect's
            // coroutine.
            val context = LocalContext.current
            // rememberUpdatedState lets the effect call the latest callback without restarting
            // when only the lambda identity changes.
            val currentOnRatingDialogDisplayed by rememberUpdatedState(onRatingDialogDisplayed)
            // Keyed on the flag alone, so the prompt runs once each time shouldShowRatingDialog
            // turns true, and again on re-entry while it is still true.
            LaunchedEffect(shouldShowRatingDialog) {
                if (shouldShowRatingDialog) {
                    val manager = ReviewManagerFactory.create(context)
                    // If fetching review info fails, the error is logged and the effect returns
                    // without calling onRatingDialogDisplayed. The view model is therefore not
                    // told that the dialog was shown.
                    val reviewInfo =
                        runCatching { manager.requestReview() }.onFailure {
                            logger.e(it, "Failed to get review info")
                        }.getOrNull() ?: return@LaunchedEffect
                    logger.d("launchReview: reviewInfo=%s", reviewInfo)
                    // The launch step is wrapped as a whole, so an IllegalStateException from
                    // findActivity is logged here. Execution then still reaches the callback
                    // below.
                    runCatching {
                        val activity = context.findActivity()
                        manager.launchReview(activity, reviewInfo)
                    }.onFailure {
                        logger.e(it, "Failed to display review info")
                    }
                    // Called after any launch attempt, successful or not, once review info was
                    // obtained.
                    currentOnRatingDialogDisplayed()
                }
            }
        }
    }
}

// Unwraps ContextWrapper layers until the hosting Activity is found.
private fun Context.findActivity(): Activity {
    // Walks the baseContext chain of ContextWrapper layers, returning the first Activity found. If
    // the chain ends at a context that is not a wrapper and no Activity was met, it throws
    // IllegalStateException.
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    throw IllegalStateException("Permissions should be called in the context of an Activity")
}

/**
 * Preview of DashboardContent in the Loading state with no-op callbacks, so only the top bar and
 * the centered spinner render.
 */
@ThemePreviews
@Composable
private fun DashboardContentPreview() {
    QuantumTheme {
        DashboardContent(
            state = DashboardViewModel.UiState.Loading,
            onBackClick = {},
            onOobeFinished = {},
            onRatingDialogDisplayed = {},
            onVoicePromptsClick = {},
            onDonglePairingClick = {},
            onGestureClick = { _, _ -> },
            onEqualizerClick = {},
            onSupportClick = {},
            onCheckMyBestFitClick = {},
            onFindMyBudsClick = {},
            onPowerSavingClick = {},
            onCardReOrderClick = {},
            onLightingCardClick = {},
            onManualPairingClick = {},
            onCustomizeAncClick = {},
            onVoiceAssistantCardClick = {},
            onSmartAudioGamingSwitchingClick = { _, _ -> },
            onUserProfileClick = {},
        )
    }
}

/**
 * Renders the same Loading-state DashboardContent with no-op callbacks under the ThemePreviews
 * configurations.
 */
@ThemePreviews
@Composable
private fun DashboardContent360Preview() {
    QuantumTheme {
        DashboardContent(
            state = DashboardViewModel.UiState.Loading,
            onBackClick = {},
            onOobeFinished = {},
            onRatingDialogDisplayed = {},
            onVoicePromptsClick = {},
            onDonglePairingClick = {},
            onGestureClick = { _, _ -> },
            onEqualizerClick = {},
            onSupportClick = {},
            onCheckMyBestFitClick = {},
            onFindMyBudsClick = {},
            onPowerSavingClick = {},
            onCardReOrderClick = {},
            onLightingCardClick = {},
            onManualPairingClick = {},
            onCustomizeAncClick = {},
            onVoiceAssistantCardClick = {},
            onSmartAudioGamingSwitchingClick = { _, _ -> },
            onUserProfileClick = {},
        )
    }
}
