/*
 * Builds the Koin module for the user-preferences DataStore. One DataStoreModule instance supplies
 * the DataStore provider method, and the module pulls in the JSON and coroutine modules that the
 * provider depends on. Every entry is a lazy singleton, so nothing is built until it is first
 * requested.
 */
package org.koin.ksp.generated

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import com.galrifen.jbl.core.coroutines.di.CoroutinesModule
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.datastore.UserPreferencesSerializer
import com.galrifen.jbl.core.datastore.di.DataStoreModule
import com.galrifen.jbl.core.json.CoreModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

fun getCom_quantum_jbl_core_datastore_di_DataStoreModule(): Module = module(createdAtStart = false) {
    val moduleInstance = DataStoreModule()
    includes(*arrayOf(
        CoreModule().module,
        CoroutinesModule().getModule(),
    ))
    // The dispatcher is resolved by its qualifier string, so the included coroutines module must
    // register a CoroutineDispatcher under exactly that name, or resolution fails when the
    // DataStore is first requested.
    single(createdAtStart = false) {
        moduleInstance.providesUserPreferencesDataStore(get<Application>(), get<CoroutineDispatcher>(StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher")), get<CoroutineScope>(), get<UserPreferencesSerializer>())
    }.bind(DataStore::class)
    // The Json it needs comes from CoreModule. Binding it as Serializer lets lookups by either
    // type return this same instance.
    single<UserPreferencesSerializer>(createdAtStart = false) {
        UserPreferencesSerializer(get<Json>())
    }.bind(Serializer::class)
    single<QuantumPreferencesDataSource>(createdAtStart = false) {
        QuantumPreferencesDataSource(get())
    }
}

/**
 * The receiver is ignored, and each call builds a fresh Module with its own DataStoreModule
 * instance.
 */
fun DataStoreModule.getModule() = getCom_quantum_jbl_core_datastore_di_DataStoreModule()
