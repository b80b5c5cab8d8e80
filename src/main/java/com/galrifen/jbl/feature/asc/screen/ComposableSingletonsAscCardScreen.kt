/*
 * Holds three composable lambdas as object fields. Two wrap AscCardContent in a top-aligned,
 * start-aligned column and differ only in the UiState they pass. The third lays out a row body: a
 * label of up to two lines, an 8 dp gap and an arrow icon.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.asc.R
import com.galrifen.jbl.feature.asc.viewmodel.AscCardViewModel

/**
 * As a Kotlin object, it initialises its fields once, on first access, so every caller shares the
 * same lambda instances.
 */
@Suppress("INAPPLICABLE_JVM_NAME", "MemberVisibilityCanBePrivate", "PrivatePropertyName", "FunctionName", "KotlinRedundantDiagnosticSuppress", "RedundantVisibilityModifier", "ObjectPropertyName", "UnusedReceiverParameter")
public object `ComposableSingletons$AscCardScreenKt` {
    /**
     * Passes AscCardContent a two-string callback that returns true for any input, plus three
     * lambdas that do nothing, so the card is drawn in the Anc state.
     */
    internal val ancPreview: @Composable () -> Unit = { ->
        Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) { ->
            AscCardContent(
                    Modifier,
                    // Only the address and the ASC state are set; everything else keeps its default
                    AscCardViewModel.UiState(
                            "00:00:00:00:00:00",
                            state = AscCardViewModel.AscState.Anc
                    ),
                    { mac: String, profile: String -> true },
                    { },
                    { },
                    { }
            )
        }
    }

    /**
     * The RowScope receiver lets the text take weight 1f, so it fills whatever width the spacer
     * and icon leave. Text longer than two lines ends in an ellipsis. A null content description
     * marks the icon as decorative.
     */
    internal val customizeAncRow: @Composable RowScope.() -> Unit = { ->
        Text(
                text = stringResource(R.string.customize_anc_2),
                modifier = Modifier.weight(1f),
                color = QuantumTheme.colorScheme.fg1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = QuantumTheme.typography.body3Light
        )
        Spacer(modifier = Modifier.width(8.dp))
        Icon(
                imageVector = QuantumIcons.ArrowRight,
                contentDescription = null
        )
    }

    /**
     * Matches ancPreview except for the state passed: AmbientAware with a weighting of 3. The
     * callbacks stay the same.
     */
    internal val ambientAwarePreview: @Composable () -> Unit = { ->
        Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) { ->
            AscCardContent(
                    Modifier,
                    // Only the address, the ASC state and the ambient weighting are set
                    AscCardViewModel.UiState(
                            "00:00:00:00:00:00",
                            state = AscCardViewModel.AscState.AmbientAware,
                            ambientWeighting = 3
                    ),
                    { mac: String, profile: String -> true },
                    { },
                    { },
                    { }
            )
        }
    }
}
