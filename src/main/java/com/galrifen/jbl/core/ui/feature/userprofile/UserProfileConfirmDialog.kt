/*
 * Shows a confirmation prompt as a bottom sheet with a title bar, centered body text, and a filled
 * confirm button above an outlined dismiss button. The caller supplies all text and the three
 * callbacks, and the composable keeps no state. onDismissRequest goes to the sheet itself, while
 * onDismissClick is wired only to the outlined button, so the caller decides what each one does.
 */
package com.galrifen.jbl.core.ui.feature.userprofile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetProperties
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetTopAppBar

@Composable
fun UserProfileConfirmDialog(
  onDismissRequest: () -> Unit,
  title: String,
  content: String,
  confirmButtonText: String,
  dismissButtonText: String,
  onConfirmClick: () -> Unit,
  onDismissClick: () -> Unit,
  properties: QuantumBottomSheetProperties = QuantumBottomSheetProperties(),
): Unit {
  QuantumBottomSheet(
    onDismissRequest = onDismissRequest,
    properties = properties,
  ) {
    Column {
      run {
        QuantumBottomSheetTopAppBar(
          title,
          null,
        )
        Unit
      }
      // These two 12dp spacers together leave a 24dp gap between the title bar and the body text.
      Spacer(
        modifier = Modifier.height(12.dp),
      )
      Spacer(
        modifier = Modifier.height(12.dp),
      )
      // The 16dp side padding keeps the text off the sheet edges, and centered alignment places
      // text narrower than the full width in the middle.
      Box(
        modifier = Modifier.fillMaxWidth().padding(
          horizontal = 16.dp,
        ),
        contentAlignment = Alignment.Center,
      ) run@ {
        run {
          Text(
            text = content,
            style = QuantumTheme.typography.body2Light,
          )
          Unit
        }
      }
      Spacer(
        modifier = Modifier.height(52.dp),
      )
      run {
        // Padding comes before fillMaxWidth, so each button fills the width left after a 32dp
        // inset on each side. Both buttons use the same modifier chain, so they stack at equal
        // width and 48dp height.
        QuantumButton(
          onClick = onConfirmClick,
          modifier = Modifier.padding(
                  horizontal = 32.dp).fillMaxWidth().height(
                  48.dp)
              ,
        ) run@ {
          run {
            Text(
              text = confirmButtonText,
            )
            Unit
          }
          Unit
        }
        Spacer(
          modifier = Modifier.height(16.dp),
        )
        QuantumOutlinedButton(
          onClick = onDismissClick,
          modifier = Modifier.padding(
                  horizontal = 32.dp).fillMaxWidth().height(
                  48.dp)
              ,
        ) {
          run {
            Text(
              text = dismissButtonText,
              style = QuantumTheme.typography.body1,
            )
            Unit
          }
          Unit
        }
        Unit
      }
      Spacer(
        modifier = Modifier.height(24.dp),
      )
      // Adds the height of the system bar insets below the 24dp margin so the dismiss button sits
      // above the navigation bar.
      Spacer(
        modifier = Modifier.windowInsetsBottomHeight(
          insets = WindowInsets.systemBars,
        ),
      )
    }
  }
}
