/*
 * Renders two consent rows: a promotional-email checkbox, and a checkbox whose label holds
 * tappable links to the license agreement and the privacy statement. The view keeps no state.
 * Checked values come in as parameters, and every toggle or link tap goes back through a callback,
 * so the caller must update the flags before the checkboxes change. One measured line height is
 * shared by both rows so each checkbox lines up with its label. The whole column is passed to
 * Mask, with mask set whenever enable is false.
 */
package com.galrifen.jbl.feature.account.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumCheckbox
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.account.R

/**
 * Each row sends the negation of its current flag, so isSubscribeCheck and isPolicyChecked must
 * hold the caller's latest state, or repeated taps keep sending the same value.
 */
@Composable
fun AccountPrivacyPolicyView(
    modifier: Modifier,
    enable: Boolean,
    isSubscribeCheck: Boolean,
    isPolicyChecked: Boolean,
    onSubscribeChange: (Boolean) -> Unit,
    onPolicyChange: (Boolean) -> Unit,
    onTermsConditionsClick: (String) -> Unit,
    onPrivacyPolicyClick: (String) -> Unit,
) {
    val p1Medium = QuantumTheme.typography.body3Light
    val textMeasurer = rememberTextMeasurer()
    // Measures the subscribe label in the shared style, capped at one line, giving the pixel
    // height of a single line however the real label wraps. The policy row reuses this height
    // because it uses the same style.
    val layoutResult = textMeasurer.measure(
        text = stringResource(R.string.send_me_promotional_emails),
        style = p1Medium,
        maxLines = 1,
    )
    // Height of a single text line, used so each checkbox is centered on the first line of its label
    val textHeight = with(LocalDensity.current) { layoutResult.size.height.toDp() }
    Mask(
        mask = !enable,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Making the whole row clickable lets a tap on the label text toggle the value as well
            // as a tap on the checkbox.
            Row(
                modifier = Modifier.clickable { onSubscribeChange(!isSubscribeCheck) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The box is one text line tall and the checkbox is centered in it. With the row
                // aligned to Top, the checkbox sits level with the first line even when the label
                // wraps.
                Box(modifier = Modifier.height(textHeight), contentAlignment = Alignment.TopStart) {
                    // The checkbox reports changes itself through onCheckedChange, separately from
                    // the row's click handler.
                    QuantumCheckbox(
                        modifier = Modifier.align(Alignment.Center),
                        checked = isSubscribeCheck,
                        onCheckedChange = onSubscribeChange,
                    )
                }
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = stringResource(R.string.send_me_promotional_emails),
                    color = QuantumTheme.colorScheme.fg1,
                    style = p1Medium,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.clickable { onPolicyChange(!isPolicyChecked) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Box(modifier = Modifier.height(textHeight), contentAlignment = Alignment.TopStart) {
                    QuantumCheckbox(
                        modifier = Modifier.align(Alignment.Center),
                        checked = isPolicyChecked,
                        onCheckedChange = onPolicyChange,
                    )
                }
                Spacer(modifier = Modifier.width(4.dp))
                val eulaText = stringResource(R.string.end_user_license_agreement)
                val privacyStatementText = stringResource(R.string.harman_privacy_statement)
                // Both link texts are inserted into the formatted message as arguments, so the
                // substrings searched for below are the same strings shown on screen.
                val message = stringResource(R.string.by_signing_up_you, eulaText, privacyStatementText)
                // indexOf returns the first match. For example, with the message "By signing up
                // you accept EULA and ..." and eulaText "EULA", the start is 25 and the end is 29.
                val startIndex1 = message.indexOf(eulaText)
                // The end is exclusive, so the range covers exactly eulaText.length characters.
                val endIndex1 = startIndex1 + eulaText.length
                // The privacy statement is located the same way, and its range is found
                // independently of the first link's range.
                val startIndex2 = message.indexOf(privacyStatementText)
                val endIndex2 = startIndex2 + privacyStatementText.length
                val annotatedText = buildAnnotatedString {
                    append(message)
                    // Both links share this one span style, bold in the notification color.
                    val locateStyle = SpanStyle(
                        color = QuantumTheme.colorScheme.notification,
                        fontWeight = FontWeight.Bold,
                    )
                    // The tag and the callback argument are eulaText, the displayed link text.
                    addLink(
                        clickable = LinkAnnotation.Clickable(
                            tag = eulaText,
                            styles = TextLinkStyles(
                                style = locateStyle,
                            ),
                            linkInteractionListener = {
                                onTermsConditionsClick(eulaText)
                            },
                        ),
                        start = startIndex1,
                        end = endIndex1,
                    )
                    // Like the first link, this one passes the displayed text rather than a URL,
                    // so the caller decides where each label leads.
                    addLink(
                        clickable = LinkAnnotation.Clickable(
                            tag = privacyStatementText,
                            styles = TextLinkStyles(
                                style = locateStyle,
                            ),
                            linkInteractionListener = {
                                onPrivacyPolicyClick(privacyStatementText)
                            },
                        ),
                        start = startIndex2,
                        end = endIndex2,
                    )
                }
                Text(
                    text = annotatedText,
                    color = QuantumTheme.colorScheme.fg1,
                    style = p1Medium,
                )
            }
        }
    }
}

/**
 * Shows the view enabled, with both boxes unchecked and no-op callbacks, inside QuantumTheme.
 */
@ThemePreviews
@Composable
private fun AccountPrivacyPolicyViewPreview() {
    QuantumTheme {
        AccountPrivacyPolicyView(
            modifier = Modifier,
            enable = true,
            isSubscribeCheck = false,
            isPolicyChecked = false,
            onSubscribeChange = {},
            onPolicyChange = {},
            onTermsConditionsClick = {},
            onPrivacyPolicyClick = {},
        )
    }
}
