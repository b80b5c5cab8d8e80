/*
 * Builds a Koin module that supplies the two noise-suppression card view models. Each is built
 * from a WirelessMicRepository and a SavedStateHandle, and the domain module's definitions load
 * along with them.
 */
package org.koin.ksp.generated

import androidx.lifecycle.SavedStateHandle
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.noisesuppression.NoiseSuppressionCardViewModel
import com.galrifen.jbl.feature.noisesuppression.NoiseSuppressionInMicrophoneCardViewModel
import com.galrifen.jbl.feature.noisesuppression.NoiseSuppressionModule
import org.koin.core.module.Module
import org.koin.dsl.module

fun NoiseSuppressionModule.getModule(): Module = getCom_quantum_jbl_feature_noisesuppression_NoiseSuppressionModule()

fun getCom_quantum_jbl_feature_noisesuppression_NoiseSuppressionModule(): Module = module {
        // `includes` merges the definitions of a newly constructed DomainModule into this module,
        // so loading this one also registers those.
        includes(DomainModule().module)
        // This is a factory, not a single, so every request creates a new view model. A
        // SavedStateHandle must be resolvable at that moment, or the lookup throws.
        factory<NoiseSuppressionInMicrophoneCardViewModel> {
					NoiseSuppressionInMicrophoneCardViewModel(
						wirelessMicRepository = get<WirelessMicRepository>(),
						handle = get<SavedStateHandle>()
					)
				}
factory<NoiseSuppressionCardViewModel> {
					NoiseSuppressionCardViewModel(
						wirelessMicRepository = get<WirelessMicRepository>(),
						handle = get<SavedStateHandle>()
					)
				}
}
