/*
 * Carries Koin definition metadata for the settings view model, listing its five constructor
 * dependencies as name:type pairs (the Application plus language, account, debug-config and
 * analytics repositories) and its binding as an AndroidViewModel.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "com.galrifen.jbl.feature.settings.SettingsViewModel",
    dependencies = arrayOf("application:android.app.Application", "languageRepository:com.galrifen.jbl.core.data.repository.language.LanguageRepository", "accountRepository:com.galrifen.jbl.core.data.repository.account.AccountRepository", "debugConfigRepository:com.galrifen.jbl.core.data.repository.config.DebugConfigRepository", "analyticsRepository:com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository"),
    binds = arrayOf("androidx.lifecycle.AndroidViewModel"),
    moduleTagId = "krhvig:ComQuantumJblFeatureSettingsSettingsModule"
)
/**
 * Holds no value; it exists only to carry the annotation.
 */
public val _KSP_ComQuantumJblFeatureSettingsSettingsViewModel: Unit get() = Unit
