/*
 * Rebuilds t_custom_lighting for schema 9 with a primary key made of id and pid together instead
 * of id alone. The columns and their values stay the same.
 */
package com.galrifen.jbl.core.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object MIGRATION_8_9 : Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE `tmp` (
                `id` TEXT NOT NULL, 
                `pid` TEXT NOT NULL, 
                `name` TEXT NOT NULL, 
                `logo` TEXT NOT NULL, 
                `ring` TEXT NOT NULL, 
                `notch` TEXT NOT NULL, 
                `createdAt` INTEGER NOT NULL, 
                `updatedAt` INTEGER NOT NULL, 
                PRIMARY KEY(`id`, `pid`)
            )
        """.trimIndent()
        )

        // Every old row copies without a conflict, because ids that were unique on their own are
        // still unique when paired with any pid. After this step, the same id can appear once for
        // each pid.
        db.execSQL(
            """
            INSERT INTO `tmp` (`id`, `pid`, `name`, `logo`, `ring`, `notch`, `createdAt`, `updatedAt`)
            SELECT `id`, `pid`, `name`, `logo`, `ring`, `notch`, `createdAt`, `updatedAt` FROM `t_custom_lighting`
        """.trimIndent()
        )

        db.execSQL("DROP TABLE `t_custom_lighting`")

        db.execSQL("ALTER TABLE `tmp` RENAME TO `t_custom_lighting`")
    }
}
