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

/**
 * Each lambda is held once in this object, so every use shares one instance instead of building a
 * new lambda each time.
 */
internal object ComposableSingletonsQuantumButtonKt {
    // Shared composable lambdas for the sample buttons
    val `lambda$604968065`: @Composable () -> Unit = {
        Text(text = "Test button")
    }
    val `lambda$1586594978`: @Composable () -> Unit = {
        QuantumButton(onClick = {}, text = `lambda$604968065`)
    }
    /**
     * Places the filled button in a QuantumBackground fixed at 150 by 50 dp.
     */
    val `lambda$149991711`: @Composable () -> Unit = {
        QuantumBackground(
            modifier = Modifier.size(width = 150.dp, height = 50.dp),
            content = `lambda$1586594978`
        )
    }
    val `lambda$227709121`: @Composable () -> Unit = {
        Text(text = "Test button")
    }
    val `lambda$942214240`: @Composable () -> Unit = {
        QuantumOutlinedButton(onClick = {}, text = `lambda$227709121`)
    }
    val `lambda$1007053789`: @Composable () -> Unit = {
        QuantumBackground(
            modifier = Modifier.size(width = 150.dp, height = 50.dp),
            content = `lambda$942214240`
        )
    }
    val `lambda$-507416524`: @Composable () -> Unit = {
        Text(text = "Test button")
    }
    /**
     * A null contentDescription leaves the icon unlabeled for accessibility; the button text
     * carries the label.
     */
    val `lambda$1045670837`: @Composable () -> Unit = {
        Icon(imageVector = QuantumIcons.Add, contentDescription = null)
    }
    /**
     * Same filled button as above, plus the add icon.
     */
    val `lambda$406802803`: @Composable () -> Unit = {
        QuantumButton(onClick = {}, text = `lambda$-507416524`, leadingIcon = `lambda$1045670837`)
    }
    val `lambda$-693476138`: @Composable () -> Unit = {
        QuantumBackground(
            modifier = Modifier.size(width = 150.dp, height = 50.dp),
            content = `lambda$406802803`
        )
    }
}
