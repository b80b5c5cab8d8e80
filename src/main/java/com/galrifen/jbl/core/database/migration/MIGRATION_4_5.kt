/*
 * Rebuilds t_custom_equalizer for schema 5 and turns sourceCategory from a stored name into an
 * integer code. A cursor reads the old rows one at a time. Each row's category name is looked up
 * in a fixed table, and the row is inserted into tmp with the other columns unchanged. After the
 * loop the old table is dropped and tmp takes its name.
 */
package com.galrifen.jbl.core.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object MIGRATION_4_5 : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Lookup is exact and case-sensitive. For example, "ROCK" gives 0x04 and "Relaxing" gives
        // 0x81, but "RELAXING" finds no key.
        val alias = mapOf(
            // @formatter:off
            "OFF" to 0x00, "JAZZ" to 0x01, "VOCAL" to 0x02, "BASS" to 0x03, "ROCK" to 0x04,
            "PIANO" to 0x05, "CLUB" to 0x06, "STUDIO" to 0x07,

            "EXTREME_BASS" to 0x08, "EXTREME_BASS_2" to 0x09, "DIABLO" to 0x0a,

            "BASS_BOOST" to 0x50, "BASS_CUT" to 0x51, "HIGH_END_BOOST" to 0x52,
            "LONG_SESSION" to 0x53, "FPS" to 0x54, "CLARITY" to 0x55, "CINEMATIC" to 0x56,
            "MOBA" to 0x57, "RPG" to 0x58,

            "MAX_PRESET_EQ" to 0x64,
            "DJ_ARMIN" to 0x65, "DJ_SUNNERY_JAMES" to 0x66, "DJ_NICKY" to 0x67, "DJ_TIGERLILY" to 0x68,
            "DJ_RYAN_MARCIANO" to 0x69, "DJ_KHALID" to 0x6a, "DJ_VINTAGE_CULTURE" to 0x6b,
            "DJ_MARTIN_GARRIX" to 0x6c,

            "JBL_SIGNATURE" to 0x80,
            "Relaxing" to 0x81, "Energetic" to 0x82, "Party" to 0x83, "MOVIE" to 0x84, "CHILL" to 0x85,

            "NATURAL" to 0x90, "BRIGHT" to 0x91, "POWERFUL" to 0x92,

            "PERSONIFY_EQ" to 0xc9, "DESIGN_EQ" to 0xca, "CUSTOMIZED_EQ" to 0xc1,
            "RETRIEVE_CURRENT_EQ" to 0xff,
            // @formatter:on
        )

        db.execSQL(
            """
            CREATE TABLE `tmp` (
                `id` TEXT NOT NULL, 
                `address` TEXT NOT NULL, 
                `name` TEXT NOT NULL, 
                `leftGain` REAL NOT NULL, 
                `rightGain` REAL NOT NULL, 
                `bands` TEXT NOT NULL, 
                `range` INTEGER NOT NULL, 
                `sourceCategory` INTEGER NOT NULL, 
                `initBands` TEXT NOT NULL, 
                `createdAt` INTEGER NOT NULL, 
                PRIMARY KEY(`id`)
            )
        """.trimIndent()
        )

        // use closes the cursor even if a read throws. getColumnIndexOrThrow throws
        // IllegalArgumentException when a column is missing, and that makes the migration fail.
        db.query("SELECT * FROM `t_custom_equalizer`").use {
            while (it.moveToNext()) {
                val id = it.getString(it.getColumnIndexOrThrow("id"))
                val address = it.getString(it.getColumnIndexOrThrow("address"))
                val name = it.getString(it.getColumnIndexOrThrow("name"))
                val leftGain = it.getFloat(it.getColumnIndexOrThrow("leftGain"))
                val rightGain = it.getFloat(it.getColumnIndexOrThrow("rightGain"))
                val bands = it.getString(it.getColumnIndexOrThrow("bands"))
                val range = it.getInt(it.getColumnIndexOrThrow("range"))
                // The old sourceCategory is read as text because that text is the key looked up in
                // alias.
                val sourceCategory = it.getString(it.getColumnIndexOrThrow("sourceCategory"))
                val initBands = it.getString(it.getColumnIndexOrThrow("initBands"))
                val createdAt = it.getLong(it.getColumnIndexOrThrow("createdAt"))
                // Any name missing from alias, including a NULL column, becomes 0xc1, the same
                // value alias gives CUSTOMIZED_EQ. For example, "BASS" becomes 0x03 and "UNKNOWN"
                // becomes 0xc1.
                val newSourceCategory = alias[sourceCategory] ?: 0xc1

                // Values are bound as arguments, not spliced into the SQL, so names that contain
                // quotes are stored as they are. The cast of id to Any? makes the array an
                // Array<Any?> so it can hold the mixed types.
                db.execSQL(
                    """
                    INSERT INTO `tmp` (`id`, `address`, `name`, `leftGain`, `rightGain`, `bands`, `range`, `sourceCategory`, `initBands`, `createdAt`)
                    VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
                """.trimIndent(),
                    arrayOf(
                        id as Any?,
                        address,
                        name,
                        leftGain,
                        rightGain,
                        bands,
                        range,
                        newSourceCategory,
                        initBands,
                        createdAt
                    )
                )
            }
        }

        // The drop runs only after the copy loop has finished and use has closed the cursor over
        // this table.
        db.execSQL("DROP TABLE `t_custom_equalizer`")

        db.execSQL("ALTER TABLE `tmp` RENAME TO `t_custom_equalizer`")
    }
}
