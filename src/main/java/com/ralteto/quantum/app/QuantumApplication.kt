/*
 * Sets up the whole app process: Koin's startup integration builds the dependency container from
 * the generated AppModule, and onCreate then uses injected objects to plant file logging, force
 * dark mode and keep the app language in step with the stored setting. The four injected fields
 * use lazy `by inject()`, so each is resolved only when first read, which happens after
 * onKoinStartup has supplied the configuration. Coil asks this class for its singleton loader and
 * gets the same instance Koin provides everywhere else.
 */
package com.ralteto.quantum.app

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import coil3.ImageLoader
import coil3.SingletonImageLoader
import com.ralteto.quantum.di.AppModule
import com.galrifen.jbl.core.coroutines.MainImmediateDispatcher
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.data.util.LanguageUtils
import com.galrifen.jbl.core.log.FileTree
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.startup.KoinStartup
import org.koin.core.annotation.KoinExperimentalAPI
import org.koin.core.qualifier.qualifier
import org.koin.dsl.KoinConfiguration
import org.koin.dsl.koinConfiguration
import org.koin.ksp.generated.module
import timber.log.Timber

/**
 * Needed because the KoinStartup interface is marked experimental in Koin.
 */
@KoinExperimentalAPI
class QuantumApplication :
    Application(),
    SingletonImageLoader.Factory,
    KoinStartup {
    private val appScope: CoroutineScope by inject()
    /**
     * The qualifier selects the dispatcher registered under MainImmediateDispatcher, so collection
     * below runs on the main thread without re-posting when already there.
     */
    private val mainImmediateDispatcher: CoroutineDispatcher by inject(qualifier<MainImmediateDispatcher>())
    private val imageLoader: ImageLoader by inject()
    private val languageRepository: LanguageRepository by inject()
    /**
     * Called by Koin's androidx.startup hook to build the container; onCreate's injected fields
     * resolve from the configuration returned here.
     */
    override fun onKoinStartup(): KoinConfiguration =
        koinConfiguration {
            androidLogger()
            androidContext(this@QuantumApplication)
            modules(AppModule().module)
        }

    override fun onCreate() {
        super.onCreate()
        // Writes the log files that the debug screen exports, in logs/ under the external files
        // directory, where the log data source lists them.
        getExternalFilesDir(null)?.let { Timber.plant(FileTree(File(it, "logs").apply { mkdirs() })) }
        // Dark mode is forced for every activity, whatever the system theme is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        // Re-apply the app language whenever the stored language tag changes
        appScope.launch(mainImmediateDispatcher) {
            // Runs for as long as appScope lives; every emission, including the first, calls
            // setLang, and the emitted tag itself is not passed to it.
            languageRepository.languageTag.collect {
                LanguageUtils.setLang(this@QuantumApplication)
            }
        }
    }

    /**
     * Coil calls this to create its singleton, so Coil and injected code share one loader.
     */
    override fun newImageLoader(context: Context): ImageLoader = imageLoader
}
