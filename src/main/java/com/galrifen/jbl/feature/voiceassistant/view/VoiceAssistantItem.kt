/*
 * Renders the selectable voice-assistant cards: one public composable each for Google Assistant,
 * Alexa, Xiaowei and the phone's native assistant. Each card puts TopView inside ContainerView.
 * When it is selected, it adds a divider and extra rows: HotWords for Alexa only, and a
 * MoreSetting link for every assistant but the native one. Every tap-and-hold and "more" callback
 * is bound to a fixed MultiAIStatus, so the caller learns which assistant was acted on without
 * tracking cards itself. All state, including selection, hotword and icon flags, comes in as
 * parameters, so the caller must recompose with new values for any visible change.
 */
package com.galrifen.jbl.feature.voiceassistant.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.Link
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.TwsLeftBattery
import com.galrifen.jbl.core.designsystem.icon.TwsRightBattery
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.voiceassistant.R
import timber.log.Timber

/**
 * Declared with a getter, so Timber.tag runs on every read; Timber's tag applies only to the next
 * log call on the calling thread, which is why the tag is fetched again each time.
 */
private val logger get() = Timber.tag("VoiceAssistantItem")

/**
 * Shared card shell for every assistant item: selection alone picks the border and background
 * colors, and the caller's modifier is applied to the card before fillMaxWidth.
 */
@Composable
private fun ContainerView(
    modifier: Modifier,
    selected: Boolean,
    content: @Composable ColumnScope.() -> Unit
) {
    // The 1.dp border is always drawn; when the card is not selected only its color changes, to
    // transparent, so selecting a card swaps colors rather than adding a stroke.
    val border = if (selected) QuantumTheme.colorScheme.fg4 else Color.Transparent
    val backgroundColor = if (selected) QuantumTheme.colorScheme.bg7 else QuantumTheme.colorScheme.bg2

    QuantumCard(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        containerColor = backgroundColor,
        border = BorderStroke(1.dp, border),
    ) {
        // The 16.dp padding sits inside the card, and content runs in ColumnScope so each item can
        // stack its rows in order.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .fillMaxWidth()
        ) {
            content()
        }
    }
}

/**
 * Google Assistant card: both callbacks are wrapped so they always report
 * MultiAIStatus.GoogleAssistant, whatever the lambda the caller passes.
 */
@Composable
fun VoiceAssistantGoogleItem(
    modifier: Modifier = Modifier,
    selected: Boolean,
    showIcLeft: Boolean,
    showIcRight: Boolean,
    onClickMore: (MultiAIStatus) -> Unit,
    enableTapAndHold: Boolean = true,
    onTapAndHold: (MultiAIStatus) -> Unit
) {
    ContainerView(
        modifier = modifier,
        selected = selected
    ) {
        TopView(
            selected = selected,
            voiceLogo = R.drawable.icon_google_va,
            title = R.string.google_assistant,
            showIcLeft = showIcLeft,
            showIcRight = showIcRight,
            enableTapAndHold = enableTapAndHold,
            onTapAndHold = { onTapAndHold(MultiAIStatus.GoogleAssistant) }
        )

        // The expanded section appears only when selected: a 16.dp gap, a 1.dp full-width divider
        // in fgDisable, another 16.dp gap, then the settings link.
        if (selected) {
            Spacer(modifier = Modifier.height(16.dp))
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(QuantumTheme.colorScheme.fgDisable)
            )
            Spacer(modifier = Modifier.height(16.dp))

            MoreSetting(
                voiceSrcName = R.string.google_assistant,
                onClickMore = { onClickMore(MultiAIStatus.GoogleAssistant) })
        }
    }
}


/**
 * Alexa card: the same shape as the Google card plus a hotword switch. onCheckedChange is passed
 * straight through with the new Boolean and is not tied to a MultiAIStatus, unlike the other two
 * callbacks, which report MultiAIStatus.Alexa.
 */
@Composable
fun VoiceAssistantAmazonItem(
    modifier: Modifier = Modifier,
    selected: Boolean,
    hotword: Boolean,
    showIcLeft: Boolean,
    showIcRight: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onClickMore: (MultiAIStatus) -> Unit,
    enableTapAndHold: Boolean = true,
    onTapAndHold: (MultiAIStatus) -> Unit
) {
    ContainerView(
        modifier = modifier,
        selected = selected
    ) {
        TopView(
            selected = selected,
            voiceLogo = R.drawable.icon_amazon_va,
            title = R.string.amazon_alexa,
            showIcLeft = showIcLeft,
            showIcRight = showIcRight,
            enableTapAndHold = enableTapAndHold,
            onTapAndHold = { onTapAndHold(MultiAIStatus.Alexa) }
        )

        if (selected) {
            Spacer(modifier = Modifier.height(16.dp))
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(QuantumTheme.colorScheme.fgDisable)
            )
            Spacer(modifier = Modifier.height(16.dp))

            // The switch shows the caller's hotword value, so it only moves once the caller feeds
            // back the updated state.
            HotWords(
                checked = hotword,
                onCheckedChange = onCheckedChange
            )
            Spacer(modifier = Modifier.height(16.dp))

            MoreSetting(
                voiceSrcName = R.string.amazon_alexa,
                onClickMore = { onClickMore(MultiAIStatus.Alexa) })
        }
    }
}

/**
 * Xiaowei card: identical in layout to the Google card, with both callbacks reporting
 * MultiAIStatus.Xiaowei.
 */
@Composable
fun VoiceAssistantXiaoweiItem(
    modifier: Modifier = Modifier,
    selected: Boolean,
    showIcLeft: Boolean,
    showIcRight: Boolean,
    onClickMore: (MultiAIStatus) -> Unit,
    enableTapAndHold: Boolean = true,
    onTapAndHold: (MultiAIStatus) -> Unit
) {
    ContainerView(
        modifier = modifier,
        selected = selected
    ) {
        TopView(
            selected = selected,
            voiceLogo = R.drawable.xiaowei,
            title = R.string.xiaowei,
            showIcLeft = showIcLeft,
            showIcRight = showIcRight,
            enableTapAndHold = enableTapAndHold,
            onTapAndHold = { onTapAndHold(MultiAIStatus.Xiaowei) }
        )

        if (selected) {
            Spacer(modifier = Modifier.height(16.dp))
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(QuantumTheme.colorScheme.fgDisable)
            )
            Spacer(modifier = Modifier.height(16.dp))

            MoreSetting(
                voiceSrcName = R.string.xiaowei,
                onClickMore = { onClickMore(MultiAIStatus.Xiaowei) })
        }
    }
}


/**
 * Native assistant card: it has no onClickMore and no expanded section. Instead it passes
 * thirdText, which TopView shows under the tap-and-hold row only while selected. Tap-and-hold
 * reports MultiAIStatus.Default.
 */
@Composable
fun VoiceAssistantNativeItem(
    modifier: Modifier = Modifier,
    selected: Boolean,
    showIcLeft: Boolean,
    showIcRight: Boolean,
    enableTapAndHold: Boolean = true,
    onTapAndHold: (MultiAIStatus) -> Unit
) {
    ContainerView(
        modifier = modifier,
        selected = selected
    ) {
        TopView(
            selected = selected,
            voiceLogo = R.drawable.icon_native_va,
            title = R.string.native_voice_assistant,
            showIcLeft = showIcLeft,
            showIcRight = showIcRight,
            thirdText = R.string.supported_by_your_smartphone,
            enableTapAndHold = enableTapAndHold,
            onTapAndHold = { onTapAndHold(MultiAIStatus.Default) }
        )
    }
}

/**
 * Header row shared by all cards: logo, title and a second line. While selected, that line is the
 * tap-and-hold instruction with the earbud icons placed inline; otherwise it is the "select to
 * activate" prompt.
 */
@Composable
private fun TopView(
    selected: Boolean,
    @DrawableRes voiceLogo: Int,
    @StringRes title: Int,
    showIcLeft: Boolean,
    showIcRight: Boolean,
    @StringRes thirdText: Int? = null,
    enableTapAndHold: Boolean = true,
    onTapAndHold: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(voiceLogo),
            contentDescription = "logo-icon",
            modifier = Modifier.size(40.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column {
            Text(
                text = stringResource(title),
                color = QuantumTheme.colorScheme.fgWh,
                style = QuantumTheme.typography.body1
            )
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The instruction, its icons and the arrow exist only for the selected card; an
                // unselected card shows just the prompt in the else branch.
                if (selected) {
                    // When tap-and-hold is disabled, both the text color and the earbud icons drop
                    // to half opacity, so the row reads as inactive while staying visible.
                    val textColor = if (enableTapAndHold) {
                        QuantumTheme.colorScheme.fg1
                    } else {
                        QuantumTheme.colorScheme.fg1.copy(alpha = 0.5f)
                    }
                    val iconAlpha = if (enableTapAndHold) 1.0f else 0.5f
                    // The mark splits the text where the earbud icons are inserted
                    val splitMark = "|"
                    // The marker is substituted as the format argument of the string resource,
                    // then split on. The resource must contain that argument so the split yields
                    // at least two pieces, and only pieces 0 and 1 are used. For example, "Tap and
                    // hold %1$s to use" becomes "Tap and hold | to use", then ["Tap and hold ", "
                    // to use"].
                    val originalText = stringResource(R.string.tap_and_hold_to, splitMark)
                    val wordList = originalText.split(splitMark)
                    val annotatedString = buildAnnotatedString {
                        append(wordList[0])
                        // With both flags false, nothing is inserted and the two halves are joined
                        // directly; with both true, the left icon always comes before the right.
                        if (showIcLeft) {
                            appendInlineContent(id = "leftIcon")
                        }

                        if (showIcRight) {
                            appendInlineContent(id = "rightIcon")
                        }
                        append(wordList[1])
                    }
                    // The keys here must match the ids given to appendInlineContent above, or that
                    // placeholder renders empty. Each placeholder is 20.sp wide around a 16.dp
                    // circle, which leaves a small gap beside each icon.
                    val inlineContentMap = mapOf(
                        "leftIcon" to InlineTextContent(
                            Placeholder(
                                width = 20.sp,
                                height = 16.sp,
                                placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                            )
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(16.dp)
                                    .alpha(iconAlpha)
                                    .background(QuantumTheme.colorScheme.fg3, CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = QuantumIcons.TwsLeftBattery,
                                    contentDescription = "left_icon",
                                    modifier = Modifier.size(14.dp), tint = QuantumTheme.colorScheme.fgWh
                                )
                            }
                        },
                        "rightIcon" to InlineTextContent(
                            Placeholder(
                                width = 20.sp,
                                height = 16.sp,
                                placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                            )
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(16.dp)
                                    .alpha(iconAlpha)
                                    .background(QuantumTheme.colorScheme.fg3, CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = QuantumIcons.TwsRightBattery,
                                    contentDescription = "right_icon",
                                    modifier = Modifier.size(14.dp), tint = QuantumTheme.colorScheme.fgWh
                                )
                            }
                        }
                    )

                    // The whole instruction row is clickable, but the click reaches onTapAndHold
                    // only when tap-and-hold is enabled; when it is disabled, the tap does
                    // nothing.
                    Row(
                        modifier = Modifier.clickable {
                            if (enableTapAndHold) {
                                onTapAndHold()
                            }
                        },
                        verticalAlignment = Alignment.Top
                    ) {
                        // weight(1f, false) lets the text take at most the remaining width and
                        // wrap, without forcing it to fill that width, so the trailing arrow keeps
                        // its place beside the text.
                        Text(
                            modifier = Modifier.weight(1f, false),
                            text = annotatedString,
                            color = textColor,
                            inlineContent = inlineContentMap,
                            style = QuantumTheme.typography.body3Light
                        )
                        // The arrow is the visible cue that the row leads somewhere, so it is
                        // omitted whenever tapping would do nothing.
                        if (enableTapAndHold) {
                            Icon(
                                modifier = Modifier
                                    .size(16.dp)
                                    .align(Alignment.CenterVertically),
                                imageVector = QuantumIcons.ArrowRight,
                                contentDescription = "arrow"
                            )
                        }
                    }
                } else {
                    Text(
                        text = stringResource(R.string.select_to_activate),
                        color = QuantumTheme.colorScheme.fg1,
                        style = QuantumTheme.typography.body3Light
                    )
                }
            }

            // Only the native card passes thirdText; it is hidden for unselected cards, like the
            // rest of the selected-only content.
            if (selected && thirdText != null) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(thirdText),
                    color = QuantumTheme.colorScheme.fg1,
                    style = QuantumTheme.typography.body3Light
                )
            }
        }
    }
}

/**
 * Hotword row for the Alexa card: the label on the left and the switch on the right, with an
 * explanation line below. The switch is fully controlled by the checked argument.
 */
@Composable
private fun HotWords(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Column {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.hotword),
                color = QuantumTheme.colorScheme.fgWh,
                style = QuantumTheme.typography.body1
            )
            // The weighted spacer takes all the free width, pushing the switch to the row's end,
            // however long the label is.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )
            QuantumSwitch(
                checked = checked,
                onCheckedChange = { onCheckedChange(it) }
            )
        }
        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = stringResource(R.string.simply_talk_to_activate),
            color = QuantumTheme.colorScheme.fg1,
            style = QuantumTheme.typography.body3Light
        )
    }
}

/**
 * Builds the "go to <assistant> to discover" line, in which only the assistant's name is a
 * clickable link, followed by a link icon. Clicking the name calls onClickMore.
 */
@Composable
private fun MoreSetting(
    @StringRes voiceSrcName: Int,
    onClickMore: () -> Unit
) {
    Column {
        val voiceNameText = stringResource(voiceSrcName)
        val content = stringResource(R.string.go_to_to_discover, voiceNameText)
        // The link range comes from the first occurrence of the name in the formatted text. For
        // example, if the text were "Go to Alexa to discover", the name would start at 6 and end
        // at 11 (6 + 5).
        val voiceNameStartPosition = content.indexOf(voiceNameText)
        val voiceNameEndPosition = voiceNameStartPosition + voiceNameText.length
        // substringBefore and substringAfter also split at the first occurrence, so part1 has
        // exactly voiceNameStartPosition characters and the range computed above lines up with the
        // name in the rebuilt string.
        val part1 = content.substringBefore(voiceNameText)
        val part2 = content.substringAfter(voiceNameText)
        val link = buildAnnotatedString {
            append(part1)
            append(voiceNameText)
            // The icon placeholder is appended after the name, at offset voiceNameEndPosition, so
            // it falls just outside the link range; the name is clickable and the icon is not.
            appendInlineContent("LinkIcon", "[icon]")
            append(part2)
            // addLink runs after all appends; the offsets still hold because everything before the
            // name is part1, which is unchanged.
            addLink(
                LinkAnnotation.Clickable(
                    voiceNameText,
                    styles = TextLinkStyles(SpanStyle(color = QuantumTheme.colorScheme.notification)),
                    linkInteractionListener = { onClickMore() }
                ), voiceNameStartPosition, voiceNameEndPosition
            )
        }

        val inlineContentMap: Map<String, InlineTextContent> = mapOf(
            "LinkIcon" to InlineTextContent(
                Placeholder(
                    width = 20.sp,
                    height = 16.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                )
            ) {
                // The lambda receives the alternate text given to appendInlineContent, so the link
                // icon is drawn only for the "[icon]" placeholder.
                if (it == "[icon]") {
                    Icon(
                        imageVector = QuantumIcons.Link,
                        contentDescription = "icon_link",
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .size(16.dp), tint = QuantumTheme.colorScheme.notification
                    )
                }
            }
        )
        // SideEffect runs after each successful composition of this block, so the split is logged
        // again on every recomposition, not only once.
        SideEffect {
            logger.d(
                "part1=$part1 part2=$part2 voiceNameText=$voiceNameText"
            )
        }

        // Text outside the link range uses fgWh, while the name takes the notification color from
        // the link's style; the icon uses that same color so it matches the link.
        Text(
            text = link,
            color = QuantumTheme.colorScheme.fgWh,
            textAlign = TextAlign.Left,
            style = QuantumTheme.typography.body3Light,
            inlineContent = inlineContentMap
        )
    }
}

/**
 * Renders selected and unselected variants side by side, including one Alexa card with
 * tap-and-hold disabled. All callbacks are empty, so nothing responds to taps here.
 */
@ThemePreviews
@Composable
private fun VoiceAssistantItemsPreview() {
    QuantumTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VoiceAssistantXiaoweiItem(
                selected = true,
                showIcLeft = true,
                showIcRight = true,
                onClickMore = {},
                onTapAndHold = {}
            )
            VoiceAssistantAmazonItem(
                selected = true,
                hotword = true,
                showIcLeft = true,
                showIcRight = true,
                onCheckedChange = {},
                onClickMore = {},
                onTapAndHold = {}
            )
            VoiceAssistantAmazonItem(
                selected = false,
                hotword = false,
                showIcLeft = true,
                showIcRight = true,
                onCheckedChange = {},
                onClickMore = {},
                enableTapAndHold = false,
                onTapAndHold = {}
            )
            VoiceAssistantNativeItem(
                selected = true,
                showIcLeft = true,
                showIcRight = true,
                onTapAndHold = {}
            )
            VoiceAssistantNativeItem(
                selected = false,
                showIcLeft = true,
                showIcRight = true,
                onTapAndHold = {}
            )
            VoiceAssistantGoogleItem(
                selected = true,
                showIcLeft = true,
                showIcRight = true,
                onClickMore = {},
                onTapAndHold = {}
            )
        }
    }
}
