/*
 * Adds the t_custom_lighting table at schema 7. No data is moved and no other table is touched.
 */
package com.galrifen.jbl.core.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object MIGRATION_6_7 : Migration(6, 7) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets this step succeed when the table is already there. In that case the
        // existing table keeps whatever columns it had, even if they differ.
        db.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `t_custom_lighting` (
                    `id` TEXT NOT NULL, 
                    `pid` TEXT NOT NULL, 
                    `name` TEXT NOT NULL, 
                    `logo` TEXT NOT NULL, 
                    `ring` TEXT NOT NULL, 
                    `notch` TEXT NOT NULL, 
                    `createdAt` INTEGER NOT NULL, 
                    `updatedAt` INTEGER NOT NULL, 
                    PRIMARY KEY(`id`)
                )
            """.trimIndent()
        )
    }
}
