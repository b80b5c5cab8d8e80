/*
 * Lets the user make each earbud beep so it can be found. FindMyBudsScreen collects the view
 * model's UI state and hands it, with the setFindMyBuds method reference, to stateless content
 * that shows an empty toolbar scaffold while loading and the full body on success. The body keeps
 * local state for a confirmation dialog shown on the first beep request. Each bud tap becomes a
 * snackbar, that dialog, or a BeepingType command sent back through setFindMyBuds. A lifecycle
 * hook sends SILENT_ALL whenever the screen stops or leaves composition, so beeping never outlives
 * the visible screen.
 */
package com.galrifen.jbl.feature.findmybuds.screen

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.connection.model.BeepingType
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.Pause
import com.galrifen.jbl.core.designsystem.icon.Play
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.TwsLeftBattery
import com.galrifen.jbl.core.designsystem.icon.TwsRightBattery
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.findmybuds.R
import com.galrifen.jbl.feature.findmybuds.model.BeepStatus
import com.galrifen.jbl.feature.findmybuds.viewmodel.FindMyBudsViewModel
import com.galrifen.jbl.feature.findmybuds.viewmodel.FindMyBudsViewModel.UiState
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is called on every access; Timber applies a
 * tag only to the next log call, so each log line gets its tag.
 */
private val logger: Timber.Tree
    get() = Timber.tag("FindMyBudsScreen")

@Composable
fun FindMyBudsScreen(
    findMyBudsViewModel: FindMyBudsViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes with the latest value.
    val state by findMyBudsViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on state, so the effect restarts and logs once per distinct state rather than on every
    // recomposition.
    LaunchedEffect(state) { logger.d("state=$state") }
    // Only plain values and a function reference go down, so the content functions never touch the
    // view model and can run without one.
    FindMyBudsContent(
        state = state,
        onBackClick = onBackClick,
        setFindMyBuds = findMyBudsViewModel::setFindMyBuds
    )
}

@Composable
internal fun FindMyBudsContent(
    state: UiState,
    onBackClick: () -> Unit,
    setFindMyBuds: (BeepingType) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner removes the old observer and registers a new
    // one. ON_STOP covers the app going to the background while the screen stays composed.
    // onDispose covers leaving the screen, such as back navigation, where no ON_STOP reaches this
    // observer.
    DisposableEffect(lifecycleOwner) {
        // Silence both buds as soon as the screen goes to the background
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                setFindMyBuds(BeepingType.SILENT_ALL)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Silencing comes before removing the observer, so both exit paths send SILENT_ALL even if
        // no ON_STOP was seen.
        onDispose {
            setFindMyBuds(BeepingType.SILENT_ALL)
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    when (state) {
        UiState.Loading -> {
            FindMyBudsLoadingContent(onBackClick = onBackClick)
        }

        is UiState.Success -> {
            FindMyBudsSuccessContent(
                success = state,
                onBackClick = onBackClick,
                setFindMyBuds = setFindMyBuds
            )
        }
    }
}

@Composable
private fun FindMyBudsLoadingContent(onBackClick: () -> Unit) {
    // While loading, only the toolbar is shown, so back navigation still works before any device
    // data arrives.
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.find_my_buds,
                onBackClick = onBackClick
            )
        },
        snackbarHost = {},
        content = {}
    )
}

@Composable
private fun FindMyBudsSuccessContent(
    success: UiState.Success,
    onBackClick: () -> Unit,
    setFindMyBuds: (BeepingType) -> Unit,
) {
    // Remembered so the host state and any visible snackbar survive recomposition. The coroutine
    // scope belongs to this composition and is cancelled when it leaves.
    val snackbarHostState = remember { QuantumSnackbarHostState() }
    val scope = rememberCoroutineScope()
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                stringResource(R.string.find_my_buds),
                onBackClick = onBackClick
            )
        },
        snackbarHost = {
            QuantumSnackbarHost(snackbarHostState)
        },
        content = {
            FindMyBudsBody(
                modifier = Modifier.fillMaxSize(),
                success = success,
                onBackClick = onBackClick,
                setFindMyBuds = setFindMyBuds,
                showSnackbar = { message ->
                    scope.launch {
                        // showSnackbar suspends until the snackbar is dismissed, so it is launched
                        // in the scope instead of being called from the non-suspending click
                        // callback.
                        snackbarHostState.showSnackbar(message)
                    }
                }
            )
        }
    )
}

@Composable
private fun FindMyBudsBody(
    modifier: Modifier,
    success: UiState.Success,
    onBackClick: () -> Unit,
    setFindMyBuds: (BeepingType) -> Unit,
    showSnackbar: (String) -> Unit,
) {
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the click lambdas that show it.
    val thisFeatureIsTemporarilyUnavailableMessage =
        stringResource(R.string.this_feature_is_temporarily_2)
    // Visibility of the confirmation dialog. It is set by a bud tap and cleared by confirm or
    // dismiss.
    var showConfirmDialog by remember { mutableStateOf(false) }
    // Which bud the open dialog is about, written just before showConfirmDialog is set.
    var isBeepingLeft by remember { mutableStateOf(true) }
    // Stays true until the first confirm, and dismissing the dialog leaves it true. After the
    // first confirm, taps toggle beeping directly with no dialog. It is remembered only while this
    // body is composed.
    var hasNotInteractedBeeping by remember { mutableStateOf(true) }

    // Runs on every composition in which calling is true, so the screen navigates back while a
    // call is in progress.
    if (success.calling) {
        onBackClick()
    }

    // In mono mode only the bud on the active audio channel can beep
    val leftEnabled = !success.mono || success.audioChannel == AudioChannel.StereoLeft
    // Example: with mono true and StereoLeft, the left bud is enabled and the right is not. With
    // mono false, both are enabled whatever the channel.
    val rightEnabled = !success.mono || success.audioChannel == AudioChannel.StereoRight
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // The first padding acts as an outer margin around the tinted background, and the second
        // pads the icon and text inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .background(
                    color = QuantumTheme.colorScheme.warning.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier.size(20.dp),
                painter = painterResource(id = R.drawable.find_my_buds_warning),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(20.dp))
            Text(
                text = stringResource(R.string.to_protect_your_hearing),
                color = QuantumTheme.colorScheme.fg1,
                style = QuantumTheme.typography.body3Light,
            )
        }

        // This spacer and the two below share the same weight, so leftover height is split equally
        // around the product image and the bud row.
        Spacer(modifier = Modifier.weight(1f))

        // Keyed on the five fields the lookup reads, so the image model is rebuilt only when one
        // of them changes.
        val imageUrl = remember(
            success.productName,
            success.mid,
            success.pid,
            success.audioChannel,
            success.mono
        ) {
            // For stereo, null is passed as monoLeft. For mono, it is true only when the active
            // channel is StereoLeft.
            val isLeft = if (success.mono) {
                success.audioChannel == AudioChannel.StereoLeft
            } else {
                null
            }
            UiConfig.getProductImage(
                productName = success.productName,
                pid = success.pid,
                mid = success.mid,
                monoLeft = isLeft
            )
        }
        // Coil loads the model asynchronously into a fixed 240 dp box, so the layout does not
        // shift while the image loads.
        AsyncImage(
            modifier = Modifier.size(240.dp),
            model = imageUrl,
            contentDescription = "device image"
        )

        Spacer(modifier = Modifier.weight(1f))

        Row(
            modifier = Modifier
                .padding(horizontal = 68.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Tap order: a disabled bud only shows the snackbar; the first tap overall opens the
            // dialog for this side; later taps toggle. For example, once confirmed, tapping while
            // leftBeeping is BeepOn sends LEFT_SILENT, and otherwise sends LEFT_BEEPING. Because
            // leftEnabled is always true when mono is false, the mono check is equivalent to
            // testing !leftEnabled.
            EarBudImage(
                left = true,
                enabled = leftEnabled,
                beeping = success.leftBeeping == BeepStatus.BeepOn,
                onClick = {
                    if (success.mono && !leftEnabled) {
                        showSnackbar.invoke(
                            thisFeatureIsTemporarilyUnavailableMessage
                        )
                    } else {
                        if (hasNotInteractedBeeping) {
                            isBeepingLeft = true
                            showConfirmDialog = true
                        } else if (success.leftBeeping == BeepStatus.BeepOn) {
                            setFindMyBuds(BeepingType.LEFT_SILENT)
                        } else {
                            setFindMyBuds(BeepingType.LEFT_BEEPING)
                        }
                    }
                }
            )
            Spacer(modifier = Modifier.weight(1f))
            // Mirrors the left bud with the right channel's state and the RIGHT_ commands.
            EarBudImage(
                enabled = rightEnabled,
                left = false,
                beeping = success.rightBeeping == BeepStatus.BeepOn,
                onClick = {
                    if (success.mono && !rightEnabled) {
                        showSnackbar.invoke(
                            thisFeatureIsTemporarilyUnavailableMessage
                        )
                    } else {
                        if (hasNotInteractedBeeping) {
                            isBeepingLeft = false
                            showConfirmDialog = true
                        } else if (success.rightBeeping == BeepStatus.BeepOn) {
                            setFindMyBuds(BeepingType.RIGHT_SILENT)
                        } else {
                            setFindMyBuds(BeepingType.RIGHT_BEEPING)
                        }
                    }
                }
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        // A fixed bottom gap below the last weighted spacer.
        Spacer(modifier = Modifier.height(48.dp))
    }

    // The dialog draws after the column, in the same composition, and reads the current success
    // values when confirm is clicked.
    if (showConfirmDialog) {
        FindMyBudsConfirmDialog(
            isLeftEarBuds = isBeepingLeft,
            onConfirmClick = {
                logger.d("onDialogConfirmClick")
                showConfirmDialog = false
                hasNotInteractedBeeping = false

                if (!success.mono) {
                    // In stereo, the confirmed side always gets a beep command.
                    setFindMyBuds(if (isBeepingLeft) BeepingType.LEFT_BEEPING else BeepingType.RIGHT_BEEPING)
                } else if (
                    (isBeepingLeft && !leftEnabled) ||
                    (!isBeepingLeft && !rightEnabled)
                ) {
                    // In mono, enablement is checked again at confirm time. If the chosen bud is
                    // not on the active channel, only the snackbar appears, though the dialog
                    // still counts as the first interaction.
                    showSnackbar.invoke(
                        thisFeatureIsTemporarilyUnavailableMessage
                    )
                } else {
                    setFindMyBuds(if (isBeepingLeft) BeepingType.LEFT_BEEPING else BeepingType.RIGHT_BEEPING)
                }
            },
            onDismissRequest = { showConfirmDialog = false }
        )
    }
}

@Composable
private fun EarBudImage(
    modifier: Modifier = Modifier,
    left: Boolean,
    enabled: Boolean,
    beeping: Boolean,
    onClick: () -> Unit,
) {
    // Animates opacity toward 1 when enabled and 0.5 when disabled, instead of jumping between
    // them.
    val alpha by animateFloatAsState(
        targetValue = if (enabled) 1f else 0.5f,
        label = "animate-alpha"
    )

    Column(
        modifier = modifier
            .graphicsLayer {
                // The alpha is set only when below full, so a fully enabled bud keeps the layer's
                // default opacity.
                if (alpha != 1f) {
                    this.alpha = alpha
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The bud is clickable even when disabled. The disabled look comes only from the alpha,
        // and onClick decides to show the snackbar.
        Box(
            modifier = Modifier
                .size(72.dp)
                .background(
                    color = if (beeping) {
                        QuantumTheme.colorScheme.fg4
                    } else {
                        QuantumTheme.colorScheme.bg9
                    },
                    shape = CircleShape
                )
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // Declared before the icon, so the ring is drawn underneath it.
            if (beeping) {
                BeepingAnimation(
                    modifier = Modifier.fillMaxSize()
                )
            }
            // While beeping, a pause icon shows that a tap stops the sound. Otherwise, a play icon
            // shows that a tap starts it.
            Icon(
                modifier = Modifier.size(40.dp),
                imageVector = if (beeping) {
                    QuantumIcons.Pause
                } else {
                    QuantumIcons.Play
                },
                contentDescription = if (beeping) {
                    "playing"
                } else {
                    "pause"
                },
                tint = QuantumTheme.colorScheme.fg1
            )
        }
        Spacer(modifier = Modifier.height(40.dp))
        // A small side badge below the button that shares the beeping highlight colour.
        Box(
            modifier = Modifier
                .size(20.dp)
                .background(
                    color = if (beeping) {
                        QuantumTheme.colorScheme.fg4
                    } else {
                        QuantumTheme.colorScheme.bg4
                    },
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = if (left) {
                    QuantumIcons.TwsLeftBattery
                } else {
                    QuantumIcons.TwsRightBattery
                },
                contentDescription = if (left) {
                    "left"
                } else {
                    "right"
                },
            )
        }
    }
}

@Composable
private fun BeepingAnimation(modifier: Modifier = Modifier) {
    // progress runs linearly from 0 to 1 over 3000 ms, then restarts at 0 with no reverse.
    val infiniteTransition = rememberInfiniteTransition(label = "infinite-transition")
    val progress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 3000, easing = LinearEasing)
        ),
        label = "animation-progress"
    )
    // Read during composition because the Canvas draw lambda is not a composable context.
    val color = QuantumTheme.colorScheme.fg4
    // Expanding ring that fades out while it grows
    Canvas(modifier = modifier) {
        // The radius grows from half to the full minimum dimension, and the alpha falls from 0.8
        // to 0. For example, in the 72 dp box at progress 0.5, the radius is 36 + 18 = 54 dp with
        // alpha 0.4. The ring ends at 72 dp, past the box edge.
        drawCircle(
            color = color,
            radius = size.minDimension / 2f + size.minDimension / 2f * progress,
            alpha = 0.8f - progress * 0.8f
        )
    }
}

@ThemePreviews
@Composable
private fun FindMyBudsContentPreview() {
    QuantumTheme {
    }
}
