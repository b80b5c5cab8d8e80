package com.galrifen.jbl.feature.gesture.component.tws

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun CallControlCard(
    modifier: Modifier = Modifier
) {
    // The call controls go in as the card's extendable content, and the caller's modifier applies
    // to the whole card.
    QuantumCard(
        modifier = modifier,
        backgroundColor = QuantumTheme.colorScheme.bg2,
        extendableComposable = { CallControlComponent() },
    )
}
