// Stands in for koin-androidx-startup's startup initializer (io.insert-koin:koin-androidx-startup),
// which no registry here serves.
package org.koin.androidx.startup

import android.content.Context
import androidx.startup.Initializer
import org.koin.core.Koin
import org.koin.core.annotation.KoinExperimentalAPI
import org.koin.core.context.startKoin

/**
 * androidx.startup runs this before Application.onCreate; it starts Koin from the application's
 * [KoinStartup.onKoinStartup].
 */
@OptIn(KoinExperimentalAPI::class)
class KoinInitializer : Initializer<Koin> {
    override fun create(context: Context): Koin {
        val application = context.applicationContext as? KoinStartup
            ?: error("The application does not implement KoinStartup")
        return startKoin(application.onKoinStartup()).koin
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
