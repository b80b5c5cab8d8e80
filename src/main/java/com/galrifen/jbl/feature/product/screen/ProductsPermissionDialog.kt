/*
 * Fills a shared bottom sheet with a centred column: subtitle, picture, optional extra text and
 * one full-width action button. The title and the close icon come from the sheet itself. Closing
 * and dismissing both call onDismissRequest. The button calls only onAllow, so hiding the sheet
 * after the action is left to the caller.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetDialog

/**
 * Explains why a permission is needed, with a picture, and offers one action ([onAllow]): asking
 * for the permission or opening the settings. The optional [noPersonalText] is shown under the
 * picture.
 */
@Composable
fun ProductsPermissionDialog(
    onDismissRequest: () -> Unit,
    @StringRes titleText: Int,
    @StringRes subtitleText: Int,
    @DrawableRes imageId: Int,
    @StringRes allowTextId: Int,
    @StringRes noPersonalText: Int? = null,
    onAllow: () -> Unit,
) {
    // The close icon and a dismissal outside the sheet take the same path, so the caller sees one
    // way out besides the action.
    QuantumBottomSheetDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(titleText),
        onCloseClick = onDismissRequest,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(subtitleText),
                style = QuantumTheme.typography.body1Light,
                color = QuantumTheme.colorScheme.fg1,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The picture spans the padded width, and its height follows from the drawable's
            // aspect ratio.
            Image(
                painter = painterResource(imageId),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
            )
            // The extra text and its spacer are added together, so no gap is left when the text is
            // absent.
            if (noPersonalText != null) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(noPersonalText),
                    style = QuantumTheme.typography.body2Light,
                    color = QuantumTheme.colorScheme.fg1,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(modifier = Modifier.height(28.dp))
            // The button is inset 36dp on each side, narrower than the column, with a fixed 48dp
            // height.
            QuantumButton(
                onClick = onAllow,
                modifier = Modifier
                    .padding(horizontal = 36.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                text = { Text(text = stringResource(allowTextId)) },
            )
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}
