/*
 * Defines the microphone feature's Koin module, which includes the domain module and registers one
 * view model.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.microphone.MicrophoneCardViewModel
import com.galrifen.jbl.feature.microphone.MicrophoneModule
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

public val com_galrifen_jbl_feature_microphone_MicrophoneModule: Module get() = module {
    includes(DomainModule().module)
    // The Product must be passed as a parameter when the view model is requested; the other five
    // arguments are resolved from the container.
    viewModel { (product: Product) -> MicrophoneCardViewModel(get(), get(), get(), get(), product, get()) }
}
public val MicrophoneModule.module: Module get() = com_galrifen_jbl_feature_microphone_MicrophoneModule
