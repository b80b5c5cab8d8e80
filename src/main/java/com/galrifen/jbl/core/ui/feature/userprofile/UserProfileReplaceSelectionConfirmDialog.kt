package com.galrifen.jbl.core.ui.feature.userprofile

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetProperties
import com.galrifen.jbl.core.ui.R

/**
 * the confirmation dialog to confirm the user's selection of the user profile to replace.
 *
 * @param onDismissRequest The action to execute when the dialog is dismissed.
 * @param userProfileType The type of [UserProfileType] that the user has selected.
 * @param onConfirmClick The action to execute when the user confirms the selection.
 * @param onDiscardClick The action to execute when the user chooses to discard the selection.
 * @param properties The properties of the dialog.
 */
@Composable
fun UserProfileReplaceSelectionConfirmDialog(
    onDismissRequest: () -> Unit,
    userProfileType: UserProfileType,
    onConfirmClick: () -> Unit,
    onDiscardClick: () -> Unit,
    properties: QuantumBottomSheetProperties = QuantumBottomSheetProperties(false, false),
) {
    val title = stringResource(id = R.string.confirm_profile_selection)
    // The selected type's label is resolved first and passed as the format argument of the message
    // string, so the message names whichever profile was chosen.
    val message = stringResource(
        id = R.string.you_ve_selected_to,
        stringResource(id = userProfileType.stringResourceId),
    )
    val confirmText = stringResource(id = R.string.confirm)
    val discardText = stringResource(id = R.string.discard_changes)

    // All texts are resolved here, so UserProfileConfirmDialog receives plain strings and stays
    // independent of the profile type.
    UserProfileConfirmDialog(
        onDismissRequest = onDismissRequest,
        title = title,
        content = message,
        confirmButtonText = confirmText,
        dismissButtonText = discardText,
        onConfirmClick = onConfirmClick,
        onDismissClick = onDiscardClick,
        properties = properties,
    )
}
