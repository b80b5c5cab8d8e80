package com.galrifen.jbl.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.galrifen.jbl.core.database.converter.BandListTypeConverter
import com.galrifen.jbl.core.database.converter.InstantTypeConverter
import com.galrifen.jbl.core.database.model.CustomEqualizer
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName"])
public class CustomEqualizerDao_Impl : CustomEqualizerDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCustomEqualizer: EntityInsertAdapter<CustomEqualizer>

  private val __bandListTypeConverter: BandListTypeConverter by lazy {
    checkNotNull(__db.getTypeConverter(BandListTypeConverter::class))
  }

  private val __instantTypeConverter: InstantTypeConverter = InstantTypeConverter()

  private val __deleteAdapterOfCustomEqualizer: EntityDeleteOrUpdateAdapter<CustomEqualizer>

  private val __updateAdapterOfCustomEqualizer: EntityDeleteOrUpdateAdapter<CustomEqualizer>

  public constructor(__db: RoomDatabase) {
    this.__db = __db
    this.__insertAdapterOfCustomEqualizer = object : EntityInsertAdapter<CustomEqualizer>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `t_custom_equalizer` (`id`,`pid`,`name`,`leftGain`,`rightGain`,`bands`,`range`,`sourceCategory`,`initBands`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CustomEqualizer) {
        bindCustomEqualizer(statement, entity)
      }
    }
    this.__deleteAdapterOfCustomEqualizer = object : EntityDeleteOrUpdateAdapter<CustomEqualizer>() {
      protected override fun createQuery(): String = "DELETE FROM `t_custom_equalizer` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CustomEqualizer) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfCustomEqualizer = object : EntityDeleteOrUpdateAdapter<CustomEqualizer>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `t_custom_equalizer` SET `id` = ?,`pid` = ?,`name` = ?,`leftGain` = ?,`rightGain` = ?,`bands` = ?,`range` = ?,`sourceCategory` = ?,`initBands` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CustomEqualizer) {
        bindCustomEqualizer(statement, entity)
        statement.bindText(12, entity.id)
      }
    }
  }

  private fun bindCustomEqualizer(statement: SQLiteStatement, entity: CustomEqualizer) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.pid)
    statement.bindText(3, entity.name)
    statement.bindDouble(4, entity.leftGain.toDouble())
    statement.bindDouble(5, entity.rightGain.toDouble())
    statement.bindText(6, __bandListTypeConverter.toString(entity.bands))
    statement.bindLong(7, entity.range.toLong())
    statement.bindLong(8, entity.sourceCategory.toLong())
    statement.bindText(9, __bandListTypeConverter.toString(entity.initBands))
    statement.bindLong(10, __instantTypeConverter.toLong(entity.createdAt))
    statement.bindLong(11, __instantTypeConverter.toLong(entity.updatedAt))
  }

  public override suspend fun insert(equalizer: CustomEqualizer): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCustomEqualizer.insert(_connection, equalizer)
  }

  public override suspend fun delete(equalizer: CustomEqualizer): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCustomEqualizer.handle(_connection, equalizer)
  }

  public override suspend fun deleteAll(equalizers: List<CustomEqualizer>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCustomEqualizer.handleMultiple(_connection, equalizers)
  }

  public override suspend fun update(equalizer: CustomEqualizer): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCustomEqualizer.handle(_connection, equalizer)
  }

  public override suspend fun selectById(id: String): CustomEqualizer? {
    val _sql: String = "SELECT * FROM t_custom_equalizer WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        if (_stmt.step()) readCustomEqualizer(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun selectByPid(pid: String): Flow<List<CustomEqualizer>> {
    val _sql: String = "SELECT * FROM t_custom_equalizer WHERE pid = ? ORDER BY createdAt"
    return createFlow(__db, false, arrayOf("t_custom_equalizer")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, pid)
        val _result: MutableList<CustomEqualizer> = mutableListOf()
        while (_stmt.step()) {
          _result.add(readCustomEqualizer(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: String) {
    delete("DELETE FROM t_custom_equalizer WHERE id = ?", id)
  }

  public override suspend fun deleteByPid(pid: String) {
    delete("DELETE FROM t_custom_equalizer WHERE pid = ?", pid)
  }

  private suspend fun delete(_sql: String, arg: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.bindText(1, arg)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private fun readCustomEqualizer(_stmt: SQLiteStatement): CustomEqualizer = CustomEqualizer(
    id = _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
    pid = _stmt.getText(getColumnIndexOrThrow(_stmt, "pid")),
    name = _stmt.getText(getColumnIndexOrThrow(_stmt, "name")),
    leftGain = _stmt.getDouble(getColumnIndexOrThrow(_stmt, "leftGain")).toFloat(),
    rightGain = _stmt.getDouble(getColumnIndexOrThrow(_stmt, "rightGain")).toFloat(),
    bands = __bandListTypeConverter.fromString(_stmt.getText(getColumnIndexOrThrow(_stmt, "bands"))),
    range = _stmt.getLong(getColumnIndexOrThrow(_stmt, "range")).toInt(),
    sourceCategory = _stmt.getLong(getColumnIndexOrThrow(_stmt, "sourceCategory")).toInt(),
    initBands = __bandListTypeConverter.fromString(_stmt.getText(getColumnIndexOrThrow(_stmt, "initBands"))),
    createdAt = __instantTypeConverter.fromLong(_stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt"))),
    updatedAt = __instantTypeConverter.fromLong(_stmt.getLong(getColumnIndexOrThrow(_stmt, "updatedAt"))),
  )

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = listOf(BandListTypeConverter::class)
  }
}
