/*
 * Holds a sample composable lambda that draws a QuantumArrowSelector over six fixed names, opening
 * on the second page ("BBB"). The caller never changes currentIndex, because onIndexChange does
 * nothing with the new index. Each page fills its slot and centers the name for its index.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object ComposableSingletonsQuantumArrowSelectorKt {

    /**
     * QuantumArrowSelector with sample pages, each showing its name centered.
     */
    internal val arrowSelectorSample: @Composable () -> Unit = {
        val names = remember { listOf("AAA", "BBB", "CCC", "DDD", "EEE", "FFF") }

        QuantumArrowSelector(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            currentIndex = 1,
            pageSize = names.size,
            onIndexChange = {}
        ) { pageIdx ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // getOrNull returns null for an index outside 0..5, and the elvis turns that into
                // an empty string, so a pageIdx of 6 shows blank text instead of throwing.
                Text(
                    text = names.getOrNull(pageIdx) ?: ""
                )
            }
        }
    }
}
