/*
 * Carries Koin definition metadata for the open-source view model, whose only dependency is the
 * Application and which is bound as an AndroidViewModel.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "com.galrifen.jbl.feature.legal.viewmodel.OpenSourceViewModel",
    dependencies = arrayOf("application:android.app.Application"),
    binds = arrayOf("androidx.lifecycle.AndroidViewModel"),
    moduleTagId = "7j7g3i:ComQuantumJblFeatureLegalLegalModule"
)
public val _KSP_ComQuantumJblFeatureLegalViewmodelOpenSourceViewModel: Unit get() = Unit
