/*
 * Registers the Room database and its DAOs as Koin singletons. appDatabase builds one AppDatabase
 * from the application context, the two injected type converters and the upgrade chain. Every DAO
 * provider below takes that same AppDatabase and returns one of its DAOs, so all DAOs work against
 * one database instance.
 */
package com.galrifen.jbl.core.database.di

import android.app.Application

import androidx.room.Room

import com.galrifen.jbl.core.database.AppDatabase
import com.galrifen.jbl.core.database.converter.BandListTypeConverter
import com.galrifen.jbl.core.database.converter.LightingKeyFramesTypeConverter
import com.galrifen.jbl.core.database.dao.CustomEqualizerDao
import com.galrifen.jbl.core.database.dao.CustomLightingDao
import com.galrifen.jbl.core.database.dao.OtaFileDao
import com.galrifen.jbl.core.database.dao.ProductCardOrderingDao
import com.galrifen.jbl.core.database.dao.QuantumDeviceDao
import com.galrifen.jbl.core.database.dao.TransactionRunnerDao
import com.galrifen.jbl.core.database.migration.MIGRATION_2_3
import com.galrifen.jbl.core.database.migration.MIGRATION_2_4
import com.galrifen.jbl.core.database.migration.MIGRATION_3_4
import com.galrifen.jbl.core.database.migration.MIGRATION_4_5
import com.galrifen.jbl.core.database.migration.MIGRATION_5_6
import com.galrifen.jbl.core.database.migration.MIGRATION_6_7
import com.galrifen.jbl.core.database.migration.MIGRATION_7_8
import com.galrifen.jbl.core.database.migration.MIGRATION_8_9
import com.galrifen.jbl.core.json.CoreModule

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

/**
 * Scans the database package for more annotated definitions and pulls in CoreModule, so
 * definitions from both join this graph and can be injected here.
 */
@ComponentScan("com.galrifen.jbl.core.database")
@Module(includes = [CoreModule::class])
class DatabaseModule {

    /**
     * Only upgrades from version 1 are destructive: Room recreates the schema and, with
     * dropAllTables false, drops only the tables it manages. Any other older version must reach
     * the current one through the listed migrations, or Room fails to open the database.
     */
    @Single
    fun appDatabase(
        application: Application,
        bandListTypeConverter: BandListTypeConverter,
        lightingKeyFramesTypeConverter: LightingKeyFramesTypeConverter,
    ): AppDatabase {
        // The converters are passed in as ready instances so Room uses these objects. From version
        // 2, Room picks the step that reaches the highest version first, so MIGRATION_2_4 runs
        // instead of MIGRATION_2_3 then MIGRATION_3_4 whenever the target is 4 or above.
        // MIGRATION_5_6 is constructed with the application, unlike the object migrations.
        return Room.databaseBuilder(
            context = application,
            klass = AppDatabase::class.java,
            name = "quantum.db",
        )
            .addTypeConverter(bandListTypeConverter)
            .addTypeConverter(lightingKeyFramesTypeConverter)
            .fallbackToDestructiveMigrationFrom(dropAllTables = false, 1)
            .addMigrations(
                MIGRATION_2_3,
                MIGRATION_2_4,
                MIGRATION_3_4,
                MIGRATION_4_5,
                MIGRATION_5_6(application),
                MIGRATION_6_7,
                MIGRATION_7_8,
                MIGRATION_8_9
            )
            .build()
    }

    @Single
    fun transactionRunnerDao(appDatabase: AppDatabase): TransactionRunnerDao {
        return appDatabase.transactionRunnerDao()
    }

    @Single
    fun quantumDeviceDao(appDatabase: AppDatabase): QuantumDeviceDao {
        return appDatabase.quantumDeviceDao()
    }

    @Single
    fun customEqualizerDao(appDatabase: AppDatabase): CustomEqualizerDao {
        return appDatabase.customEqualizerDao()
    }

    @Single
    fun otaFileDao(appDatabase: AppDatabase): OtaFileDao {
        return appDatabase.otaFileDao()
    }

    @Single
    fun productCardOrderingDao(appDatabase: AppDatabase): ProductCardOrderingDao {
        return appDatabase.productCardOrderingDao()
    }

    @Single
    fun customLightingDao(appDatabase: AppDatabase): CustomLightingDao {
        return appDatabase.customLightingDao()
    }
}
