/*
 * Shows a bottom-sheet agreement dialog in which the user must tick a checkbox before the accept
 * button is enabled. The checkbox sits beside a sentence built from a formatted string resource.
 * In that sentence, the EULA title and the privacy statement title become clickable spans that
 * report a LegalType through onShowEulaPage instead of opening anything themselves. Dismissing the
 * sheet, its close button and the decline button all call onDecline. The checked state lives
 * inside the sheet content and is the only state the dialog owns.
 */
package com.galrifen.jbl.feature.welcome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.data.repository.legal.LegalType
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumCheckbox
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetDialog

@Composable
fun EulaDialog(
    onShowEulaPage: (LegalType) -> Unit,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
) {
    QuantumBottomSheetDialog(
        onDismissRequest = onDecline,
        title = stringResource(R.string.terms_and_agreement),
        onCloseClick = onDecline,
    ) {
        // Kept with rememberSaveable so a tick survives recomposition and activity recreation; it
        // starts unticked whenever the dialog first enters composition.
        var isEulaChecked by rememberSaveable { mutableStateOf(value = false) }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val textStyle = QuantumTheme.typography.body2Light
            // With a cache size of zero the measurer keeps no layouts, so the measurement below is
            // repeated on every recomposition of this column.
            val measurer = rememberTextMeasurer(cacheSize = 0)
            // Measures the EULA title alone, in the sentence's style and capped at one line, so
            // the height equals one line of the sentence even when the sentence wraps.
            val textLayoutResult = measurer.measure(
                text = stringResource(R.string.end_user_license_agreement),
                style = textStyle,
                maxLines = 1,
            )

            // Height of a single text line, used to align the checkbox with the first line
            val lineHeightInDp = with(LocalDensity.current) { textLayoutResult.size.height.toDp() }

            Row(
                modifier = Modifier.padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The box is exactly one line tall and the row is top-aligned, so centering the
                // checkbox in the box lines it up with the first text line rather than the middle
                // of a multi-line paragraph.
                Box(
                    modifier = Modifier.height(lineHeightInDp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    QuantumCheckbox(
                        checked = isEulaChecked,
                        onCheckedChange = { isEulaChecked = it },
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
                Spacer(modifier = Modifier.width(10.dp))
                val eulaText = stringResource(R.string.end_user_license_agreement)
                val harmanPrivacyStatementText = stringResource(R.string.harman_privacy_statement)
                // The link ranges below assume each title appears verbatim in this sentence;
                // indexOf takes the first occurrence, and end indexes are exclusive. For example,
                // with base text "Agree with Terms and Privacy" and eulaText "Terms", the EULA
                // range runs from 11 to 16.
                val baseText = stringResource(R.string.agree_with_and, eulaText, harmanPrivacyStatementText)
                val eulaLinkStartIndex = baseText.indexOf(eulaText)
                val eulaLinkEndIndex = eulaLinkStartIndex + eulaText.length
                val harmanPrivacyStatementStartIndex = baseText.indexOf(harmanPrivacyStatementText)
                val harmanPrivacyStatementEndIndex = harmanPrivacyStatementStartIndex + harmanPrivacyStatementText.length

                val linkStyles = TextLinkStyles(
                    style = SpanStyle(color = QuantumTheme.colorScheme.notification),
                )
                // The tag is only the visible title; the handler ignores it and passes a fixed
                // LegalType, so the hosting screen handles navigation.
                val eulaClickableText = LinkAnnotation.Clickable(
                    tag = eulaText,
                    styles = linkStyles,
                ) {
                    onShowEulaPage(LegalType.Eula)
                }
                val harmanPrivacyStatementClickableText = LinkAnnotation.Clickable(
                    tag = harmanPrivacyStatementText,
                    styles = linkStyles,
                ) {
                    onShowEulaPage(LegalType.PrivacyStatement)
                }
                val annotatedLinkString = buildAnnotatedString {
                    append(baseText)
                    addLink(eulaClickableText, eulaLinkStartIndex, eulaLinkEndIndex)
                    addLink(harmanPrivacyStatementClickableText, harmanPrivacyStatementStartIndex, harmanPrivacyStatementEndIndex)
                }
                // The color argument styles the whole sentence, while the link spans override it
                // with the notification color.
                Text(
                    text = annotatedLinkString,
                    color = QuantumTheme.colorScheme.fg1,
                    style = textStyle,
                )
            }

            Spacer(modifier = Modifier.height(56.dp))

            // Accept stays disabled until the checkbox is ticked, so onAccept can only fire after
            // the user confirms.
            QuantumButton(
                onClick = onAccept,
                enabled = isEulaChecked,
                modifier = Modifier
                    .padding(horizontal = 56.dp)
                    .fillMaxWidth()
                    .height(48.dp),
            ) {
                Text(
                    text = stringResource(R.string.i_agree_to_the_terms),
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Decline never depends on the checkbox and shares its callback with dismissing the
            // sheet.
            QuantumOutlinedButton(
                onClick = onDecline,
                modifier = Modifier
                    .padding(horizontal = 56.dp)
                    .fillMaxWidth()
                    .height(48.dp),
            ) {
                Text(
                    text = stringResource(R.string.i_do_not_agree),
                )
            }

            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

/**
 * Renders the dialog inside the theme with no-op callbacks, so links and buttons do nothing in
 * previews.
 */
@ThemePreviews
@Composable
private fun EulaDialogPreview() {
    QuantumTheme {
        EulaDialog(
            onShowEulaPage = {},
            onAccept = {},
            onDecline = {},
        )
    }
}
