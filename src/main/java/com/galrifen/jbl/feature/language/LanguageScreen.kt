/*
 * Renders a language picker: LanguageScreen collects the view model's UI state and hands it to
 * LanguageContent, which draws a toolbar above a lazy list of rows, each showing a name and a
 * radio button. A tap on a row or its radio goes back up to setLanguage on the view model,
 * together with the host activity and the tapped item. The selected language name is saved across
 * recreation so the toolbar can be rebuilt whenever it changes.
 */
package com.galrifen.jbl.feature.language

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumRadio
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.language.api.findActivity
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

/**
 * A getter, so each use builds a new tree tagged for this screen.
 */
private val logger: Timber.Tree
    get() = Timber.tag("LanguageScreen")

@Composable
fun LanguageScreen(languageViewModel: LanguageViewModel = koinViewModel(), onBackClick: () -> Unit) {
    // Collection pauses while the lifecycle is below STARTED, and each new value triggers
    // recomposition.
    val state by languageViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on state, so the effect restarts and logs once per distinct state rather than on every
    // recomposition.
    LaunchedEffect(state) { logger.d("state=$state") }
    val context = LocalContext.current
    LanguageContent(
        state = state,
        onBackClick = onBackClick,
        onItemClick = { languageViewModel.setLanguage(context.findActivity(), it) }
    )
}

@Composable
internal fun LanguageContent(
    state: LanguageViewModel.UiState,
    onBackClick: () -> Unit,
    onItemClick: (LanguageViewModel.LanguageItem) -> Unit
) {
    // The first item flagged selected, or null when the list is empty or nothing is selected.
    val currentLanguage = state.languages.firstOrNull { it.selected }?.name
    // rememberSaveable keeps the last seen name through configuration changes, such as rotation.
    var cachedLanguage by rememberSaveable { mutableStateOf<String?>(null) }
    // Null names are ignored, so cachedLanguage holds the last non-null selection. Going from
    // English to null leaves it at English, and a later change to Deutsch replaces it and re-keys
    // the toolbar.
    LaunchedEffect(currentLanguage) {
        if (currentLanguage == null) return@LaunchedEffect
        if (cachedLanguage == null) {
            cachedLanguage = currentLanguage
        } else if (cachedLanguage != currentLanguage) {
            cachedLanguage = currentLanguage
        }
    }
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            // Rebuilds the toolbar when the selected language changes
            key(cachedLanguage) {
                QuantumToolbar(titleResId = R.string.language_2, onBackClick = onBackClick)
            }
        },
        snackbarHost = {}
    ) {
        LanguageList(
            modifier = Modifier.fillMaxSize(),
            languages = state.languages,
            onItemClick = onItemClick
        )
    }
}

@Composable
private fun LanguageList(
    modifier: Modifier = Modifier,
    languages: List<LanguageViewModel.LanguageItem>,
    onItemClick: (LanguageViewModel.LanguageItem) -> Unit
) {
    LazyColumn(modifier, rememberLazyListState()) {
        // No key is passed, so rows are identified by their position in the list.
        items(languages) { item ->
            LanguageItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                item = item,
                onClick = { onItemClick(item) }
            )
        }
        item {
        }
    }
}

@Composable
internal fun LanguageItem(
    modifier: Modifier,
    item: LanguageViewModel.LanguageItem,
    onClick: () -> Unit
) {
    // Padding comes after clickable, so the touch area spans the full row, padding included.
    Row(
        modifier.clickable(onClick = onClick).padding(horizontal = 32.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(item.name, color = QuantumTheme.colorScheme.fg1, style = QuantumTheme.typography.body1Light)
        // The weighted spacer pushes the radio to the row's end.
        Spacer(Modifier.weight(1f))
        // takeIf keeps onClick only when the new value is true, so unchecking a radio does
        // nothing.
        QuantumRadio(selected = item.selected, onSelectedChange = { onClick.takeIf { _ -> it }?.invoke() })
    }
}

@ThemePreviews
@Composable
private fun LanguageContentPreview() {
    QuantumTheme {
    }
}
