/*
 * Shows a bottom-sheet form for creating a new user profile or editing an existing one's name and
 * color. EditProfileDialog places EditProfileContent inside QuantumBottomSheetDialog.
 * EditProfileContent keeps the typed name and picked color as remembered state, and derives a
 * trimmed name, a dirty flag and a validation message from them. Save is enabled only when all
 * three checks pass; it then hands an updated or newly built UserProfileItem upward. ColorItemView
 * draws each palette swatch in the selection grid.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.data.repository.userprofile.helper.generateProfileNameForDuplicating
import com.galrifen.jbl.core.data.repository.userprofile.internal.EDIT_PROFILE_COLORS
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.QuantumTextField
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.QuantumIcon
import com.galrifen.jbl.core.designsystem.icon.RectangleStroke
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetDialog
import com.galrifen.jbl.feature.userprofile.R
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem

import kotlin.uuid.Uuid

import kotlinx.collections.immutable.ImmutableSet

import timber.log.Timber

/**
 * Timber tree tagged with this screen's name; only the Save click logs through it.
 */
@Suppress("SpellCheckingInspection", "unused")
private inline fun getLogger() : Timber.Tree = Timber.tag("EditProfileDialog")

/**
 * The save callback is wrapped so the sheet dismisses itself right after the caller has received
 * the profile. Cancel reaches onDismissRequest directly without saving.
 */
@Composable
fun EditProfileDialog(
    onDismissRequest: () -> Unit,
    editingProfile: UserProfileItem?,
    profileList: ImmutableSet<String>,
    onSaveClick: (UserProfileItem) -> Unit,
) {
    QuantumBottomSheetDialog(
        onDismissRequest = onDismissRequest,
    ) {
        EditProfileContent(
            onDismissRequest = onDismissRequest,
            editingProfile = editingProfile,
            profileList = profileList,
            onSaveClick = {
                onSaveClick(it)
                onDismissRequest()
            }
        )
    }
}

/**
 * Swatches per row in the palette grid.
 */
private const val COLUMN_COUNT = 7

@Composable
fun EditProfileContent(
    onDismissRequest: () -> Unit,
    editingProfile: UserProfileItem?,
    profileList: ImmutableSet<String>,
    onSaveClick: (UserProfileItem) -> Unit,
) {
    // Remembered without keys, so a pick survives recomposition and is not reset if editingProfile
    // changes. The stored color is a UInt, and toInt restores the ARGB Int that Color expects. A
    // new profile starts on the first palette entry.
    var currentColor by remember {
        mutableStateOf(editingProfile?.color?.let { Color(it.toInt()) } ?: Color(EDIT_PROFILE_COLORS[0]))
    }
    // Keyed on profileList and editingProfile, so typed text is replaced whenever either changes.
    // A new profile starts from generateProfileNameForDuplicating, given the existing names and
    // the base "User profile".
    var name by remember(profileList, editingProfile) {
        mutableStateOf(editingProfile?.name ?: generateProfileNameForDuplicating(profileList.toSet(), "User profile"))
    }

    val trimmedName = remember(name) {
        name.trim()
    }

    val itemColor = remember(editingProfile) {
        editingProfile?.color?.let { Color(it.toInt()) }
    }

    val itemName = remember(editingProfile) {
        editingProfile?.name
    }

    // When editing, the form is dirty only if the trimmed name or the color differs from the
    // stored values. A new profile (null) is always dirty. Example: editing "Work" with "Work  "
    // typed and the same color trims back to "Work", so isDirty is false and Save stays disabled.
    val isDirty = remember(trimmedName, currentColor, itemColor, itemName) {
        itemName != null && itemName != trimmedName ||
                itemColor != null && itemColor != currentColor ||
                editingProfile == null
    }

    // Strings are resolved here because stringResource is composable and cannot run inside the
    // remember lambda below.
    val cannotMessage = stringResource(R.string.the_name_can_not)
    val existsMessage = stringResource(R.string.this_name_already_exists)
    val maxMessage = stringResource(R.string.maximum_characters, 32)
    // The checks run in order: duplicate, then length, then empty. The duplicate check is skipped
    // when the trimmed name equals the edited profile's own name, so keeping the current name is
    // not flagged. Example: names {"Home","Work"}, editing "Work", typed " Home " trims to "Home"
    // and gets existsMessage. 33 non-blank characters get maxMessage. "   " trims to "" and gets
    // cannotMessage.
    val nameError = remember(editingProfile, profileList, trimmedName) {
        when {
            editingProfile?.name != trimmedName && profileList.any { it == trimmedName } -> existsMessage
            trimmedName.isNotEmpty() -> if (trimmedName.length > 32) maxMessage else null
            else -> cannotMessage
        }
    }

    // Save needs a change, no validation message and a non-blank name.
    val canSave = isDirty && nameError == null && trimmedName.isNotEmpty()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(QuantumTheme.colorScheme.bg3)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.user_profile),
            modifier = Modifier.padding(top = 36.dp, bottom = 16.dp),
            style = QuantumTheme.typography.heading2,
        )

        // The preview circle is filled with currentColor, so it follows grid picks immediately.
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(
                    color = currentColor,
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = QuantumIcons.QuantumIcon,
                contentDescription = null,
                modifier = Modifier
                    .alpha(0.5f)
                    .size(
                        width = 34.dp,
                        height = 30.dp,
                    ),
            )
        }

        Spacer(Modifier.height(24.dp))

        // The field shows and edits the raw text. Trimming applies only to validation and to the
        // saved name.
        QuantumTextField(
            value = name,
            onValueChange = { name = it },
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp),
            placeholder = { Text("Example") },
            isError = nameError != null,
            shape = RoundedCornerShape(12.dp),
        )

        Spacer(Modifier.height(10.dp))

        // The message text is empty when nameError is null.
        Text(
            text = nameError ?: "",
            modifier = Modifier.fillMaxWidth(),
            color = QuantumTheme.colorScheme.warning,
            textAlign = TextAlign.Start,
            style = QuantumTheme.typography.body3,
        )

        Spacer(Modifier.height(8.dp))

        LazyVerticalGrid(
            columns = GridCells.Fixed(COLUMN_COUNT),
        ) {
            // Selection is plain Color equality. A stored profile color that is not in
            // EDIT_PROFILE_COLORS leaves no swatch selected until the user picks one.
            items(EDIT_PROFILE_COLORS) { colorInt ->
                val color = Color(colorInt)
                ColorItemView(
                    color = color,
                    selected = currentColor == color,
                    onColorSelected = { currentColor = color },
                )
            }
        }

        Spacer(Modifier.height(16.dp))

        // Editing copies the existing item, so its id and preset flags are kept and only color and
        // name are replaced. Otherwise a new item gets a random Uuid string and both preset flags
        // false. toArgb().toUInt() is the inverse of the toInt conversion used when loading the
        // color.
        QuantumButton(
            onClick = {
                val newProfile = editingProfile?.copy(
                    color = currentColor.toArgb().toUInt(),
                    name = trimmedName,
                ) ?: UserProfileItem(
                    id = Uuid.random().toString(),
                    isPresetCopy = false,
                    isPreset = false,
                    color = currentColor.toArgb().toUInt(),
                    name = trimmedName,
                )
                getLogger().d("onClick: editingProfile=${editingProfile?.id}, newProfile=$newProfile")
                onSaveClick(newProfile)
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = canSave,
        ) {
            Text(text = stringResource(R.string.save))
        }

        Spacer(Modifier.height(16.dp))

        QuantumOutlinedButton(
            onClick = onDismissRequest,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text("Cancel")
        }

        //To make 48dp space between content bottom edge and system bars
        Spacer(Modifier.height(48.dp))
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
}

/**
 * The 44dp box is the touch target. Its children are drawn in order, so the 38dp stroke icon sits
 * behind the 28dp rounded swatch and shows as a ring around it only when selected.
 */
@Composable
private fun ColorItemView(
    color: Color,
    selected: Boolean,
    onColorSelected: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(44.dp)
            .clickable(onClick = onColorSelected),
        contentAlignment = Alignment.Center
    ) {
        if (selected) {
            Icon(
                imageVector = QuantumIcons.RectangleStroke,
                contentDescription = null,
                modifier = Modifier.size(38.dp),
                tint = QuantumTheme.colorScheme.fgWh,
            )
        }
        Box(
            modifier = Modifier
                .size(28.dp)
                .background(
                    color = color,
                    shape = RoundedCornerShape(6.dp),
                )
        )
    }
}
