/*
 * Turns a CloudSyncState into one row of the profile list. Informational states (not synced,
 * synced, syncing) get a centered line of text. States that need the user to act (not logged in,
 * sync off, sync failed) get a rounded card with text and a button. Unsupported accounts get
 * nothing. The button card goes through ProfileListCloudSyncStateButtonView and
 * ProfileListCloudSyncStateButton, which hands an enabled flag and a separate disabled-click
 * callback to Mask. The caller's modifier is applied only to the outermost element of whichever
 * layout is chosen.
 */
package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.R
import com.galrifen.jbl.feature.userprofile.model.CloudSyncState
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format
import kotlinx.datetime.format.char

@Composable
fun ProfileListCloudSyncStateItemView(
    cloudSyncState: CloudSyncState,
    onLoginClick: () -> Unit,
    onEnableCloudSyncClick: () -> Unit,
    onDisableCloudSyncClick: () -> Unit,
    onRetryClick: () -> Unit,
    onDisableRetryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    when (cloudSyncState) {
        is CloudSyncState.NotLoggedIn -> {
            // The first resource is used as a format pattern and the log-in label fills its
            // placeholder. The same label is reused as the button text. The button is always
            // enabled here, so the disabled-click lambda is empty.
            ProfileListCloudSyncStateButtonView(
                text = String.format(
                    stringResource(R.string.cloud_sync_is_currently),
                    stringResource(R.string.log_in)
                ),
                buttonText = stringResource(R.string.log_in),
                isButtonEnable = true,
                onClick = onLoginClick,
                onDisabledClick = {
                },
                modifier = modifier,
            )
        }

        is CloudSyncState.LoggedInDisableCloudSync -> {
            // isTurnOnEnable decides the enabled flag. onDisableCloudSyncClick is wired as the
            // disabled-click handler, so it is the callback handed to Mask when that flag is
            // false.
            ProfileListCloudSyncStateButtonView(
                text = stringResource(R.string.cloud_sync_is_currently_2),
                buttonText = stringResource(R.string.turn_on),
                isButtonEnable = cloudSyncState.isTurnOnEnable,
                onClick = onEnableCloudSyncClick,
                onDisabledClick = onDisableCloudSyncClick,
                modifier = modifier,
            )
        }

        is CloudSyncState.NotSynced -> {
            ProfileListCloudSyncStateView(stringResource(R.string.the_cloud_sync_will), modifier)
        }

        is CloudSyncState.Synced -> {
            // remember keeps one format object across recompositions instead of rebuilding the
            // builder each time this branch runs.
            val dateTimeFormat = remember {
                // Month, day, hour, minute and second use the library's default zero padding, so
                // hour 9, minute 7 and second 2 print as 09:07:02.
                LocalDateTime.Format {
                    year()
                    char('-')
                    monthNumber()
                    char('-')
                    day()
                    char(' ')
                    hour()
                    char(':')
                    minute()
                    char(':')
                    second()
                }
            }
            // A null lastSyncTime gives an empty string, which still goes through the padded Text
            // below. The row keeps its bottom spacing even with no time shown.
            val text = if (cloudSyncState.lastSyncTime == null) {
                ""
            } else {
                stringResource(
                    R.string.profile_synced_at,
                    cloudSyncState.lastSyncTime.format(dateTimeFormat)
                )
            }
            ProfileListCloudSyncStateView(
                text,
                modifier,
            )
        }

        is CloudSyncState.Syncing -> {
            // No button is offered while syncing, so retry and enable actions are unavailable
            // until the state changes.
            ProfileListCloudSyncStateView(stringResource(R.string.syncing_profile_with_the), modifier)
        }

        is CloudSyncState.SyncFailed -> {
            // isRetryEnable decides whether the retry button is enabled. When it is false,
            // onDisableRetryClick is the handler passed on for taps.
            ProfileListCloudSyncStateButtonView(
                text = stringResource(R.string.sync_failed_please_check),
                buttonText = stringResource(R.string.retry),
                isButtonEnable = cloudSyncState.isRetryEnable,
                onClick = onRetryClick,
                onDisabledClick = onDisableRetryClick,
                modifier = modifier,
            )
        }

        is CloudSyncState.DontSupportAccount -> {
            // Nothing is shown for accounts without cloud sync support.
        }
    }
}

/**
 * Shows one centered line. The 16 dp side padding is applied before fillMaxWidth, so the text
 * fills the width left inside that padding.
 */
@Composable
private fun ProfileListCloudSyncStateView(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = text,
        modifier = modifier
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
            .fillMaxWidth(),
        color = QuantumTheme.colorScheme.fg1,
        textAlign = TextAlign.Center,
        style = QuantumTheme.typography.body3,
    )
}

@Composable
private fun ProfileListCloudSyncStateButtonView(
    text: String,
    buttonText: String,
    isButtonEnable: Boolean,
    onClick: () -> Unit,
    onDisabledClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The column only stacks the card and an 8 dp spacer. That spacer matches the 8 dp bottom
    // padding of the text-only row.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The background sits between the two paddings. The card is inset 16 dp from the row
        // edges, and its content sits 12 dp inside the rounded background.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .background(QuantumTheme.colorScheme.bg6, RoundedCornerShape(8.dp))
                .padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text all width the spacer and button don't use, so the button
            // keeps its natural size at the end.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = QuantumTheme.colorScheme.fg1,
                textAlign = TextAlign.Start,
                style = QuantumTheme.typography.body2Light,
            )
            Spacer(modifier = Modifier.width(12.dp))
            ProfileListCloudSyncStateButton(
                text = buttonText,
                onClick = onClick,
                onDisabledClick = onDisabledClick,
                enable = isButtonEnable,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
    }
}

@Composable
private fun ProfileListCloudSyncStateButton(
    text: String,
    onClick: () -> Unit,
    onDisabledClick: () -> Unit = {},
    enable: Boolean = true,
) {
    // The mask flag is the inverse of enable, and the disabled-click callback goes only to Mask.
    Mask(
        mask = !enable,
        onDisabledClick = onDisabledClick
    ) {
        // clickable comes after padding, so its hit area is the inner content, not the 12 by 8 dp
        // padded region. The Box's own clickable does not read enable.
        Box(
            modifier = Modifier
                .background(QuantumTheme.colorScheme.fg4, shape = RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .clickable(
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                color = QuantumTheme.colorScheme.fg1,
                style = QuantumTheme.typography.body2,
            )
        }
    }
}
