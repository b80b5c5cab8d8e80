/*
 * Moves t_quantum_device from schema 3 to 4 by replacing the table rather than copying it, so
 * device rows stored under version 3 are not kept.
 */
package com.galrifen.jbl.core.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object MIGRATION_3_4 : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The drop comes first so that CREATE TABLE IF NOT EXISTS below builds the new layout
        // instead of quietly keeping the old table.
        db.execSQL("DROP TABLE `t_quantum_device`")

        db.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `t_quantum_device` (
                    `address` TEXT NOT NULL, 
                    `name` TEXT NOT NULL, 
                    `pid` TEXT, 
                    `mid` INTEGER, 
                    `deviceMac` TEXT, 
                    `a2dpFree` INTEGER NOT NULL, 
                    `viewed` INTEGER NOT NULL, 
                    `createdAt` INTEGER NOT NULL, 
                    PRIMARY KEY(`address`)
                )
            """.trimIndent()
        )
    }
}
