/*
 * Records two Koin definitions under the same module tag: a function that provides the
 * user-preferences DataStore, and the UserPreferencesSerializer class bound as Serializer.
 */
package org.koin.ksp.generated

/**
 * The DataStore provider needs the Application, the ioDispatcher, an app-wide CoroutineScope and
 * the serializer declared below.
 */
@org.koin.meta.annotations.MetaDefinition(
    moduleTagId = "xr5tay:ComQuantumJblCoreDatastoreDiDataStoreModule",
    value = "com.galrifen.jbl.core.datastore.di.providesUserPreferencesDataStore",
    binds = arrayOf("androidx.datastore.core.DataStore"),
    dependencies = arrayOf("application:android.app.Application","ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher","appScope:kotlinx.coroutines.CoroutineScope","userPreferencesSerializer:com.galrifen.jbl.core.datastore.UserPreferencesSerializer")
)
val _KSP_AndroidxDatastoreCoreDataStore: Unit get() = Unit
/**
 * The serializer depends only on a kotlinx.serialization Json instance.
 */
@org.koin.meta.annotations.MetaDefinition(
    value = "com.galrifen.jbl.core.datastore.UserPreferencesSerializer",
    binds = arrayOf("androidx.datastore.core.Serializer"),
    moduleTagId = "xr5tay:ComQuantumJblCoreDatastoreDiDataStoreModule",
    dependencies = arrayOf("json:kotlinx.serialization.json.Json")
)
/**
 * Property that exists only to hold this annotation; it evaluates to Unit.
 */
val _KSP_AndroidxDatastoreCoreSerializer: Unit get() = Unit
