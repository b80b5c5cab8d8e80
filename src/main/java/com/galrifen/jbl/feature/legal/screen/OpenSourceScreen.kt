/*
 * Shows a scrollable list of libraries, each with its name, licence names and website, under a
 * toolbar with a back action. OpenSourceScreen gets OpenSourceViewModel from Koin, collects its
 * uiState while the lifecycle is at least started, and passes it to the stateless
 * OpenSourceContent. OpenSourceContent shows a spinner for Loading and one row per library for
 * Success. The previews render both states through OpenSourceContent with one sample library, so
 * no view model is needed.
 */
package com.galrifen.jbl.feature.legal.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mikepenz.aboutlibraries.entity.Library
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.legal.R
import com.galrifen.jbl.feature.legal.viewmodel.OpenSourceViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber
import com.mikepenz.aboutlibraries.entity.License
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentSetOf

/**
 * A getter rather than a stored value, because a Timber tag applies only to the next log call, so
 * the tag has to be set again before each one.
 */
private val logger: Timber.Tree
    get() = Timber.tag("OpenSourceScreen")

@Composable
fun OpenSourceScreen(
    onBackClick: () -> Unit,
) {
    val viewModel: OpenSourceViewModel = koinViewModel()
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on state, so the effect restarts and logs once each time a non-equal state arrives,
    // not on every recomposition.
    LaunchedEffect(state) { logger.d("state=$state") }
    OpenSourceContent(
        state = state,
        onBackClick = onBackClick,
    )
}

@Composable
private fun OpenSourceContent(
    state: OpenSourceViewModel.UiState,
    onBackClick: () -> Unit,
) {
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.open_source_licenses,
                onBackClick = onBackClick,
            )
        },
        snackbarHost = {}) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        ) {
            // The spinner and the library rows are both items of the same LazyColumn, so the
            // scaffold and padding stay the same in both states.
            when (state) {
                OpenSourceViewModel.UiState.Loading -> {
                    item {
                        CircularProgressIndicator()
                    }
                }

                is OpenSourceViewModel.UiState.Success -> {
                    // uniqueId keeps each row's identity stable when the list changes, and
                    // LazyColumn requires these keys to be distinct. The single contentType lets
                    // every library row reuse another row's composition.
                    items(
                        items = state.libraries,
                        key = { it.uniqueId },
                        contentType = { "Library" }
                    ) { library ->
                        OpenSourceItem(
                            modifier = Modifier.fillMaxWidth(),
                            library = library,
                        )
                    }
                    // After the last library, this spacer takes the height of the navigation bar
                    // inset so that row can scroll clear of the system bar.
                    item {
                        Spacer(
                            modifier = Modifier
                                .navigationBarsPadding(),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun OpenSourceItem(
    library: Library,
    modifier: Modifier,
) {
    Column(
        modifier = modifier.padding(vertical = 4.dp)
    ) {

        // The name comes first, then one line per licence, with none for an empty set. The website
        // follows only when it is neither null nor empty.
        Text(text = library.name)
        for (license in library.licenses) {
            Text(text = license.name)
        }
        (library.website?.takeIf { it.isNotEmpty() })?.let { Text(text = it) }
    }
}

/**
 * Renders the Loading state with the theme wrapper and a no-op back action.
 */
@ThemePreviews
@Composable
private fun OpenSourceContentLoadingPreview() {
    QuantumTheme {
        OpenSourceContent(
            state = OpenSourceViewModel.UiState.Loading,
            onBackClick = {},
        )
    }
}

@ThemePreviews
@Composable
private fun OpenSourceContentContentPreview() {
    QuantumTheme {
        // Renders the Success state with the single sample library built below.
        OpenSourceContent(
            state = OpenSourceViewModel.UiState.Success(
                libraries = mockOpenSourceLibrary(),
            ),
            onBackClick = {},
        )
    }

}

/**
 * One sample library with one licence, for the preview.
 */
private fun mockOpenSourceLibrary(): ImmutableList<Library> = persistentListOf(
    Library(
        uniqueId = "com.example:sample",
        artifactVersion = "1.0.0",
        name = "Sample library",
        description = null,
        website = "https://www.example.com",
        developers = persistentListOf(),
        organization = null,
        scm = null,
        licenses = persistentSetOf(
            License("Apache License 2.0", "https://www.apache.org/licenses/LICENSE-2.0", "", "Apache-2.0", "", "apache_2_0"),
        ),
    ),
)
