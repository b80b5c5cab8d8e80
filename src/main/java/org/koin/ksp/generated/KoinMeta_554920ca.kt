/*
 * Records that SyncManagerImpl is provided as SyncManager and needs only a Context.
 */
package org.koin.ksp.generated

@org.koin.meta.annotations.MetaDefinition(
    value = "com.galrifen.jbl.sync.status.SyncManagerImpl",
    binds = arrayOf("com.galrifen.jbl.core.data.util.SyncManager"),
    moduleTagId = "4d6ssg:ComQuantumJblSyncSyncModule",
    dependencies = arrayOf("context:android.content.Context")
)
/**
 * Carries the annotation; evaluates to Unit.
 */
val _KSP_ComQuantumJblCoreDataUtilSyncManager: Unit get() = Unit
