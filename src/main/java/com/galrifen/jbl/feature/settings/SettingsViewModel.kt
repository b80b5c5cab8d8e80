/*
 * Builds the settings screen state by merging four repository flows into one StateFlow, and on
 * creation looks up the stored customer's account info through the account repository. The state
 * is rebuilt whenever any source emits, and the debuggable flag is re-read from the package
 * manager each time. The init lookup runs apart from the flow: its result is only logged and
 * failures are caught. Privacy-terms analytics calls go straight to the analytics repository.
 */
package com.galrifen.jbl.feature.settings

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.model.data.AccountInfo
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.settings.analytics.analyticsSettingOpenPrivacyTerms
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class SettingsViewModel(
    application: Application,
    private val languageRepository: LanguageRepository,
    private val accountRepository: AccountRepository,
    private val debugConfigRepository: DebugConfigRepository,
    private val analyticsRepository: AnalyticsRepository,
) : AndroidViewModel(application) {

    /**
     * A getter, so the tag is set again before every log call, since a Timber tag applies to only
     * the next one.
     */
    private val logger get() = Timber.tag(TAG)

    /**
     * combine emits only after all four flows have emitted once, so until then subscribers get the
     * default UiState with isAccountInfoLoaded false.
     */
    val uiState: StateFlow<UiState> =
        combine(
            accountRepository.getSupport(),
            accountRepository.getAccountInfo(),
            languageRepository.languageTag,
            debugConfigRepository.alwaysShowAccountEntry,
        ) { support, accountInfo, tag, alwaysShowAccountEntry ->
            val isDebuggable =
                application.packageManager
                    .getApplicationInfo(
                        application.packageName,
                        PackageManager.GET_CONFIGURATIONS,
                    )
                    .let { (it.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 }
            // The account entry shows if support is reported or the debug setting forces it; the
            // language tag must match the second element of some pair in languageNames, or first
            // throws.
            UiState(
                debuggable = isDebuggable,
                support = support || alwaysShowAccountEntry,
                accountInfo = accountInfo,
                isAccountInfoLoaded = true,
                selectedLanguageName =
                    languageNames.first { it.second == tag }.first,
            )
        }.stateIn(viewModelScope, whileSubscribed, UiState())

    init {
        viewModelScope.launch {
            // Takes only the current stored value; null means no account, so the lookup is
            // skipped.
            val account = accountRepository.getAccountInfo().first()
            logger.d("init: account=%s", account?.customerId)
            if (account == null) return@launch
            runCatching {
                val result = accountRepository.getAccountInfo(account.customerId)
                logger.d("init: result=%s", result)
            }.onFailure { e ->
                logger.e(e, "init: failed to load account info")
            }
        }
    }

    fun analyticsSettingOpenPrivacyTerms() {
        analyticsRepository.analyticsSettingOpenPrivacyTerms()
    }

    /**
     * The defaults make up the not-yet-loaded state passed to stateIn.
     */
    data class UiState(
        val debuggable: Boolean = false,
        val support: Boolean = false,
        val accountInfo: AccountInfo? = null,
        val isAccountInfoLoaded: Boolean = false,
        val selectedLanguageName: String? = null,
    )

    companion object {
        private const val TAG = "SettingsViewModel"

        /**
         * Pairs of display name and language tag, searched by tag to get the shown name.
         */
        internal val languageNames = LanguageRepository.LANGUAGE_NAMES
    }
}
