package com.galrifen.jbl.core.json

import kotlinx.serialization.json.Json
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

@Module
class CoreModule {

    /**
     * The one Json the app shares; keys the app's models do not know are skipped.
     */
    @Single
    fun json(): Json = Json {
        ignoreUnknownKeys = true
    }
}
