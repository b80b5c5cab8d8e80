/*
 * Registers AppDatabase and its DAOs as lazy Koin singletons. A single DatabaseModule instance
 * builds the database from the Application and two JSON-backed type converters, and then every DAO
 * is obtained from that one database. Because every entry uses createdAtStart = false, the first
 * request for any DAO triggers construction of the converters, then the database, then that DAO.
 */
package org.koin.ksp.generated

import android.app.Application
import com.galrifen.jbl.core.database.AppDatabase
import com.galrifen.jbl.core.database.converter.BandListTypeConverter
import com.galrifen.jbl.core.database.converter.LightingKeyFramesTypeConverter
import com.galrifen.jbl.core.database.dao.CustomEqualizerDao
import com.galrifen.jbl.core.database.dao.CustomLightingDao
import com.galrifen.jbl.core.database.dao.OtaFileDao
import com.galrifen.jbl.core.database.dao.ProductCardOrderingDao
import com.galrifen.jbl.core.database.dao.QuantumDeviceDao
import com.galrifen.jbl.core.database.dao.TransactionRunnerDao
import com.galrifen.jbl.core.database.di.DatabaseModule
import com.galrifen.jbl.core.json.CoreModule
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun getCom_quantum_jbl_core_database_di_DatabaseModule(): Module = module(createdAtStart = false) {
    val moduleInstance = DatabaseModule()
    // Supplies the Json both converters resolve. Without this include, or another loaded module
    // providing Json, the first database request fails at resolution time.
    includes(*arrayOf(
        CoreModule().module,
    ))
    // The converters are declared further down, but the declaration order is irrelevant because
    // Koin resolves each get call lazily when this singleton is first created.
    single<AppDatabase>(createdAtStart = false) {
        moduleInstance.appDatabase(get<Application>(), get<BandListTypeConverter>(), get<LightingKeyFramesTypeConverter>())
    }.bind(AppDatabase::class)
    // Each DAO factory resolves the shared AppDatabase singleton, so all DAOs come from the same
    // database instance rather than opening separate ones.
    single<TransactionRunnerDao>(createdAtStart = false) {
        moduleInstance.transactionRunnerDao(get<AppDatabase>())
    }.bind(TransactionRunnerDao::class)
    single<QuantumDeviceDao>(createdAtStart = false) {
        moduleInstance.quantumDeviceDao(get<AppDatabase>())
    }.bind(QuantumDeviceDao::class)
    single<CustomEqualizerDao>(createdAtStart = false) {
        moduleInstance.customEqualizerDao(get<AppDatabase>())
    }.bind(CustomEqualizerDao::class)
    single<OtaFileDao>(createdAtStart = false) {
        moduleInstance.otaFileDao(get<AppDatabase>())
    }.bind(OtaFileDao::class)
    single<ProductCardOrderingDao>(createdAtStart = false) {
        moduleInstance.productCardOrderingDao(get<AppDatabase>())
    }.bind(ProductCardOrderingDao::class)
    single<CustomLightingDao>(createdAtStart = false) {
        moduleInstance.customLightingDao(get<AppDatabase>())
    }.bind(CustomLightingDao::class)
    // As singletons, these converters are the exact instances handed to the database and to any
    // other consumer that resolves these types.
    single<BandListTypeConverter>(createdAtStart = false) {
        BandListTypeConverter(get<Json>())
    }
    single<LightingKeyFramesTypeConverter>(createdAtStart = false) {
        LightingKeyFramesTypeConverter(get<Json>())
    }
}

/**
 * The receiver is ignored, so DatabaseModule().getModule() builds a new Module, with a new
 * DatabaseModule inside, on every call.
 */
fun DatabaseModule.getModule() = getCom_quantum_jbl_core_database_di_DatabaseModule()
