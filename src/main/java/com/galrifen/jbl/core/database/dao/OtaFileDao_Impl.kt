package com.galrifen.jbl.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.galrifen.jbl.core.database.converter.PartTypeConverter
import com.galrifen.jbl.core.database.converter.VersionTypeConverter
import com.galrifen.jbl.core.database.model.OtaFile
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName"])
public class OtaFileDao_Impl : OtaFileDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfOtaFile: EntityInsertAdapter<OtaFile>

  private val __versionTypeConverter: VersionTypeConverter = VersionTypeConverter()

  private val __partTypeConverter: PartTypeConverter = PartTypeConverter()

  private val __deleteAdapterOfOtaFile: EntityDeleteOrUpdateAdapter<OtaFile>

  public constructor(__db: RoomDatabase) {
    this.__db = __db
    this.__insertAdapterOfOtaFile = object : EntityInsertAdapter<OtaFile>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `t_ota_file` (`pid`,`version`,`file`,`md5`,`part`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OtaFile) {
        statement.bindText(1, entity.pid)
        statement.bindText(2, __versionTypeConverter.toString(entity.version))
        statement.bindText(3, entity.file)
        statement.bindText(4, entity.md5)
        statement.bindLong(5, __partTypeConverter.toInt(entity.part).toLong())
      }
    }
    this.__deleteAdapterOfOtaFile = object : EntityDeleteOrUpdateAdapter<OtaFile>() {
      protected override fun createQuery(): String = "DELETE FROM `t_ota_file` WHERE `pid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: OtaFile) {
        statement.bindText(1, entity.pid)
      }
    }
  }

  public override suspend fun insert(otaFile: OtaFile): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOtaFile.insert(_connection, otaFile)
  }

  public override suspend fun delete(otaFile: OtaFile): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfOtaFile.handle(_connection, otaFile)
  }

  public override fun selectByPidFlow(pid: String): Flow<List<OtaFile>> =
    createFlow(__db, false, arrayOf("t_ota_file")) { _connection -> readOtaFiles(_connection.prepare("SELECT * FROM t_ota_file WHERE pid = ?"), pid) }

  public override suspend fun selectByPid(pid: String): List<OtaFile> =
    performSuspending(__db, true, false) { _connection -> readOtaFiles(_connection.prepare("SELECT * FROM t_ota_file WHERE pid = ?"), pid) }

  public override fun selectAll(): Flow<List<OtaFile>> =
    createFlow(__db, false, arrayOf("t_ota_file")) { _connection -> readOtaFiles(_connection.prepare("SELECT * FROM t_ota_file"), null) }

  public override suspend fun deleteByPid(pid: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM t_ota_file WHERE pid = ?")
    try {
      _stmt.bindText(1, pid)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private fun readOtaFiles(_stmt: SQLiteStatement, pid: String?): List<OtaFile> {
    try {
      if (pid != null) _stmt.bindText(1, pid)
      val _result: MutableList<OtaFile> = mutableListOf()
      while (_stmt.step()) {
        _result.add(
          OtaFile(
            pid = _stmt.getText(getColumnIndexOrThrow(_stmt, "pid")),
            version = __versionTypeConverter.fromString(_stmt.getText(getColumnIndexOrThrow(_stmt, "version"))),
            file = _stmt.getText(getColumnIndexOrThrow(_stmt, "file")),
            md5 = _stmt.getText(getColumnIndexOrThrow(_stmt, "md5")),
            part = __partTypeConverter.fromInt(_stmt.getLong(getColumnIndexOrThrow(_stmt, "part")).toInt()),
          )
        )
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
