/*
 * Registers the web view model with Koin as a factory on top of the domain module's definitions,
 * resolving its single constructor argument by type on each request.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.web.WebModule
import com.galrifen.jbl.feature.web.WebViewViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public val com_galrifen_jbl_feature_web_WebModule: Module get() = module  {
        includes(DomainModule().module)
        factory<WebViewViewModel> { _ ->
            WebViewViewModel(get()) }

    }

public val WebModule.module: Module get() = com_galrifen_jbl_feature_web_WebModule
