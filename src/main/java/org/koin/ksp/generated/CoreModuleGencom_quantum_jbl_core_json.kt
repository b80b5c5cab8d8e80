/*
 * Registers a single shared kotlinx Json instance.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.json.CoreModule
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val com_galrifen_jbl_core_json_CoreModule: Module
 get() =  module {
  val moduleInstance = CoreModule()
  // Created lazily by CoreModule.json() on first request. The bind adds Json as an extra lookup
  // type.
  single<Json> { _ -> moduleInstance.json() } bind Json::class
}

public val CoreModule.module: Module
 get() = com_galrifen_jbl_core_json_CoreModule
