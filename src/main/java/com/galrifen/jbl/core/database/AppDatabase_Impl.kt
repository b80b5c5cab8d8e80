/*
 * Implements the app's Room database. It supplies the open delegate that creates, drops and checks
 * five tables, the invalidation tracker over those same tables, and one lazily built instance of
 * each DAO. When Room opens the file it calls into the delegate. On a fresh file, createAllTables
 * builds the schema and stores the identity hash in room_master_table. onValidateSchema compares
 * each table's real structure with the expected one and reports the first mismatch. onOpen starts
 * the invalidation tracker, so the table names listed in createInvalidationTracker,
 * clearAllTables, createAllTables, dropAllTables and onValidateSchema must be kept in step
 * whenever a table is added or renamed.
 */
package com.galrifen.jbl.core.database

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.galrifen.jbl.core.database.dao.CustomEqualizerDao
import com.galrifen.jbl.core.database.dao.CustomEqualizerDao_Impl
import com.galrifen.jbl.core.database.dao.CustomLightingDao
import com.galrifen.jbl.core.database.dao.CustomLightingDao_Impl
import com.galrifen.jbl.core.database.dao.OtaFileDao
import com.galrifen.jbl.core.database.dao.OtaFileDao_Impl
import com.galrifen.jbl.core.database.dao.ProductCardOrderingDao
import com.galrifen.jbl.core.database.dao.ProductCardOrderingDao_Impl
import com.galrifen.jbl.core.database.dao.QuantumDeviceDao
import com.galrifen.jbl.core.database.dao.QuantumDeviceDao_Impl
import com.galrifen.jbl.core.database.dao.TransactionRunnerDao
import com.galrifen.jbl.core.database.dao.TransactionRunnerDao_Impl

import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so the DAO is built once on first access, even when
   * several threads ask at the same time, and every later call reuses that instance; the five
   * fields below follow the same rule.
   */
  private val _transactionRunnerDao: Lazy<TransactionRunnerDao> = lazy {
    TransactionRunnerDao_Impl(this)
  }

  private val _quantumDeviceDao: Lazy<QuantumDeviceDao> = lazy {
    QuantumDeviceDao_Impl(this)
  }

  private val _customEqualizerDao: Lazy<CustomEqualizerDao> = lazy {
    CustomEqualizerDao_Impl(this)
  }

  private val _otaFileDao: Lazy<OtaFileDao> = lazy {
    OtaFileDao_Impl(this)
  }

  private val _productCardOrderingDao: Lazy<ProductCardOrderingDao> = lazy {
    ProductCardOrderingDao_Impl(this)
  }

  private val _customLightingDao: Lazy<CustomLightingDao> = lazy {
    CustomLightingDao_Impl(this)
  }

  /**
   * Room calls this to get the callbacks it runs while opening, creating and migrating the
   * database file.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 9 is the number Room compares with the file's stored version to choose migrations.
    // The first string is also written into room_master_table by createAllTables, so any change to
    // the schema here must change both places together.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(9,
        "0948ec9ff59625ca61fff6b610e81b3c", "792598b55bfa467ebf3af9e7dfb677f5") {
      // Each statement uses IF NOT EXISTS, so running it against a file that already has some of
      // the tables skips those tables instead of failing.
      public override fun createAllTables(connection: SQLiteConnection) {
        // address is the primary key, so a second insert with the same address conflicts with the
        // first. pid, mid and deviceMac are the only nullable columns, and onValidateSchema
        // expects exactly this nullability.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `t_quantum_device` (`address` TEXT NOT NULL, `name` TEXT NOT NULL, `pid` TEXT, `mid` INTEGER, `deviceMac` TEXT, `a2dpFree` INTEGER NOT NULL, `viewed` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`address`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `t_custom_equalizer` (`id` TEXT NOT NULL, `pid` TEXT NOT NULL, `name` TEXT NOT NULL, `leftGain` REAL NOT NULL, `rightGain` REAL NOT NULL, `bands` TEXT NOT NULL, `range` INTEGER NOT NULL, `sourceCategory` INTEGER NOT NULL, `initBands` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // pid alone is the key, so the table can hold at most one row per pid.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `t_ota_file` (`pid` TEXT NOT NULL, `version` TEXT NOT NULL, `file` TEXT NOT NULL, `md5` TEXT NOT NULL, `part` TEXT NOT NULL, PRIMARY KEY(`pid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `t_product_card_ordering` (`pid` TEXT NOT NULL, `cards` TEXT NOT NULL, PRIMARY KEY(`pid`))")
        // The key is the pair (id, pid), so the same id may appear under different pid values; the
        // column order in PRIMARY KEY must match the positions 1 and 2 given in onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `t_custom_lighting` (`id` TEXT NOT NULL, `pid` TEXT NOT NULL, `name` TEXT NOT NULL, `logo` TEXT NOT NULL, `ring` TEXT NOT NULL, `notch` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`, `pid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The row id is fixed and the insert uses OR REPLACE, so rerunning this overwrites the
        // single hash row instead of adding another one.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0948ec9ff59625ca61fff6b610e81b3c')")
      }

      // Only the five data tables are dropped. room_master_table stays, and a later
      // createAllTables replaces its row in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `t_quantum_device`")
        connection.execSQL("DROP TABLE IF EXISTS `t_custom_equalizer`")
        connection.execSQL("DROP TABLE IF EXISTS `t_ota_file`")
        connection.execSQL("DROP TABLE IF EXISTS `t_product_card_ordering`")
        connection.execSQL("DROP TABLE IF EXISTS `t_custom_lighting`")
      }

      // No seed data or extra setup is run when the file is first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // The invalidation tracker is started on every open connection, so writes to the tracked
        // tables can be reported to observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes any FTS sync triggers before migration steps run. No FTS tables are declared in
        // this schema.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table in turn, this builds the expected TableInfo, reads the real one from the
      // connection and compares the two. It returns on the first mismatch, so only one broken
      // table is reported at a time.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsTQuantumDevice: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, declared type, not-null, primary-key position and default
        // value. address is position 1 because it is the only key column, and every non-key column
        // uses 0.
        _columnsTQuantumDevice.put("address", TableInfo.Column("address", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTQuantumDevice.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The false not-null flag matches the nullable pid in the CREATE statement; making either
        // side NOT NULL without the other fails validation.
        _columnsTQuantumDevice.put("pid", TableInfo.Column("pid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTQuantumDevice.put("mid", TableInfo.Column("mid", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTQuantumDevice.put("deviceMac", TableInfo.Column("deviceMac", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTQuantumDevice.put("a2dpFree", TableInfo.Column("a2dpFree", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTQuantumDevice.put("viewed", TableInfo.Column("viewed", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTQuantumDevice.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Empty foreign-key and index sets mean the file must have none on this table either; an
        // index added to it by any other route makes the comparison fail.
        val _foreignKeysTQuantumDevice: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTQuantumDevice: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTQuantumDevice: TableInfo = TableInfo("t_quantum_device", _columnsTQuantumDevice,
            _foreignKeysTQuantumDevice, _indicesTQuantumDevice)
        // read inspects the actual table on this connection, so the check reflects what is really
        // on disk rather than what createAllTables would have built.
        val _existingTQuantumDevice: TableInfo = read(connection, "t_quantum_device")
        // On a mismatch, the message carries the table name, the entity class, and both structures
        // printed in full, so a bad migration can be traced from the log.
        if (!_infoTQuantumDevice.equals(_existingTQuantumDevice)) {
          return RoomOpenDelegate.ValidationResult(false,
              "t_quantum_device(com.galrifen.jbl.core.database.model.QuantumDevice).\n Expected:\n${_infoTQuantumDevice}\n Found:\n${_existingTQuantumDevice}")
        }
        val _columnsTCustomEqualizer: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTCustomEqualizer.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomEqualizer.put("pid", TableInfo.Column("pid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomEqualizer.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // REAL here matches the REAL affinity in the CREATE statement; changing one without the
        // other fails validation.
        _columnsTCustomEqualizer.put("leftGain", TableInfo.Column("leftGain", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomEqualizer.put("rightGain", TableInfo.Column("rightGain", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomEqualizer.put("bands", TableInfo.Column("bands", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomEqualizer.put("range", TableInfo.Column("range", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomEqualizer.put("sourceCategory", TableInfo.Column("sourceCategory", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomEqualizer.put("initBands", TableInfo.Column("initBands", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomEqualizer.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomEqualizer.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTCustomEqualizer: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTCustomEqualizer: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTCustomEqualizer: TableInfo = TableInfo("t_custom_equalizer",
            _columnsTCustomEqualizer, _foreignKeysTCustomEqualizer, _indicesTCustomEqualizer)
        val _existingTCustomEqualizer: TableInfo = read(connection, "t_custom_equalizer")
        if (!_infoTCustomEqualizer.equals(_existingTCustomEqualizer)) {
          return RoomOpenDelegate.ValidationResult(false,
              "t_custom_equalizer(com.galrifen.jbl.core.database.model.CustomEqualizer).\n Expected:\n${_infoTCustomEqualizer}\n Found:\n${_existingTCustomEqualizer}")
        }
        val _columnsTOtaFile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // As in the CREATE statement, pid is the sole key column, at position 1.
        _columnsTOtaFile.put("pid", TableInfo.Column("pid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTOtaFile.put("version", TableInfo.Column("version", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTOtaFile.put("file", TableInfo.Column("file", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTOtaFile.put("md5", TableInfo.Column("md5", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTOtaFile.put("part", TableInfo.Column("part", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTOtaFile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTOtaFile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTOtaFile: TableInfo = TableInfo("t_ota_file", _columnsTOtaFile,
            _foreignKeysTOtaFile, _indicesTOtaFile)
        val _existingTOtaFile: TableInfo = read(connection, "t_ota_file")
        if (!_infoTOtaFile.equals(_existingTOtaFile)) {
          return RoomOpenDelegate.ValidationResult(false,
              "t_ota_file(com.galrifen.jbl.core.database.model.OtaFile).\n Expected:\n${_infoTOtaFile}\n Found:\n${_existingTOtaFile}")
        }
        val _columnsTProductCardOrdering: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Two columns, both not null, with pid as the sole key.
        _columnsTProductCardOrdering.put("pid", TableInfo.Column("pid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTProductCardOrdering.put("cards", TableInfo.Column("cards", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTProductCardOrdering: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTProductCardOrdering: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTProductCardOrdering: TableInfo = TableInfo("t_product_card_ordering",
            _columnsTProductCardOrdering, _foreignKeysTProductCardOrdering,
            _indicesTProductCardOrdering)
        val _existingTProductCardOrdering: TableInfo = read(connection, "t_product_card_ordering")
        if (!_infoTProductCardOrdering.equals(_existingTProductCardOrdering)) {
          return RoomOpenDelegate.ValidationResult(false,
              "t_product_card_ordering(com.galrifen.jbl.core.database.model.ProductCardOrdering).\n Expected:\n${_infoTProductCardOrdering}\n Found:\n${_existingTProductCardOrdering}")
        }
        val _columnsTCustomLighting: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTCustomLighting.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Position 2 makes pid the second key column after id, matching PRIMARY KEY(`id`, `pid`).
        // Swapping the positions would fail validation even with the same set of columns.
        _columnsTCustomLighting.put("pid", TableInfo.Column("pid", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomLighting.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomLighting.put("logo", TableInfo.Column("logo", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomLighting.put("ring", TableInfo.Column("ring", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomLighting.put("notch", TableInfo.Column("notch", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomLighting.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTCustomLighting.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTCustomLighting: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTCustomLighting: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTCustomLighting: TableInfo = TableInfo("t_custom_lighting",
            _columnsTCustomLighting, _foreignKeysTCustomLighting, _indicesTCustomLighting)
        val _existingTCustomLighting: TableInfo = read(connection, "t_custom_lighting")
        if (!_infoTCustomLighting.equals(_existingTCustomLighting)) {
          return RoomOpenDelegate.ValidationResult(false,
              "t_custom_lighting(com.galrifen.jbl.core.database.model.CustomLighting).\n Expected:\n${_infoTCustomLighting}\n Found:\n${_existingTCustomLighting}")
        }
        // Reached only when all five tables match, and a null message is passed for the success
        // case.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Empty maps mean there are no FTS shadow tables and no views, so each name listed is tracked
   * directly as itself.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only these five names can be observed, so a new table left out of this list would never
    // report changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_quantum_device",
        "t_custom_equalizer", "t_ota_file", "t_product_card_ordering", "t_custom_lighting")
  }

  public override fun clearAllTables() {
    // The false flag says there are no foreign keys to handle while clearing, which matches the
    // empty foreign-key sets checked in onValidateSchema.
    super.performClear(false, "t_quantum_device", "t_custom_equalizer", "t_ota_file", "t_product_card_ordering", "t_custom_lighting")
  }

  /**
   * Each DAO interface is paired with the converter classes its implementation reports, so Room
   * can check that the needed type converters were supplied when the database was built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(TransactionRunnerDao::class,
        TransactionRunnerDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(QuantumDeviceDao::class, QuantumDeviceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CustomEqualizerDao::class,
        CustomEqualizerDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OtaFileDao::class, OtaFileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProductCardOrderingDao::class,
        ProductCardOrderingDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CustomLightingDao::class,
        CustomLightingDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * An empty set: no auto-migration spec classes are required.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so any upgrade to version 9 depends entirely on migrations supplied
   * from outside this class.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the single lazily built instance, so repeated calls hand back the same
   * DAO object.
   */
  public override fun transactionRunnerDao(): TransactionRunnerDao = _transactionRunnerDao.value

  public override fun quantumDeviceDao(): QuantumDeviceDao = _quantumDeviceDao.value

  public override fun customEqualizerDao(): CustomEqualizerDao = _customEqualizerDao.value

  public override fun otaFileDao(): OtaFileDao = _otaFileDao.value

  public override fun productCardOrderingDao(): ProductCardOrderingDao = _productCardOrderingDao.value

  public override fun customLightingDao(): CustomLightingDao = _customLightingDao.value
}
