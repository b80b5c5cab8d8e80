// Stands in for koin-androidx-startup's KoinStartup (io.insert-koin:koin-androidx-startup), which no
// registry here serves.
package org.koin.androidx.startup

import org.koin.core.annotation.KoinExperimentalAPI
import org.koin.dsl.KoinConfiguration

/**
 * An Application that gives its Koin configuration here instead of starting Koin in onCreate;
 * [KoinInitializer] starts Koin with it at app start.
 */
@KoinExperimentalAPI
interface KoinStartup {
    fun onKoinStartup(): KoinConfiguration
}
