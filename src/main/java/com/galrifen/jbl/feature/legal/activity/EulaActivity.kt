/*
 * Shows the EULA screen in Compose. The activity applies the language setting, goes edge to edge,
 * and renders EulaContent from the Koin-provided EulaViewModel's state, finishing on back. Callers
 * build the launch Intent with getIntent, which attaches the legal type.
 */
package com.galrifen.jbl.feature.legal.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.galrifen.jbl.core.data.repository.legal.LegalType
import com.galrifen.jbl.core.data.util.LanguageUtils
import com.galrifen.jbl.core.designsystem.foundation.defaultDarkScrim
import com.galrifen.jbl.core.designsystem.foundation.defaultLightScrim
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.BaseActivity
import com.galrifen.jbl.feature.legal.viewmodel.EulaViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class EulaActivity : BaseActivity() {

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    private val eulaViewModel by viewModel<EulaViewModel>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the language setting is in place when the UI first composes.
        LanguageUtils.setLang(this)
        enableEdgeToEdge()
        setContent {
            DisposableEffect(true) {
                // Re-applies edge-to-edge from composition with a transparent status bar and a
                // scrimmed navigation bar; the constant key runs this once while the effect stays
                // in composition.
                this@EulaActivity.enableEdgeToEdge(
                    statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT) { true },
                    navigationBarStyle = SystemBarStyle.auto(defaultLightScrim, defaultDarkScrim) { true },
                )
                // Nothing to undo on dispose; the effect exists only for its one-time setup.
                onDispose { }
            }
            QuantumTheme {
                // State is collected with lifecycle awareness, so collection pauses while the
                // activity is below STARTED; back simply finishes the activity.
                EulaContent(
                    state = eulaViewModel.uiState.collectAsStateWithLifecycle().value,
                    onBackClick = ::finish,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    companion object {
        private const val TAG = "EulaActivity"

        /**
         * The legal type is attached under the "legal-type.extra" key.
         */
        fun getIntent(context: Context, legalType: LegalType): Intent {
            return Intent(context, EulaActivity::class.java)
                .putExtra("legal-type.extra", legalType)
        }
    }
}
