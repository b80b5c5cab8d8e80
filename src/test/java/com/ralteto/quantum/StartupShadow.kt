package com.ralteto.quantum

import android.app.Application
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplication

/**
 * Robolectric creates no content provider that the manifest declares, so androidx.startup's
 * InitializationProvider, which starts Koin and the crash handler before Application.onCreate on a
 * device, would never run. This runs it at the start of Application.onCreate, as a device would
 * just before; Koin is stopped first, and androidx.startup's AppInitializer (which remembers what it
 * ran) is dropped, since each test gets a new application in the same JVM.
 */
@Implements(Application::class)
class StartupShadow : ShadowApplication() {
    @Implementation
    protected fun onCreate() {
        stopKoin()
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }
}
