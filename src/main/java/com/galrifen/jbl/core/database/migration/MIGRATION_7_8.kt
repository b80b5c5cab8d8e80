/*
 * Rebuilds t_custom_equalizer for schema 8. The address column is dropped and updatedAt is added,
 * and the rows are carried over with the create, copy, drop and rename steps.
 */
package com.galrifen.jbl.core.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object MIGRATION_7_8 : Migration(7, 8) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE `tmp` (
                `id` TEXT NOT NULL, 
                `pid` TEXT NOT NULL, 
                `name` TEXT NOT NULL, 
                `leftGain` REAL NOT NULL, 
                `rightGain` REAL NOT NULL, 
                `bands` TEXT NOT NULL, 
                `range` INTEGER NOT NULL, 
                `sourceCategory` INTEGER NOT NULL, 
                `initBands` TEXT NOT NULL, 
                `createdAt` INTEGER NOT NULL, 
                `updatedAt` INTEGER NOT NULL, 
                PRIMARY KEY(`id`)
            )
        """.trimIndent()
        )

        // pid is read from the old table, so every old row must already have a non-null pid, or
        // the NOT NULL insert fails and the migration stops. updatedAt starts equal to createdAt;
        // for example, a row with createdAt 1700 gets updatedAt 1700.
        db.execSQL(
            """
            INSERT INTO `tmp` (`id`, `pid`, `name`, `leftGain`, `rightGain`, `bands`, `range`, `sourceCategory`, `initBands`, `createdAt`, `updatedAt`)
            SELECT `id`, `pid`, `name`, `leftGain`, `rightGain`, `bands`, `range`, `sourceCategory`, `initBands`, `createdAt`, `createdAt` FROM `t_custom_equalizer`
        """.trimIndent()
        )

        // The old table is dropped only after the copy, so the rename to its name cannot clash.
        db.execSQL("DROP TABLE `t_custom_equalizer`")

        db.execSQL("ALTER TABLE `tmp` RENAME TO `t_custom_equalizer`")
    }
}
