/*
 * Renders the equalizer editing screen. EqualizerScreen collects the view model's UI state and
 * passes it to EqualizerContent, along with the view model's methods as callbacks.
 * EqualizerContent shows a bare loading scaffold until a current equalizer exists, and otherwise
 * shows EqualizerRealContent. That composable owns the transient UI state: which dialog or
 * dropdown is open, the dropdown anchor rectangle and the index of the slider being dragged. It
 * turns slider drags, renames, duplicates and deletes into callback calls. Points flow down as a
 * list, each slider reports a new gain, and a copied EqualizerItem with that one point replaced
 * flows back up through onUpdate.
 */
package com.galrifen.jbl.feature.equalizer.screen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState

import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.data.repository.device.model.EqualizerPoint
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumIconButton
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumStartAlignedTopAppBar
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.icon.ArrowDown
import com.galrifen.jbl.core.designsystem.icon.ArrowLeft
import com.galrifen.jbl.core.designsystem.icon.Copy
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Remove
import com.galrifen.jbl.core.designsystem.icon.Edit
import com.galrifen.jbl.core.designsystem.icon.Reset
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.model.data.categoryIsCustom
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetConfirmDialog
import com.galrifen.jbl.feature.equalizer.R.string
import com.galrifen.jbl.feature.equalizer.component.QuantumEqualizerSlider
import com.galrifen.jbl.feature.equalizer.viewmodel.EqualizerUiState
import com.galrifen.jbl.feature.equalizer.viewmodel.EqualizerViewModel

import kotlinx.collections.immutable.toImmutableList

import org.koin.compose.viewmodel.koinViewModel

import timber.log.Timber

/**
 * A getter rather than a stored value, so every use calls Timber.tag again, immediately before
 * logging.
 */
private val logger: Timber.Tree get() = Timber.tag("EqualizerScreen")

/**
 * Entry composable. It wires each view model method to the matching EqualizerContent callback, so
 * EqualizerContent and everything below it can run without a view model.
 */
@Composable
fun EqualizerScreen(
    equalizerViewModel: EqualizerViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {
    // Collection runs only while the lifecycle is at least STARTED; each new uiState value
    // recomposes this function.
    val state by equalizerViewModel.uiState.collectAsStateWithLifecycle()
    // A plain call, not observed state, so the current equalizer is read again only when this
    // function recomposes, for example after state changes.
    val currentEqualizer = equalizerViewModel.getCurrentEqualizer()
    // Keyed on state, so the log line fires once per distinct state value rather than on every
    // recomposition.
    LaunchedEffect(state) {
        Timber.tag("EqualizerScreen").d("state=$state")
    }

    EqualizerContent(
        state = state,
        currentEqualizer = currentEqualizer,
        onBackClick = onBackClick,
        onResetClick = equalizerViewModel::resetCurrentEqualizer,
        onEqualizerClick = equalizerViewModel::setEqualizer,
        onEqualizerChange = equalizerViewModel::upsertEqualizer,
        generateEqualizerNameForDuplicating = equalizerViewModel::generateEqualizerNameForDuplicating,
        onDuplicateClick = equalizerViewModel::duplicateEqualizer,
        onDeleteClick = equalizerViewModel::deleteCurrentEqualizer,
        onRenameClick = equalizerViewModel::analyticsRename,
    )
}

/**
 * Chooses between the loading scaffold and the full editor, and navigates back when the device
 * reports a call or mono mode.
 */
@Composable
fun EqualizerContent(
    state: EqualizerUiState,
    currentEqualizer: EqualizerItem?,
    onBackClick: () -> Unit,
    onDeleteClick: (EqualizerItem, EqualizerItem) -> Unit,
    generateEqualizerNameForDuplicating: (String) -> String?,
    onDuplicateClick: (EqualizerItem) -> Unit,
    onResetClick: () -> Unit,
    onEqualizerClick: (EqualizerItem) -> Unit,
    onEqualizerChange: (EqualizerItem) -> Unit,
    onRenameClick: (String) -> Unit,
) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Exposes the lifecycle state as Compose state, so the effect below restarts whenever the
    // screen moves between lifecycle states.
    val currentState by lifecycle.currentStateAsState()
    // Restarts whenever the lifecycle state, calling or mono changes. It leaves only once the
    // screen is RESUMED, so a flag that turns true while the screen is in the background triggers
    // the back navigation on return.
    LaunchedEffect(currentState, state.calling, state.mono) {
        if (currentState >= Lifecycle.State.RESUMED && (state.calling || state.mono))
            onBackClick()
    }

    // Runs after every successful recomposition, so the log shows which equalizer each frame was
    // built with, including null.
    SideEffect {
        logger.d("currentEqualizer=%s", currentEqualizer?.name)
    }

    // While no equalizer is selected, only a back button is offered; the early return keeps the
    // editor, dialogs and menus from composing at all.
    if (currentEqualizer == null) {
        EqualizerLoadingContent(
            onBackClick = onBackClick,
        )
        return
    }

    EqualizerRealContent(
        onBackClick = onBackClick,
        equalizers = state.equalizers,
        usedNames = state.usedNames,
        item = currentEqualizer,
        rangeMax = state.range,
        onDeleteClick = onDeleteClick,
        generateEqualizerNameForDuplicating = generateEqualizerNameForDuplicating,
        onDuplicateClick = onDuplicateClick,
        onResetClick = onResetClick,
        onEqualizerClick = onEqualizerClick,
        onUpdate = onEqualizerChange,
        onRenameClick = onRenameClick,
    )
}

/**
 * Holds all screen-local UI state in remembered variables. The item itself is never stored here:
 * every edit is reported through a callback, and the new item arrives back as a parameter.
 */
@Composable
private fun EqualizerRealContent(
    onBackClick: () -> Unit,
    equalizers: List<EqualizerItem>,
    usedNames: Set<String>,
    item: EqualizerItem,
    rangeMax: Int,
    onDeleteClick: (EqualizerItem, EqualizerItem) -> Unit,
    generateEqualizerNameForDuplicating: (String) -> String?,
    onDuplicateClick: (EqualizerItem) -> Unit,
    onResetClick: () -> Unit,
    onEqualizerClick: (EqualizerItem) -> Unit,
    onUpdate: (EqualizerItem) -> Unit,
    onRenameClick: (String) -> Unit,
) {
    // Lets the slider and dialog lambdas always call the newest onUpdate, even when they were
    // created in an earlier composition.
    val currentOnUpdate by rememberUpdatedState(onUpdate)
    var showEditDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    // Bounds of the toolbar's equalizer button, written by the toolbar's position callback and
    // read by the dropdown menu as its anchor; Rect.Zero until the first layout pass.
    var dropdownAnchor by remember { mutableStateOf(Rect.Zero) }
    var showDropDownMenu by remember { mutableStateOf(false) }
    var showDuplicateDialog by remember { mutableStateOf(false) }
    val points = item.points
    val sourcePoints = item.sourcePoints
    // Logs only when either point list changes. Reset is enabled exactly when these two lists
    // differ.
    LaunchedEffect(points, sourcePoints) {
        logger.d("current.points==sourcePoint:%s", item.points == item.sourcePoints)
        logger.d("current.points:%s", item.points)
        logger.d("  sourcePoints:%s", item.sourcePoints)
    }
    Box(Modifier.fillMaxSize()) {
        // Routes the system back gesture to the same callback as the toolbar arrow.
        BackHandler(onBack = onBackClick)
        QuantumScaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                EqualizerToolbar(
                    modifier = Modifier,
                    onBackClick = onBackClick,
                    editEnable = item.sourceCategory.categoryIsCustom(),
                    deleteEnable = item.sourceCategory.categoryIsCustom(),
                    resetEnable = points != sourcePoints,
                    duplicateEnable = equalizers.size < EqualizerViewModel.MAX_EQ_COUNT,
                    showDropDownMenu = showDropDownMenu,
                    currentEqualizerName = item.name,
                    onEditClick = { showEditDialog = true },
                    onDeleteClick = { showDeleteDialog = true },
                    onResetClick = onResetClick,
                    onDuplicateClick = { showDuplicateDialog = true },
                    onEqualizerButtonPositionChange = { dropdownAnchor = it },
                    onEqualizerClick = { showDropDownMenu = true },
                )
            },
            snackbarHost = {
                Box(Modifier)
            },
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val currentItem = item
                val list = currentItem.points
                // Index of the slider currently being dragged, or null when none is. The sliders
                // set it, and the band row reads it to highlight the matching frequency label.
                var current: Int? by remember { mutableStateOf<Int?>(null) }
                // The weighted box takes all vertical space left after the band row and spacers.
                // propagateMinConstraints forces the sliders to at least the box's size.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .weight(1f)
                        .background(QuantumTheme.colorScheme.bg2, RoundedCornerShape(12.dp)),
                    propagateMinConstraints = true,
                ) {
                    CompositionLocalProvider(
                        LocalContentColor provides QuantumTheme.colorScheme.fgWh,
                    ) {
                        EqualizerSliders(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(vertical = 16.dp),
                            rangeMax = rangeMax,
                            points = list,
                            onDraggingIndexChange = { draggingIndex ->
                                current = draggingIndex
                            },
                            onPointChange = { index, item ->
                                logger.d("onPointChange: index=%s, newPoint=%s", index, item)
                                currentOnUpdate(
                                    currentItem.copy(
                                        points = list.toMutableList()
                                            .also { list ->
                                                list[index] = item
                                            }.toImmutableList()
                                    )
                                )
                            }
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                // Labels are laid out with the same per-item weight as the sliders above, so each
                // label lines up under its slider.
                EqualizerBandRow(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    list = list,
                    currentIndex = current,
                )
                Spacer(
                    Modifier.height(8.dp)
                )
                // Pads the bottom by the safe-drawing inset, so the band row stays clear of system
                // bars and cutouts.
                Spacer(
                    modifier = Modifier
                        .windowInsetsBottomHeight(WindowInsets.safeDrawing)
                )
            }
        }
        // Drawn after the scaffold inside the same Box, so the menu sits on top of the content,
        // placed from the anchor the toolbar reported.
        EqualizerDropDownMenu(
            showDropDown = showDropDownMenu,
            onDismissRequest = { showDropDownMenu = false },
            equalizers = equalizers,
            current = item,
            under = dropdownAnchor,
            onClick = onEqualizerClick,
        )
    }
    if (showEditDialog)
        // The name is trimmed once and used for both calls, in order: first the item is updated
        // with the new name, then onRenameClick receives that same trimmed string.
        EqualizerEditNameDialog(
            onDismissRequest = { showEditDialog = false },
            title = stringResource(string.edit_name),
            usedNames = usedNames,
            prefill = item.name,
            onNameChanged = { name: String ->
                val trimmedName = name.trim()
                currentOnUpdate(item.copy(name = trimmedName))
                onRenameClick(trimmedName)
            }
        )
    // Confirming deletion passes the current item and the last equalizer in the list whose name
    // differs from it, then closes the sheet. Cancel and outside dismissal only close it.
    if (showDeleteDialog) {
        val message = stringResource(string.are_you_sure_to)
        val removeLabel = stringResource(string.remove)
        val remove = {
            onDeleteClick(
                item,
                equalizers.last { it.name != item.name }
            )
            showDeleteDialog = false
        }
        val cancelLabel = stringResource(string.cancel_2)
        QuantumBottomSheetConfirmDialog(
            onDismissRequest = {
                showDeleteDialog = false
            },
            content = message,
            title = item.name,
            confirmButton = removeLabel to remove,
            dismissButton = cancelLabel to {
                showDeleteDialog = false
            },
        )
    }
    if (showDuplicateDialog) {
        // Asks for a proposed name for the copy, which prefills the name dialog. The copy keeps
        // every field of the current item except the trimmed name the user enters.
        val usedName = generateEqualizerNameForDuplicating(item.name)
        if (usedName != null) {
            EqualizerEditNameDialog(
                onDismissRequest = { showDuplicateDialog = false },
                title = stringResource(string.duplicate_preset),
                usedNames = usedNames,
                prefill = usedName,
                onNameChanged = { name: String ->
                    onDuplicateClick(item.copy(name = name.trim()))
                }
            )
        } else {
            // When no name can be proposed, nothing is shown, and the flag is cleared in an effect
            // after composition. Writing it directly during composition would mutate state
            // mid-frame.
            LaunchedEffect(Unit) {
                showDuplicateDialog = false
            }
        }
    }
}

/**
 * One vertical slider per point, each sharing the row width equally. Gains are normalized by
 * rangeMax on the way down and scaled back on the way up.
 */
@Composable
private fun EqualizerSliders(
    modifier: Modifier,
    rangeMax: Int,
    points: List<EqualizerPoint>,
    onDraggingIndexChange: (index: Int?) -> Unit,
    onPointChange: (index: Int, equalizerPoint: EqualizerPoint) -> Unit,
) {
    // The drag lambdas read the delegated value, so a new onPointChange from the parent takes
    // effect without rebuilding each slider's handlers.
    val onPointChange by rememberUpdatedState(onPointChange)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top,
    ) {
        for (index in points.indices) {
            val item = points[index]
            // Keyed by position, so each slider's internal drag state stays with its band index
            // when the row recomposes.
            key(index) {
                QuantumEqualizerSlider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    value = item.value / rangeMax,
                    onValueChangeFinished = {
                        onDraggingIndexChange(null)
                    },
                    onValueChange = { newValue ->
                        onDraggingIndexChange(index)
                        val newGain = newValue * rangeMax
                        logger.d(
                            "QuantumEqualizerSlider: index=%s, item=%s, newValue=%s, newGain=%s",
                            index,
                            item,
                            newValue,
                            newGain
                        )
                        onPointChange(index, item.copy(value = newGain))
                    },
                    dragInfo = {
                        ((it * rangeMax).toInt()).let {
                            // The product is truncated toward zero before formatting, and only
                            // strictly positive values get a plus sign. With rangeMax 12, 0.5
                            // shows "+6 dB", -0.3 gives -3.6 and shows "-3 dB", and 0 shows "0
                            // dB".
                            if (it > 0) "+$it dB" else "$it dB"
                        }
                    },
                )
            }
        }
    }
}

/**
 * Frequency labels under the sliders; the label at currentIndex is tinted with fg1 while its
 * slider is dragged.
 */
@Composable
private fun EqualizerBandRow(
    modifier: Modifier,
    list: List<EqualizerPoint>,
    currentIndex: Int?
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Keyed by band value, so each label's color animation stays attached to its frequency.
        list.forEachIndexed { index, item ->
            key(item.band) {
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    // Bands of 1000 and above show whole thousands with a K, truncated, so 1000
                    // shows "1K" and 2500 shows "2K". Lower bands show as whole numbers, such as
                    // "125".
                    Text(
                        text =
                            if (item.band >= 1000)
                                String.format("%dK", (item.band / 1000).toInt())
                            else (item.band.toInt().toString()),
                        color = animateColorAsState(
                            targetValue =
                                if (currentIndex != null && index == currentIndex)
                                    QuantumTheme.colorScheme.fg1
                                else QuantumTheme.colorScheme.fg3,
                            label = "band color"
                        ).value,
                        style = QuantumTheme.typography.body2Light,
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun EqualizerContentPreview() {
    QuantumTheme {

    }
}

/**
 * Shown while no equalizer is selected: an empty title, a back button wired to the same callback,
 * and an empty full-size body.
 */
@Composable
internal fun EqualizerLoadingContent(
    onBackClick: () -> Unit
) {
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumStartAlignedTopAppBar(
                modifier = Modifier,
                title = {},
                navigationIcon = {
                    QuantumIconButton(
                        onClick = onBackClick,
                    ) {
                        Icon(
                            imageVector = QuantumIcons.ArrowLeft,
                            contentDescription = null,
                        )
                    }
                }
            )
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
            )
        },
        snackbarHost = {
            Box(Modifier)
        },
    )
}

@Preview
@Composable
private fun EqualizerLoadingContentPreview() {
    QuantumTheme {
        EqualizerLoadingContent(onBackClick = {})
    }
}

/**
 * A stateless toolbar. Each action's availability comes in as a flag, and each click is reported
 * upward; the only side output is the equalizer button's bounds, sent through
 * onEqualizerButtonPositionChange.
 */
@Composable
private fun EqualizerToolbar(
    modifier: Modifier,
    onBackClick: () -> Unit,
    editEnable: Boolean,
    deleteEnable: Boolean,
    resetEnable: Boolean,
    duplicateEnable: Boolean,
    showDropDownMenu: Boolean,
    currentEqualizerName: String,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onResetClick: () -> Unit,
    onDuplicateClick: () -> Unit,
    onEqualizerButtonPositionChange: (Rect) -> Unit,
    onEqualizerClick: () -> Unit,
) {
    // The layout callback reads the delegated value, so it always reports to the newest position
    // handler.
    val onPositionChange by rememberUpdatedState(onEqualizerButtonPositionChange)
    // Transparent container colors, both unscrolled and scrolled, let the screen background show
    // through, with fgWh for the icons and title.
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent,
        scrolledContainerColor = Color.Transparent,
        navigationIconContentColor = QuantumTheme.colorScheme.fgWh,
        titleContentColor = QuantumTheme.colorScheme.fgWh,
        actionIconContentColor = QuantumTheme.colorScheme.fgWh,
    )
    QuantumStartAlignedTopAppBar(
        modifier = modifier,
        title = {},
        navigationIcon = {
            QuantumIconButton(
                onClick = onBackClick,
            ) {
                Icon(
                    imageVector = QuantumIcons.ArrowLeft,
                    contentDescription = null,
                )
            }
        },
        actions = {
            Mask(
                mask = !editEnable
            ) {
                // Each action sits inside Mask with mask set to the negation of its enable flag,
                // so a disabled action receives mask = true.
                QuantumIconButton(
                    onClick = onEditClick,
                    modifier = Modifier.testTag("edit")
                ) {
                    Icon(
                        imageVector = QuantumIcons.Edit,
                        contentDescription = null,
                    )
                }
            }
            Spacer(Modifier.width(16.dp))
            Mask(
                mask = !deleteEnable
            ) {
                QuantumIconButton(
                    onClick = onDeleteClick,
                ) {

                    Icon(
                        imageVector = QuantumIcons.Remove,
                        contentDescription = null,
                    )
                }
            }
            Spacer(Modifier.width(16.dp))
            Mask(
                mask = !resetEnable
            ) {
                QuantumIconButton(
                    onClick = onResetClick,
                ) {

                    Icon(
                        imageVector = QuantumIcons.Reset,
                        contentDescription = null,
                    )
                }
            }
            Spacer(Modifier.width(16.dp))
            Mask(
                mask = !duplicateEnable
            ) {
                QuantumIconButton(
                    onClick = onDuplicateClick,
                ) {
                    Icon(
                        imageVector = QuantumIcons.Copy,
                        contentDescription = null,
                    )
                }
            }
            Spacer(Modifier.width(16.dp))
            val cornerRadius = animateDpAsState(
                targetValue = if (showDropDownMenu) 0.dp else 8.dp,
                label = "equalizer-button-corner-radius"
            )
            QuantumButton(
                onClick = onEqualizerClick,
                modifier = Modifier
                    .size(width = 172.dp, height = 44.dp)
                    .onGloballyPositioned { coordinate ->
                        val newBounds = coordinate.parentLayoutCoordinates
                            ?.parentLayoutCoordinates
                            ?.parentLayoutCoordinates
                            ?.localBoundingBoxOf(coordinate)
                            ?: Rect(
                                0f,
                                0f,
                                coordinate.size.width.toFloat(),
                                coordinate.size.height.toFloat()
                            )
                        // localBoundingBoxOf clips by default, so only the top-left corner is kept
                        // and the full measured size is added back. For example, a top-left of
                        // (100, 8) with a 430 by 110 pixel button gives (100, 8, 530, 118).
                        val fullSizeBounds = Rect(
                            left = newBounds.left,
                            top = newBounds.top,
                            right = newBounds.left + coordinate.size.width,
                            bottom = newBounds.top + coordinate.size.height,
                        )
                        logger.d("newBounds=%s", fullSizeBounds)
                        // Sent on every layout pass that repositions the button; the parent stores
                        // this rectangle as the dropdown anchor.
                        onPositionChange(fullSizeBounds)
                    },
                shape = RoundedCornerShape(
                    topStart = 8.dp,
                    topEnd = 8.dp,
                    bottomEnd = cornerRadius.value,
                    bottomStart = cornerRadius.value,
                ),
            ) {
                // The weighted box takes the button width left after the arrow and spacer, so long
                // names are cut to one line with an ellipsis instead of pushing the arrow out.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    Text(
                        text = currentEqualizerName,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Spacer(Modifier.width(4.dp))
                // requiredSize keeps the arrow at 20dp even if the button's content constraints
                // would shrink it.
                Icon(
                    imageVector = QuantumIcons.ArrowDown,
                    contentDescription = null,
                    modifier = Modifier.requiredSize(20.dp)
                )

            }
        },
        colors = colors,
    )
}
