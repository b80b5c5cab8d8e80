/*
 * Rebuilds t_quantum_device for schema 3 in four steps: create tmp with the new columns, copy the
 * rows, drop the old table, then rename tmp.
 */
package com.galrifen.jbl.core.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object MIGRATION_2_3 : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE `tmp` (
                `address` TEXT NOT NULL, 
                `name` TEXT NOT NULL, 
                `pid` TEXT, 
                `mid` INTEGER, 
                `anotherAddress` TEXT, 
                `a2dpFree` INTEGER NOT NULL, 
                `viewed` INTEGER NOT NULL, 
                `createdAt` INTEGER NOT NULL,
                PRIMARY KEY(`address`)
            )
        """.trimIndent()
        )

        // Values from bleAddress move into anotherAddress. Every row gets a2dpFree 0, because the
        // old table has no such column and the new one is NOT NULL.
        db.execSQL(
            """
            INSERT INTO `tmp` (`address`, `name`, `pid`, `mid`, `anotherAddress`, `a2dpFree`, `viewed`, `createdAt`) 
            SELECT `address`, `name`, `pid`, `mid`, `bleAddress`, 0, `viewed`, `createdAt` FROM `t_quantum_device`
        """.trimIndent()
        )

        // The old table must be dropped before the rename, or the new name would clash with it.
        db.execSQL("DROP TABLE `t_quantum_device`")

        db.execSQL("ALTER TABLE `tmp` RENAME TO `t_quantum_device`")
    }
}
