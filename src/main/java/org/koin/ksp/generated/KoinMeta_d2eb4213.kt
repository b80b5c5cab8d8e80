/*
 * Describes the Koin database definitions: one AppDatabase built from the Application and two type
 * converters, then six DAO definitions that each take only the AppDatabase. Because every DAO
 * depends on it, resolving any DAO first resolves the database, and that in turn needs both
 * converters to be resolvable. Each property below returns Unit and exists only to carry its
 * annotation.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * The converters are listed as dependencies, so the database cannot be created unless Koin can
 * supply both a BandListTypeConverter and a LightingKeyFramesTypeConverter.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.database.di.appDatabase",
    dependencies = arrayOf("application:android.app.Application", "bandListTypeConverter:com.galrifen.jbl.core.database.converter.BandListTypeConverter", "lightingKeyFramesTypeConverter:com.galrifen.jbl.core.database.converter.LightingKeyFramesTypeConverter"),
    binds = arrayOf("com.galrifen.jbl.core.database.AppDatabase"),
    moduleTagId = "v4kozy:ComQuantumJblCoreDatabaseDiDatabaseModule"
)
/**
 * The property name is _KSP_ followed by the bound type's full name, with dots removed and each
 * segment capitalised. For example, com.galrifen.jbl.core.database.AppDatabase becomes
 * _KSP_ComQuantumJblCoreDatabaseAppDatabase.
 */
public val _KSP_ComQuantumJblCoreDatabaseAppDatabase: Unit get() = Unit

/**
 * Like the five entries after it, this DAO has a single dependency, the appDatabase parameter of
 * type AppDatabase, and is bound to its own DAO type.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.database.di.transactionRunnerDao",
    dependencies = arrayOf("appDatabase:com.galrifen.jbl.core.database.AppDatabase"),
    binds = arrayOf("com.galrifen.jbl.core.database.dao.TransactionRunnerDao"),
    moduleTagId = "v4kozy:ComQuantumJblCoreDatabaseDiDatabaseModule"
)
public val _KSP_ComQuantumJblCoreDatabaseDaoTransactionRunnerDao: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.database.di.quantumDeviceDao",
    dependencies = arrayOf("appDatabase:com.galrifen.jbl.core.database.AppDatabase"),
    binds = arrayOf("com.galrifen.jbl.core.database.dao.QuantumDeviceDao"),
    moduleTagId = "v4kozy:ComQuantumJblCoreDatabaseDiDatabaseModule"
)
public val _KSP_ComQuantumJblCoreDatabaseDaoQuantumDeviceDao: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.database.di.customEqualizerDao",
    dependencies = arrayOf("appDatabase:com.galrifen.jbl.core.database.AppDatabase"),
    binds = arrayOf("com.galrifen.jbl.core.database.dao.CustomEqualizerDao"),
    moduleTagId = "v4kozy:ComQuantumJblCoreDatabaseDiDatabaseModule"
)
public val _KSP_ComQuantumJblCoreDatabaseDaoCustomEqualizerDao: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.database.di.otaFileDao",
    dependencies = arrayOf("appDatabase:com.galrifen.jbl.core.database.AppDatabase"),
    binds = arrayOf("com.galrifen.jbl.core.database.dao.OtaFileDao"),
    moduleTagId = "v4kozy:ComQuantumJblCoreDatabaseDiDatabaseModule"
)
public val _KSP_ComQuantumJblCoreDatabaseDaoOtaFileDao: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.database.di.productCardOrderingDao",
    dependencies = arrayOf("appDatabase:com.galrifen.jbl.core.database.AppDatabase"),
    binds = arrayOf("com.galrifen.jbl.core.database.dao.ProductCardOrderingDao"),
    moduleTagId = "v4kozy:ComQuantumJblCoreDatabaseDiDatabaseModule"
)
public val _KSP_ComQuantumJblCoreDatabaseDaoProductCardOrderingDao: Unit get() = Unit

/**
 * This is the last DAO entry; all six DAO entries carry the same moduleTagId as the database
 * entry, which places them in the same module.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.database.di.customLightingDao",
    dependencies = arrayOf("appDatabase:com.galrifen.jbl.core.database.AppDatabase"),
    binds = arrayOf("com.galrifen.jbl.core.database.dao.CustomLightingDao"),
    moduleTagId = "v4kozy:ComQuantumJblCoreDatabaseDiDatabaseModule"
)
public val _KSP_ComQuantumJblCoreDatabaseDaoCustomLightingDao: Unit get() = Unit
