/*
 * Builds the feedback form screen: a row of four emotion faces, an issue-type selector that opens
 * a drop-down, a multi-line text box with a character counter, an error line and a submit button.
 * FeedbackScreen collects UiState from FeedbackViewModel and hands it to FeedbackContent.
 * FeedbackContent keeps every form selection as local remembered state and reaches the view model
 * only through onSubmit and resetSubmitStatus. On submit, the local list indices are turned into
 * the numeric codes paired in the emotion and issue lists before they are sent. Submit status
 * drives the button label, back-gesture blocking, the form mask and, on Success, a delayed return
 * through onBackClick.
 */
package com.galrifen.jbl.feature.feedback

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumLoadingIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.icon.ArrowDown
import com.galrifen.jbl.core.designsystem.icon.Cancel
import com.galrifen.jbl.core.designsystem.icon.Done
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.api.keyboard.keyboardAsState
import com.galrifen.jbl.core.ui.api.window.getWindow
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.feedback.R
import com.galrifen.jbl.feature.feedback.model.Emotion
import com.galrifen.jbl.feature.feedback.util.emojiLength
import com.galrifen.jbl.feature.feedback.view.FeedbackDropDownMenu
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * Timber.tag sets a tag for the next log call only, so this is called again before each log line.
 */
private fun getLogger(): Timber.Tree = Timber.tag("FeedbackScreen")

/**
 * Connects the view model to the content. The view model defaults to a Koin-provided instance, so
 * callers usually pass only onBackClick.
 */
@Composable
fun FeedbackScreen(
    feedbackViewModel: FeedbackViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {

    // Collected with lifecycle awareness, so updates stop while the screen is below the started
    // state and resume with the latest value.
    val uiState by feedbackViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the whole state, so a debug line is logged when UiState changes value rather than
    // on every recomposition.
    LaunchedEffect(uiState) {
        getLogger().d("state=$uiState")
    }

    // The submit lambda forwards emotion, issue and text to the view model; the two numbers arrive
    // already mapped to codes, not list indices.
    FeedbackContent(
        uiState = uiState,
        onBackClick = onBackClick,
        onSubmit = { emotion: Int, issue: Int, feedback: String -> feedbackViewModel.feedback(emotion, issue, feedback) },
        resetSubmitStatus = { feedbackViewModel.resetSubmitStatus() },
    )
}

/**
 * Owns every form field as remembered local state; from the view model it reads only submitStatus,
 * from which it derives the upload, enable and success flags.
 */
@Composable
private fun FeedbackContent(
    uiState: FeedbackViewModel.UiState,
    onBackClick: () -> Unit,
    onSubmit: (Int, Int, String) -> Unit,
    resetSubmitStatus: () -> Unit,
) {

    val lifecycleOwner = LocalLifecycleOwner.current
    // Observed as state so that the success effect below restarts when the screen returns to the
    // foreground.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()
    val coroutineScope = rememberCoroutineScope()

    // Restarts whenever the status or lifecycle state changes, and a restart during the one-second
    // delay cancels the pending navigation. If Success arrives while the screen is paused, nothing
    // happens until it resumes; the delay then runs from that point.
    LaunchedEffect(uiState.submitStatus, lifecycleState) {
        if (lifecycleState >= Lifecycle.State.RESUMED &&
            uiState.submitStatus == FeedbackViewModel.SubmitStatus.Success
        ) {
            delay(1.seconds)
            onBackClick()
        }
    }

    // Each face is paired with the code sent on submit, while the UI tracks the list index, so
    // index 0 is sent as 1 and index 3 as 4.
    val emotions = remember {
        listOf(
            Emotion(focus = R.drawable.feedback_em_1_focus, nor = R.drawable.feedback_em_1_nor) to 1,
            Emotion(focus = R.drawable.feedback_em_2_focus, nor = R.drawable.feedback_em_2_nor) to 2,
            Emotion(focus = R.drawable.feedback_em_3_focus, nor = R.drawable.feedback_em_3_nor) to 3,
            Emotion(focus = R.drawable.feedback_em_4_focus, nor = R.drawable.feedback_em_4_nor) to 4,
        )
    }

    // Pairs each label with its submitted code. Order matters: the drop-down receives the labels
    // in this order and returns an index into this list. The last entry, index 4, is sent as code
    // 0.
    val issueTypes = remember {
        listOf(
            R.string.product_issue to 1,
            R.string.connection to 2,
            R.string.app_issue to 3,
            R.string.compatibility to 4,
            R.string.others to 0
        )
    }

    // Index into emotions, not a code. Starting at 0 preselects the first face, so a submit
    // without touching the row still sends 1.
    var selectedEmotion by remember { mutableIntStateOf(0) }
    // -1 means no issue has been chosen; the missing-issue checks and the placeholder title all
    // rely on this sentinel.
    var selectedIssue by remember { mutableIntStateOf(-1) }
    var feedbackContent by remember { mutableStateOf("") }
    var isDropDownExpanded by remember { mutableStateOf(false) }
    // A failed submit raises the two error flags together, but they are cleared separately: this
    // one when the issue selector is tapped, the other when the text box gains focus.
    var isIssueTypesError by remember { mutableStateOf(false) }
    var isInputContentError by remember { mutableStateOf(false) }
    // Window bounds of the issue selector, refreshed on each layout pass and used to anchor the
    // drop-down beneath it; it holds Rect.Zero until the first positioning.
    var dropDownButtonPosition by remember { mutableStateOf(Rect.Zero) }
    val focusManager = LocalFocusManager.current
    // Shared with the text field, so the focus read here is the field's own focus.
    val inputContentInteractionSource = remember { MutableInteractionSource() }
    val isFocused by inputContentInteractionSource.collectIsFocusedAsState()
    val keyboardState = keyboardAsState()
    val context = LocalContext.current
    val window = getWindow(context)
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // All three flags derive only from submitStatus, and uploading and enabled are always
    // opposites.
    val isUploading = uiState.submitStatus == FeedbackViewModel.SubmitStatus.Loading
    val isSubmitButtonEnable = uiState.submitStatus != FeedbackViewModel.SubmitStatus.Loading
    val isSuccess = uiState.submitStatus == FeedbackViewModel.SubmitStatus.Success
    // Resolved here because stringResource must run in composition. The order matches issueTypes,
    // so drop-down indices stay aligned.
    val issues = issueTypes.map { stringResource(it.first) }

    // Focusing the text box clears its error highlight; losing focus does not bring the highlight
    // back.
    LaunchedEffect(isFocused) {
        if (isFocused) {
            isInputContentError = false
        }
    }

    // Enabled only while uploading, with an empty handler, so the system back gesture is swallowed
    // during the request and works normally otherwise.
    BackHandler(isUploading) {}

    // The outer Box lets the drop-down overlay the scaffold instead of taking part in the
    // scrolling column.
    Box {
        // takeIf yields null while uploading or after success, so in those states the toolbar
        // receives no back action.
        QuantumScaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                QuantumToolbar(
                    titleResId = if (isSuccess) R.string.thank_you else R.string.feedback_2,
                    onBackClick = onBackClick.takeIf { !isUploading && !isSuccess },
                )
            },
            bottomBar = {},
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
            ) {
                Spacer(modifier = Modifier.height(16.dp))

                // Everything above the submit button sits under Mask, flagged while uploading or
                // after success; the button itself stays outside it.
                Mask(
                    mask = isUploading || isSuccess,
                ) {
                    Column {
                        // Choosing a face stores its index and calls resetSubmitStatus, as every
                        // field edit does.
                        EmotionView(
                            emotions = emotions,
                            defaultSelectedIndex = selectedEmotion,
                            onEmotionSelected = { index ->
                                selectedEmotion = index
                                resetSubmitStatus()
                            },
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        // Shows the placeholder title while selectedIssue is -1 and the chosen
                        // label otherwise. The red border needs both the error flag and a missing
                        // choice, so after a failed submit with an issue already picked the box
                        // stays normal.
                        IssueTypesView(
                            modifier = Modifier
                                .onGloballyPositioned {
                                    dropDownButtonPosition = it.boundsInWindow()
                                },
                            isError = isIssueTypesError && (selectedIssue == -1),
                            title = if (selectedIssue == -1) {
                                R.string.select_an_issue_type
                            } else {
                                issueTypes[selectedIssue].first},
                            enable = isSubmitButtonEnable,
                            onIssueClick = {
                                coroutineScope.launch {
                                    // Hiding the keyboard runs in a coroutine. invokeOnCompletion
                                    // then clears the issue error and opens the menu, and it fires
                                    // whether that coroutine completed or was cancelled.
                                    hideKeyboardEffect(keyboardState, softwareKeyboardController, window, context)
                                }.invokeOnCompletion {
                                    isIssueTypesError = false
                                    isDropDownExpanded = true
                                    getLogger().d("dropDownButtonPosition=$dropDownButtonPosition")
                                }
                            }
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        // The error border appears only when the flag is set and the text is empty
                        // or over the limit. Each change stores the text and calls
                        // resetSubmitStatus.
                        InputContentView(
                            showBoardError = isInputContentError,
                            feedbackContent = feedbackContent,
                            enable = isSubmitButtonEnable,
                            interactionSource = inputContentInteractionSource,
                            focused = isFocused,
                            onValueChange = {
                                feedbackContent = it
                                resetSubmitStatus()
                            }
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        Spacer(modifier = Modifier.height(16.dp))
                        // The first matching branch wins: missing fields, then over-limit text,
                        // then a failed request. For example, empty text with a raised flag shows
                        // the all-fields message even when the status is Fail. An empty string
                        // means no message.
                        val errorText = when {
                            (selectedIssue == -1 || feedbackContent.isEmpty()) && (isIssueTypesError || isInputContentError) -> stringResource(id = R.string.all_fields_must_have)
                            feedbackContent.emojiLength > FeedbackViewModel.FEEDBACK_CONTENT_LEN_LIMIT && isInputContentError -> stringResource(id = R.string.character_limit_exceeded)
                            uiState.submitStatus == FeedbackViewModel.SubmitStatus.Fail -> stringResource(R.string.some_problems_occurred_please)
                            else -> ""
                        }
                        // Always composed, even with no message, so its row keeps its height and
                        // the layout does not jump when an error appears.
                        ErrorMessageView(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally),
                            errorMessage = errorText
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }

                // Clearing focus here means the next tap on the text box refocuses it, and that
                // focus change clears its error flag.
                QuantumButton(
                    onClick = {
                        focusManager.clearFocus()
                        if (selectedIssue == -1 ||
                            feedbackContent.isEmpty() ||
                            feedbackContent.emojiLength > FeedbackViewModel.FEEDBACK_CONTENT_LEN_LIMIT
                        ) {
                            // Any failure raises both flags, and each view then narrows which one
                            // it shows. For example, with an issue picked but empty text, only the
                            // text box and the all-fields message turn red.
                            isIssueTypesError = true
                            isInputContentError = true
                        } else {
                            isIssueTypesError = false
                            isInputContentError = false
                            // Indices become codes here. For example, selectedEmotion 2 and
                            // selectedIssue 4 send emotion 3 and issue 0, together with the raw
                            // text.
                            onSubmit(emotions[selectedEmotion].second, issueTypes[selectedIssue].second, feedbackContent)
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 0.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The label and icon both follow submitStatus: a spinner with the
                        // uploading text, a tick with the success text, or the plain submit text
                        // for any other status.
                        val buttonText = when (uiState.submitStatus) {
                            FeedbackViewModel.SubmitStatus.Loading -> R.string.uploading
                            FeedbackViewModel.SubmitStatus.Success -> R.string.success
                            else -> R.string.submit
                        }
                        when (uiState.submitStatus) {
                            FeedbackViewModel.SubmitStatus.Loading -> {
                                QuantumLoadingIndicator()
                            }
                            FeedbackViewModel.SubmitStatus.Success -> {
                                Icon(
                                    imageVector = QuantumIcons.Done,
                                    contentDescription = null,
                                    tint = QuantumTheme.colorScheme.fgWh,
                                )
                            }
                            else -> {}
                        }
                        // The 4dp gap is laid out in every status, even when no icon precedes the
                        // text.
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text = stringResource(buttonText),
                            style = QuantumTheme.typography.body1,
                        )
                    }
                }
                Spacer(Modifier.height(32.dp))
                // Adds bottom space equal to the safe-drawing insets, which include the keyboard,
                // so the button can scroll clear of system bars and the keyboard.
                Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
            }
        }
        // Opens from isDropDownExpanded, anchored under the measured selector bounds and given the
        // current selection. The chosen index is stored directly as selectedIssue, so it must be
        // an index into issueTypes.
        FeedbackDropDownMenu(
            showDropDown = isDropDownExpanded,
            onDismissRequest = { isDropDownExpanded = false },
            issueTitles = issues,
            defaultSelectIndex = selectedIssue,
            under = dropDownButtonPosition,
        ) { index ->
            getLogger().d("dropDownButtonPosition=$dropDownButtonPosition")
            selectedIssue = index
            resetSubmitStatus()
        }
    }
}

/**
 * Derives the text box's error state, hint text and hint colour from the current text and flags,
 * then passes drawing to FeedbackTextField.
 */
@Composable
private fun InputContentView(
    showBoardError: Boolean,
    feedbackContent: String,
    enable: Boolean,
    interactionSource: MutableInteractionSource,
    focused: Boolean,
    onValueChange: (String) -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    val inputContentError =
        showBoardError && (feedbackContent.isEmpty() || feedbackContent.emojiLength > FeedbackViewModel.FEEDBACK_CONTENT_LEN_LIMIT)
    // Hint cases in order: unfocused and empty shows the prompt; over the limit shows the length
    // with the limit; otherwise the same two numbers appear as a counter. A focused empty box
    // therefore shows the counter, not the prompt.
    val inputContentFieldHintText = when {
        !focused && feedbackContent.isEmpty() //空&&没有焦点
        -> stringResource(R.string.what_would_you_like)

        feedbackContent.emojiLength > FeedbackViewModel.FEEDBACK_CONTENT_LEN_LIMIT //输入超过1500时候
        -> stringResource(R.string.character_limit_exceeded_2, feedbackContent.emojiLength.toString(), FeedbackViewModel.FEEDBACK_CONTENT_LEN_LIMIT.toString())

        else // 默认 limit的文字提示
        -> stringResource(R.string.character_limit, feedbackContent.emojiLength.toString(), FeedbackViewModel.FEEDBACK_CONTENT_LEN_LIMIT.toString())
    }
    // Over-limit wins over the enabled check, so the warning colour shows even while the field is
    // disabled during upload.
    val hintTextColor =
        when {
            feedbackContent.emojiLength > FeedbackViewModel.FEEDBACK_CONTENT_LEN_LIMIT -> QuantumTheme.colorScheme.warning
            enable -> QuantumTheme.colorScheme.fg3
            else -> QuantumTheme.colorScheme.fgDisable
        }

    // The height is fixed at 144dp however much text is entered.
    FeedbackTextField(
        modifier = Modifier
            .height(144.dp)
            .focusRequester(focusRequester)
            .fillMaxWidth(),
        value = feedbackContent,
        enabled = enable,
        isError = inputContentError,
        interactionSource = interactionSource,
        onValueChange = onValueChange,
        hint = inputContentFieldHintText,
        hintColor = hintTextColor,
    )
}

/**
 * Draws the selector as a rounded bar with the current title and a down arrow. Tapping it calls
 * onIssueClick with an empty string, and the caller ignores that argument.
 */
@Composable
private fun IssueTypesView(
    modifier: Modifier,
    isError: Boolean,
    title: Int,
    enable: Boolean,
    onIssueClick: (String) -> Unit,
) {

    val backgroundColor = QuantumTheme.colorScheme.bg1
    // Without an error the border takes the background colour. It is then invisible but still
    // takes its 1dp, so the size does not change when the warning border appears.
    val borderColor = if (isError) {
        QuantumTheme.colorScheme.warning
    } else {
        backgroundColor
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(44.dp)
            .background(backgroundColor, shape = RoundedCornerShape(8.dp))
            .border(1.dp, color = borderColor, shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clickable { onIssueClick("") },
        contentAlignment = Alignment.TopStart
    ) {

        Row(modifier = Modifier.align(Alignment.Center), verticalAlignment = Alignment.Top) {

            // Text and arrow share one colour, which is dimmed when enable is false.
            val color = if (enable) QuantumTheme.colorScheme.fg1 else QuantumTheme.colorScheme.fgDisable

            Text(
                text = stringResource(title),
                color = color,
                style = QuantumTheme.typography.body2Light,
            )

            // The weighted spacer pushes the arrow to the trailing edge.
            Spacer(modifier = Modifier.weight(1f))

            Icon(
                modifier = Modifier.size(16.dp),
                imageVector = QuantumIcons.ArrowDown,
                contentDescription = null,
                tint = color,
            )

        }

    }

}

/**
 * Renders the faces as equal-width tiles. A selected tile gets a filled, bordered background, its
 * focus image and a larger size.
 */
@Composable
private fun EmotionView(
    emotions: List<Pair<Emotion, Int>>,
    defaultSelectedIndex: Int,
    onEmotionSelected: (Int) -> Unit,
) {

    // Local copy seeded from defaultSelectedIndex. remember keeps the first value, so later
    // changes to that parameter do not move the highlight; taps update this copy before the caller
    // is notified.
    var selectedIndex by remember { mutableIntStateOf(defaultSelectedIndex) }

    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {

        emotions.forEachIndexed { index, pair ->

            val isSelected = selectedIndex == index
            val shape = RoundedCornerShape(8.dp)

            // Animates the image between 24 and 32 over 100 ms when selection changes. Each tile
            // gets its own animation state because the call sits at a stable position inside the
            // loop.
            val animatedSize by animateIntAsState(
                targetValue = if (isSelected) 32 else 24,
                animationSpec = tween(durationMillis = 100),
                label = "",
            )

            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(61.dp)
                    .background(
                        color = if (isSelected) QuantumTheme.colorScheme.bg7 else Color.Transparent,
                        shape = shape,
                    )
                    .border(
                        width = 1.dp,
                        color = if (isSelected) QuantumTheme.colorScheme.fg4 else Color.Transparent,
                        shape = shape,
                    )
                    .clickable {
                        // The index is reported after the local copy is updated, keeping this row
                        // and the caller's selectedEmotion in step.
                        selectedIndex = index
                        onEmotionSelected(selectedIndex)
                    },
                contentAlignment = Alignment.TopStart,
            ) {

                Image(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(animatedSize.dp),
                    painter = painterResource(
                        id = if (isSelected) {
                            pair.first.focus
                        } else {
                            pair.first.nor
                        },
                    ),
                    contentDescription = null,
                )

            }

        }

    }

}

/**
 * Wraps BasicTextField in a rounded, bordered box whose decoration places a hint line and a clear
 * button above the editable text.
 */
@Composable
fun FeedbackTextField(
    modifier: Modifier,
    value: String,
    enabled: Boolean = true,
    onValueChange: (String) -> Unit,
    hint: String,
    hintColor: Color,
    isError: Boolean = false,
    interactionSource: MutableInteractionSource? = null,
    textStyle: TextStyle = QuantumTheme.typography.body1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    cursorBrush: Brush = SolidColor(QuantumTheme.colorScheme.fgWh),
) {

    // Focus is tracked here through onFocusChanged, apart from the interaction source the caller
    // may pass.
    val isFocusState = remember { mutableStateOf(false) }

    // Border priority is disabled, then error, then focused, then default, so a disabled field
    // never shows the warning border.
    val borderColor = when {
        enabled.not() -> QuantumTheme.colorScheme.fg3
        isError -> QuantumTheme.colorScheme.warning
        isFocusState.value -> QuantumTheme.colorScheme.fg1
        else -> QuantumTheme.colorScheme.fg3

    }

    val textColor = if (enabled) {
        QuantumTheme.colorScheme.fg1
    } else {
        QuantumTheme.colorScheme.fgDisable
    }

    BasicTextField(
        modifier = modifier
            .background(QuantumTheme.colorScheme.bg2, RoundedCornerShape(8.dp))
            .border(width = 1.dp, color = borderColor, shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp)
            .onFocusChanged {
                isFocusState.value = it.isFocused
            },
        value = value,
        enabled = enabled,
        textStyle = textStyle.copy(
            color = textColor,
        ),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        onValueChange = {
            onValueChange(it)
        },
        interactionSource = interactionSource,
        cursorBrush = cursorBrush,
        decorationBox = {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(horizontal = 0.dp, vertical = 8.dp),
                ) {
                    // Hint row: the hint sits on the left, and the clear icon appears on the right
                    // only when there is text.
                    Row(verticalAlignment = Alignment.Top) {
                        Text(
                            text = hint,
                            color = hintColor,
                            style = QuantumTheme.typography.body3Light,
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        if (value.isNotEmpty()) {
                            Icon(
                                modifier = Modifier
                                    .clickable {
                                        // Clearing goes through onValueChange with an empty
                                        // string, so the caller's normal edit path runs. It does
                                        // nothing while the field is disabled.
                                        if (enabled) {
                                            onValueChange("")
                                        }
                                    }
                                    .size(16.dp)
                                    .background(QuantumTheme.colorScheme.bg4, CircleShape)
                                    .padding(4.dp)
                                    .align(Alignment.CenterVertically),
                                imageVector = QuantumIcons.Cancel,
                                contentDescription = "clear",
                                tint = QuantumTheme.colorScheme.fgWh,
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    // it() draws the editable text itself, and the weighted box gives it the
                    // height left below the hint row.
                    Box(
                        modifier = Modifier.weight(1f),
                    ) {
                        it()
                    }
                }
            }
        },
    )
}

/**
 * Shows a warning icon and a message. An empty message sets alpha to 0, which hides both but keeps
 * their space.
 */
@Composable
fun ErrorMessageView(
    modifier: Modifier,
    errorMessage: String,
) {

    val alpha = if (errorMessage.isEmpty()) {
        0f
    } else {
        1f
    }

    Row(
        modifier = modifier.alpha(alpha),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            modifier = Modifier
                .align(Alignment.CenterVertically),
            imageVector = QuantumIcons.Info,
            contentDescription = null,
            tint = QuantumTheme.colorScheme.warning,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = errorMessage,
            color = QuantumTheme.colorScheme.warning,
            style = QuantumTheme.typography.body2Light,
        )
    }
}

@ThemePreviews
@Composable
private fun FeedbackContentPreview() {
    QuantumTheme {

    }
}
