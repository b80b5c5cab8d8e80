/*
 * Declares the Room database base class that gives data code its six DAOs, one per accessor:
 * product card ordering, Quantum devices, OTA files, custom equalizer, custom lighting and
 * transaction runner.
 */
package com.galrifen.jbl.core.database

import androidx.room.RoomDatabase
import com.galrifen.jbl.core.database.dao.CustomEqualizerDao
import com.galrifen.jbl.core.database.dao.CustomLightingDao
import com.galrifen.jbl.core.database.dao.OtaFileDao
import com.galrifen.jbl.core.database.dao.ProductCardOrderingDao
import com.galrifen.jbl.core.database.dao.QuantumDeviceDao
import com.galrifen.jbl.core.database.dao.TransactionRunnerDao

/**
 * Room generates the concrete subclass and these DAO accessors.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun productCardOrderingDao(): ProductCardOrderingDao
    abstract fun quantumDeviceDao(): QuantumDeviceDao
    abstract fun otaFileDao(): OtaFileDao
    abstract fun customEqualizerDao(): CustomEqualizerDao
    abstract fun customLightingDao(): CustomLightingDao
    abstract fun transactionRunnerDao(): TransactionRunnerDao
}
