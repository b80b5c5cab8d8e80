package com.galrifen.jbl.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.galrifen.jbl.core.database.converter.InstantTypeConverter
import com.galrifen.jbl.core.database.converter.LightingKeyFramesTypeConverter
import com.galrifen.jbl.core.database.model.CustomLighting
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName"])
public class CustomLightingDao_Impl : CustomLightingDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCustomLighting: EntityInsertAdapter<CustomLighting>

  private val __lightingKeyFramesTypeConverter: LightingKeyFramesTypeConverter by lazy {
    checkNotNull(__db.getTypeConverter(LightingKeyFramesTypeConverter::class))
  }

  private val __instantTypeConverter: InstantTypeConverter = InstantTypeConverter()

  private val __deleteAdapterOfCustomLighting: EntityDeleteOrUpdateAdapter<CustomLighting>

  private val __updateAdapterOfCustomLighting: EntityDeleteOrUpdateAdapter<CustomLighting>

  public constructor(__db: RoomDatabase) {
    this.__db = __db
    this.__insertAdapterOfCustomLighting = object : EntityInsertAdapter<CustomLighting>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `t_custom_lighting` (`id`,`pid`,`name`,`logo`,`ring`,`notch`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CustomLighting) {
        bindCustomLighting(statement, entity)
      }
    }
    this.__deleteAdapterOfCustomLighting = object : EntityDeleteOrUpdateAdapter<CustomLighting>() {
      protected override fun createQuery(): String = "DELETE FROM `t_custom_lighting` WHERE `id` = ? AND `pid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CustomLighting) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.pid)
      }
    }
    this.__updateAdapterOfCustomLighting = object : EntityDeleteOrUpdateAdapter<CustomLighting>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `t_custom_lighting` SET `id` = ?,`pid` = ?,`name` = ?,`logo` = ?,`ring` = ?,`notch` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ? AND `pid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CustomLighting) {
        bindCustomLighting(statement, entity)
        statement.bindText(9, entity.id)
        statement.bindText(10, entity.pid)
      }
    }
  }

  private fun bindCustomLighting(statement: SQLiteStatement, entity: CustomLighting) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.pid)
    statement.bindText(3, entity.name)
    statement.bindText(4, __lightingKeyFramesTypeConverter.toString(entity.logo))
    statement.bindText(5, __lightingKeyFramesTypeConverter.toString(entity.ring))
    statement.bindText(6, __lightingKeyFramesTypeConverter.toString(entity.notch))
    statement.bindLong(7, __instantTypeConverter.toLong(entity.createdAt))
    statement.bindLong(8, __instantTypeConverter.toLong(entity.updatedAt))
  }

  public override suspend fun insert(lighting: CustomLighting): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCustomLighting.insert(_connection, lighting)
  }

  public override suspend fun insertAll(lighting: List<CustomLighting>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCustomLighting.insert(_connection, lighting)
  }

  public override suspend fun delete(lighting: CustomLighting): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCustomLighting.handle(_connection, lighting)
  }

  public override suspend fun deleteAll(lighting: List<CustomLighting>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCustomLighting.handleMultiple(_connection, lighting)
  }

  public override suspend fun update(lighting: CustomLighting): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCustomLighting.handle(_connection, lighting)
  }

  public override suspend fun updateWithTime(lighting: CustomLighting): Unit = performInTransactionSuspending(__db) {
    super.updateWithTime(lighting)
  }

  public override suspend fun replaceByPid(pid: String, lightings: List<CustomLighting>): Unit = performInTransactionSuspending(__db) {
    super.replaceByPid(pid, lightings)
  }

  public override fun selectByPid(pid: String): Flow<List<CustomLighting>> =
    createFlow(__db, false, arrayOf("t_custom_lighting")) { _connection ->
      readCustomLightings(_connection, "SELECT * FROM t_custom_lighting WHERE pid = ? ORDER BY updatedAt DESC, createdAt DESC", pid)
    }

  public override fun selectAll(): List<CustomLighting> = performBlocking(__db, true, false) { _connection ->
    readCustomLightings(_connection, "SELECT * FROM t_custom_lighting ORDER BY updatedAt DESC, createdAt DESC", null)
  }

  public override suspend fun deleteByPid(pid: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM t_custom_lighting WHERE pid = ?")
    try {
      _stmt.bindText(1, pid)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private fun readCustomLightings(_connection: SQLiteConnection, _sql: String, pid: String?): List<CustomLighting> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      if (pid != null) _stmt.bindText(1, pid)
      val _result: MutableList<CustomLighting> = mutableListOf()
      while (_stmt.step()) {
        _result.add(
          CustomLighting(
            id = _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
            pid = _stmt.getText(getColumnIndexOrThrow(_stmt, "pid")),
            name = _stmt.getText(getColumnIndexOrThrow(_stmt, "name")),
            logo = __lightingKeyFramesTypeConverter.fromString(_stmt.getText(getColumnIndexOrThrow(_stmt, "logo"))),
            ring = __lightingKeyFramesTypeConverter.fromString(_stmt.getText(getColumnIndexOrThrow(_stmt, "ring"))),
            notch = __lightingKeyFramesTypeConverter.fromString(_stmt.getText(getColumnIndexOrThrow(_stmt, "notch"))),
            createdAt = __instantTypeConverter.fromLong(_stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt"))),
            updatedAt = __instantTypeConverter.fromLong(_stmt.getLong(getColumnIndexOrThrow(_stmt, "updatedAt"))),
          )
        )
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = listOf(LightingKeyFramesTypeConverter::class)
  }
}
