/*
 * Provides one Koin-managed DataStore that keeps UserPreferences as JSON. The included modules
 * supply the Json and coroutine dependencies, and the package scan picks up the serializer
 * annotated with Single.
 */
package com.galrifen.jbl.core.datastore.di

import android.app.Application
import androidx.datastore.dataStoreFile
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.coroutines.di.CoroutinesModule
import com.galrifen.jbl.core.datastore.UserPreferences
import com.galrifen.jbl.core.datastore.UserPreferencesSerializer
import com.galrifen.jbl.core.json.CoreModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single

@Module(includes = [CoreModule::class, CoroutinesModule::class])
@ComponentScan("com.galrifen.jbl.core.datastore")
class DataStoreModule {

    @Single
    internal fun providesUserPreferencesDataStore(
        application: Application,
        @Qualifier(IODispatcher::class) ioDispatcher: CoroutineDispatcher,
        appScope: CoroutineScope,
        userPreferencesSerializer: UserPreferencesSerializer,
    ): DataStore<UserPreferences> = DataStoreFactory.create(
        serializer = userPreferencesSerializer,
        scope = CoroutineScope(appScope.coroutineContext + ioDispatcher),
        migrations = emptyList(),
        produceFile = {
            application.dataStoreFile("user_preferences.json")
        },
    )
}
