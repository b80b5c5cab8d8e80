/*
 * Moves custom equalizers from the version-5 `t_custom_equalizer` table, where each row is tied to
 * a device address, into a rebuilt table where each row is tied to a product pid. migrate first
 * gathers its inputs: the old rows newest first, an address-to-pid map from `t_quantum_device`,
 * and, from the app's JSON assets, each pid's preset count and a map from preset category to
 * preset id. It then reorders the rows so 360XB devices come first and inserts the survivors into
 * `tmp` one by one. A per-pid record of rows already migrated decides name conflicts and the
 * per-product cap, so processing order decides which rows survive. Only after every insert does it
 * drop the old table and rename `tmp` in its place.
 */
package com.galrifen.jbl.core.database.migration

import android.content.Context
import android.database.Cursor
import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galrifen.jbl.core.api.limitBytes
import com.galrifen.jbl.core.api.stringLength
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * Room migration from schema 5 to 6; the context is used only to open asset files with product and
 * preset data.
 */
class MIGRATION_5_6(private val context: Context) : Migration(5, 6) {

    // Puts equalizers of 360XB devices first, then those of 360X devices, then all others.
    private fun advance360XBOrder(
        oldCustomEqualizers: List<OldCustomEqualizer>,
        addressPidMap: Map<String, String>
    ): List<OldCustomEqualizer> {
        // This list collects rows whose device has the PID_360X value, while with360XBUpdated
        // collects those with PID_360XB.
        val with360XB = mutableListOf<OldCustomEqualizer>()
        val with360XBUpdated = mutableListOf<OldCustomEqualizer>()
        val withOthers = mutableListOf<OldCustomEqualizer>()
        for (item in oldCustomEqualizers) {
            val pid = addressPidMap[item.address]
            when(pid) {
                PID_360X -> with360XB.add(item)
                PID_360XB -> with360XBUpdated.add(item)
                else -> withOthers.add(item)
            }
        }
        // Each bucket keeps the input order, so rows stay newest first within a group; addresses
        // missing from the map land in withOthers and are skipped later in migrate.
        return with360XBUpdated + with360XB + withOthers
    }

    override fun migrate(db: SupportSQLiteDatabase) {
        logI("migrate: start")
        // Same columns as OldCustomEqualizer except that address is replaced by pid, with id as
        // primary key.
        db.execSQL("""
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
                PRIMARY KEY(`id`)
            )
        """.trimIndent())

        // old data
        val oldCustomEqualizers = readOldCustomEqualizers(db)

        val addressPidMap = readAddressPidMap(db)

        val oldCustomEqualizers360XBOrderUpdated = advance360XBOrder(oldCustomEqualizers, addressPidMap)

        // Both asset maps come from product_list.json; a pid without an "eq" entry is absent from
        // both, so it gets a base count of 0 and no preset ids.
        val productPresetCountMap = readProductPresetCountMap()

        val productPresetIdCategoryMap = readProductPresetIdCategoryMap()

        // pid -> equalizers already migrated
        val productCustomEqualizerNameMap = mutableMapOf<String, List<OldCustomEqualizer>>()
        // Order matters here: the first row seen for a pid claims its name and a cap slot, so
        // 360XB rows beat 360X rows and newer rows beat older ones.
        for (customEqualizer in oldCustomEqualizers360XBOrderUpdated) {
            // devices stored with the 360X pid are treated as 360XB
            val pid = addressPidMap[customEqualizer.address]?.let { if (it == PID_360X) PID_360XB else it }
            // Rows whose address has no device, or whose device row had a null pid, are skipped.
            if (pid == null) {
                Log.d("Migration", "migrate: cannot find device by address=${customEqualizer.address}, skip this equalizer")
                continue
            }

            val maxBaseCount = productPresetCountMap[pid] ?: 0
            val products = productPresetIdCategoryMap[pid] ?: emptyMap()
            val existEqualizers = productCustomEqualizerNameMap[pid] ?: emptyList()
            // Any sourceCategory other than ID_CUSTOMIZED_EQ marks a copy of a preset; it keeps
            // its category, takes the id of the product's preset with that category, and never
            // counts toward the cap.
            if (customEqualizer.sourceCategory != ID_CUSTOMIZED_EQ) {
                // A preset copy is dropped when any row already migrated for this pid, preset copy
                // or customized, has the same name.
                if (existEqualizers.any { it.name == customEqualizer.name }) {
                    logI("migrate: ignore this preset-copy, pid=${pid}, name=${customEqualizer.name}")
                    continue
                }

                val newSourceCategoryId = products[customEqualizer.sourceCategory]
                // No preset of this product has that category, for example when the product has no
                // "eq" entry, so the copy is dropped.
                if (newSourceCategoryId == null) {
                    logI("migrate: cannot find preset id for category=${customEqualizer.sourceCategory}, pid=${pid}, name=${customEqualizer.name}")
                    continue
                }
                val newId = newSourceCategoryId ?: customEqualizer.id
                addCustomEqualizer(db, pid, customEqualizer.copy(id = newId))
                // The recorded entry keeps the old id; later checks read only its name and
                // sourceCategory.
                productCustomEqualizerNameMap[pid] = existEqualizers + customEqualizer
                continue
            }

            // Example: a pid with 12 presets in its eq file and 18 customized rows already
            // migrated gives 12 + 18 = 30 >= MAX_EQ_COUNT, so this and every later customized row
            // of that pid is skipped, while preset copies are still added.
            val existCustomizedCount = existEqualizers.filter { it.sourceCategory == ID_CUSTOMIZED_EQ }.size
            val hasReachMaxCount = maxBaseCount + existCustomizedCount >= MAX_EQ_COUNT
            if (hasReachMaxCount) {
                logI("migrate: reach max count, ignore this one, pid=${pid}, name=${customEqualizer.name}")
                continue
            }

            // A customized equalizer whose name is already taken is skipped, unless renaming is enabled.
            if (existEqualizers.any { it.name == customEqualizer.name }) {
                if (!RENAME_CUSTOM_EQUALIZER_NAME_WHEN_NAME_CONFLICT) {
                    logI("migrate: ignore this customized(name conflict), pid=${pid}, name=${customEqualizer.name}")
                    continue
                }

                // Names of all rows migrated for this pid, preset copies included.
                val taken = existEqualizers.map { it.name }.toSet()
                val generatedName = generateEqualizerNameForDuplicating(
                    taken, customEqualizer.name
                )
                logI("migrate: customized name conflict(was ${customEqualizer.name}), now it's $generatedName, pid=${pid}")
                addCustomEqualizer(db, pid, customEqualizer.copy(name = generatedName))
                // The renamed entry is recorded so later conflicts are checked against the new
                // name.
                productCustomEqualizerNameMap[pid] = existEqualizers + customEqualizer.copy(name = generatedName)
                continue
            }

            addCustomEqualizer(db, pid, customEqualizer)
            productCustomEqualizerNameMap[pid] = existEqualizers + customEqualizer
            continue
        }

        // Reached only after every read and insert succeeded; an exception thrown earlier escapes
        // migrate and leaves the old table in place.
        db.execSQL("DROP TABLE `t_custom_equalizer`")
        db.execSQL("ALTER TABLE `tmp` RENAME TO `t_custom_equalizer`")
        logI("migrate: end")
    }

    companion object {
        /**
         * Byte limit applied when generateEqualizerNameForDuplicating builds a new name.
         */
        const val MAX_BYTES_EQ_NAME = 32
        /**
         * Cap on base presets plus customized equalizers for one pid.
         */
        const val MAX_EQ_COUNT = 30
        /**
         * sourceCategory value marking a user-made equalizer; every other value is looked up as a
         * preset category.
         */
        private const val ID_CUSTOMIZED_EQ = 193
        /**
         * Compared with pids stored in t_quantum_device; migrate files rows with either value
         * under PID_360XB.
         */
        private const val PID_360X = "20a6"
        private const val PID_360XB = "2145"

        /**
         * true: a customized equalizer whose name is already used for the target product gets a new name
         * false: such an equalizer is skipped and not added to the target product
         */
        private const val RENAME_CUSTOM_EQUALIZER_NAME_WHEN_NAME_CONFLICT = false
    }

    /**
     * Values are bound by position in column order; pid takes the place of the row's address,
     * which is not stored.
     */
    private fun addCustomEqualizer(db: SupportSQLiteDatabase, pid: String, item: OldCustomEqualizer) {
        logI("addCustomEqualizer: pid=$pid, item=$item")
        db.execSQL("""
            INSERT INTO `tmp` (`id`, `pid`, `name`, `leftGain`, `rightGain`, `bands`, `range`, `sourceCategory`, `initBands`, `createdAt`)
            VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimIndent(), arrayOf(item.id,
            pid,
            item.name,
            item.leftGain,
            item.rightGain,
            item.bands,
            item.range,
            item.sourceCategory,
            item.initBands,
            item.createdAt))
    }

    private fun generateEqualizerNameForDuplicating(
        usedNames: Set<String>,
        baseName: String
    ): String {
        // Matches a name ending in one whitespace character, "(", digits and ")". For "Rock (2)",
        // lastIndexOf('(') is 5, so substring(0, 4) gives "Rock", which is numbered again from 1;
        // "Rock(2)" does not match and is kept whole.
        val regex = """^(.+?)\s\(\d+\)$""".toRegex()
        var sourceName = if (regex.matches(baseName)) {
            baseName.substring(0, baseName.lastIndexOf('(') - 1)
        } else {
            baseName
        }
        // With usedNames {"Rock", "Rock (1)"}, the first round builds the taken "Rock (1)" and the
        // second returns "Rock (2)". sourceName is reassigned each round, so each byte limit is
        // applied to the already limited name.
        var i = 1
        var result: String
        do {
            // leaves room for " (", ")" and the digits of i
            sourceName = sourceName.limitBytes(MAX_BYTES_EQ_NAME - 3 - i.stringLength())
            result = "$sourceName ($i)"
            i++
        } while (usedNames.contains(result))
        return result
    }

    /**
     * One version-5 row; copy() swaps in a new id or name before the insert.
     */
    private data class OldCustomEqualizer(
        val id: String,
        val address: String,
        val name: String,
        val leftGain: Float,
        val rightGain: Float,
        val bands: String,
        val range: Int,
        val sourceCategory: Int,
        val initBands: String,
        val createdAt: Long
    )

    /**
     * Maps each pid to the length of the "preset" array in its eq asset; JSON errors are logged
     * and rethrown, and failures opening an asset propagate, so both abort the migration.
     */
    private fun readProductPresetCountMap(): Map<String, Int> {
        val result = mutableMapOf<String, Int>()
        context.assets.open("product_list.json").bufferedReader().use {
            val text = it.readText()
            try {
                val products = JSONObject(text).getJSONArray("products")
                for (i in 0 until products.length()) {
                    val product = products.getJSONObject(i)
                    val pid = product.getString("pid")
                    if (product.has("eq")) {
                        val eqJsonFilename = product.getJSONObject("eq").getString("filename")
                        result[pid] = readEqualizerCount(eqJsonFilename)
                    }
                }
            } catch (e: JSONException) {
                logE("readProductPresetCountMap: cannot parse product_list.json", e)
                throw e
            }
        }
        return result
    }

    /**
     * Maps each pid to a category-to-preset-id map; the log message in the catch uses the other
     * reader's name.
     */
    private fun readProductPresetIdCategoryMap(): Map<String, Map<Int, String>> {
        val result = mutableMapOf<String, Map<Int, String>>()
        context.assets.open("product_list.json").bufferedReader().use {
            val text = it.readText()
            try {
                val products = JSONObject(text).getJSONArray("products")
                for (i in 0 until products.length()) {
                    val product = products.getJSONObject(i)
                    val pid = product.getString("pid")
                    if (product.has("eq")) {
                        val eqJsonFilename = product.getJSONObject("eq").getString("filename")
                        result[pid] = readEqualizerIdCategoryMap(eqJsonFilename)
                    }
                }
            } catch (e: JSONException) {
                logE("readProductPresetCountMap: cannot parse product_list.json", e)
                throw e
            }
        }
        return result
    }

    // exception: IOException, JSONException
    @Throws(IOException::class, JSONException::class)
    private fun readEqualizerCount(filename: String): Int {
        // Counts every preset in the array, whatever its category.
        try {
            return context.assets.open("eq/$filename").bufferedReader().use {
                JSONObject(it.readText()).getJSONArray("preset").length()
            }
        } catch (e: Exception) {
            logE("readEqualizerCount: cannot read $filename", e)
            throw e
        }
    }

    @Throws(IOException::class, JSONException::class)
    private fun readEqualizerIdCategoryMap(filename: String): Map<Int, String> {
        val result = mutableMapOf<Int, String>()
        try {
            context.assets.open("eq/$filename").bufferedReader().use {
                val presets = JSONObject(it.readText()).getJSONArray("preset")
                for (i in 0 until presets.length()) {
                    val item = presets.getJSONObject(i)
                    val id = item.getString("id")
                    val category = item.getInt("category")
                    // When two presets share a category, the later one's id wins.
                    result[category] = id
                }
            }
            return result
        } catch (e: Exception) {
            logE("readEqualizerIdCategoryMap: cannot read $filename", e)
            throw e
        }
    }

    // <address, pid>
    private fun readAddressPidMap(db: SupportSQLiteDatabase): Map<String, String> {
        val result = mutableMapOf<String, String>()
        try {
            db.query("SELECT address, pid FROM `t_quantum_device`").use {
                while (it.moveToNext()) {
                    val address = it.getString(it.getColumnIndexOrThrow("address"))
                    val pid = it.getString(it.getColumnIndexOrThrow("pid"))
                    // A device row without a pid is ignored, so equalizers of that address are
                    // skipped in migrate; for duplicate addresses the last row read wins.
                    if (pid == null) {
                        continue
                    }
                    // the stored pid is kept; migrate treats the 360X pid as 360XB
                    result[address] = pid
                }
            }
            return result
        } catch (e: Exception) {
            logE("readAddressPidMap failed", e)
            throw e
        }
    }

    private fun readOldCustomEqualizers(db: SupportSQLiteDatabase): List<OldCustomEqualizer> {
        val list = mutableListOf<OldCustomEqualizer>()
        try {
            // Newest first; advance360XBOrder keeps this order within each group, so newer rows
            // win name conflicts and cap slots.
            db.query("SELECT * FROM `t_custom_equalizer` ORDER BY createdAt DESC").use {
                while (it.moveToNext()) {
                    list.add(readOldEqualizer(it))
                }
            }
            return list
        } catch (e: Exception) {
            logE("readOldCustomEqualizers failed", e)
            throw e
        }
    }

    /**
     * Columns are read by name; a missing column makes getColumnIndexOrThrow throw, which
     * readOldCustomEqualizers logs and rethrows.
     */
    private fun readOldEqualizer(cursor: Cursor): OldCustomEqualizer {
        return OldCustomEqualizer(
            cursor.getString(cursor.getColumnIndexOrThrow("id")),
            cursor.getString(cursor.getColumnIndexOrThrow("address")),
            cursor.getString(cursor.getColumnIndexOrThrow("name")),
            cursor.getFloat(cursor.getColumnIndexOrThrow("leftGain")),
            cursor.getFloat(cursor.getColumnIndexOrThrow("rightGain")),
            cursor.getString(cursor.getColumnIndexOrThrow("bands")),
            cursor.getInt(cursor.getColumnIndexOrThrow("range")),
            cursor.getInt(cursor.getColumnIndexOrThrow("sourceCategory")),
            cursor.getString(cursor.getColumnIndexOrThrow("initBands")),
            cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")),
        )
    }

    /**
     * Both helpers log under the tag "Migration_5_6"; the skip message for an unknown address in
     * migrate goes through Log.d with the tag "Migration" instead.
     */
    private fun logI(message: String, throwable: Throwable? = null) {
        Log.i("Migration_5_6", message, throwable)
    }

    private fun logE(message: String, throwable: Throwable? = null) {
        Log.e("Migration_5_6", message, throwable)
    }
}
