/*
 * Rebuilds t_quantum_device straight from schema 2 to 4. It uses the same create, copy, drop and
 * rename steps and ends with the layout that MIGRATION_3_4 creates.
 */
package com.galrifen.jbl.core.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object MIGRATION_2_4 : Migration(2, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE `tmp` (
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

        // deviceMac is left out of the column list, so every copied row gets NULL there.
        // bleAddress is not carried over, and a2dpFree starts at 0.
        db.execSQL(
            """
            INSERT INTO `tmp` (`address`, `name`, `pid`, `mid`, `a2dpFree`, `viewed`, `createdAt`) 
            SELECT `address`, `name`, `pid`, `mid`, 0, `viewed`, `createdAt` FROM `t_quantum_device`
        """.trimIndent()
        )

        db.execSQL("DROP TABLE `t_quantum_device`")

        db.execSQL("ALTER TABLE `tmp` RENAME TO `t_quantum_device`")
    }
}
