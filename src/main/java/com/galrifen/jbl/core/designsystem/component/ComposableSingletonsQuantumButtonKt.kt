/*
 * Holds composable lambdas in one object that build three sample buttons: a filled QuantumButton,
 * a QuantumOutlinedButton, and a QuantumButton with a leading add icon. Each sample nests three
 * layers: a text lambda goes into a button lambda, which is passed as content to a preview lambda
 * that draws it inside a QuantumBackground. Lambdas read the other fields only when invoked, so
 * declaration order does not matter.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.icon.Add
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumBackground

internal object ComposableSingletonsQuantumButtonKt {
    // Shared composable lambdas for the sample buttons
    val primaryButtonText: @Composable () -> Unit = {
        Text(text = "Test button")
    }
    val primaryButton: @Composable () -> Unit = {
        QuantumButton(onClick = {}, text = primaryButtonText)
    }
    /**
     * The fixed 150 by 50 dp size gives every preview the same bounds, and the button lambdas pass
     * empty onClick handlers, so clicks do nothing.
     */
    val primaryButtonPreview: @Composable () -> Unit = {
        QuantumBackground(
            modifier = Modifier.size(width = 150.dp, height = 50.dp),
            content = primaryButton
        )
    }
    val outlinedButtonText: @Composable () -> Unit = {
        Text(text = "Test button")
    }
    val outlinedButton: @Composable () -> Unit = {
        QuantumOutlinedButton(onClick = {}, text = outlinedButtonText)
    }
    val outlinedButtonPreview: @Composable () -> Unit = {
        QuantumBackground(
            modifier = Modifier.size(width = 150.dp, height = 50.dp),
            content = outlinedButton
        )
    }
    val primaryButtonWithIconText: @Composable () -> Unit = {
        Text(text = "Test button")
    }
    /**
     * A null contentDescription gives the icon no accessibility label of its own.
     */
    val addIcon: @Composable () -> Unit = {
        Icon(imageVector = QuantumIcons.Add, contentDescription = null)
    }
    val primaryButtonWithIcon: @Composable () -> Unit = {
        QuantumButton(onClick = {}, text = primaryButtonWithIconText, leadingIcon = addIcon)
    }
    val primaryButtonWithIconPreview: @Composable () -> Unit = {
        QuantumBackground(
            modifier = Modifier.size(width = 150.dp, height = 50.dp),
            content = primaryButtonWithIcon
        )
    }
}
