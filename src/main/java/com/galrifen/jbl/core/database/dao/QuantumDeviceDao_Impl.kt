package com.galrifen.jbl.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.galrifen.jbl.core.database.converter.InstantTypeConverter
import com.galrifen.jbl.core.database.model.QuantumDevice
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName"])
public class QuantumDeviceDao_Impl : QuantumDeviceDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfQuantumDevice: EntityInsertAdapter<QuantumDevice>

  private val __instantTypeConverter: InstantTypeConverter = InstantTypeConverter()

  private val __deleteAdapterOfQuantumDevice: EntityDeleteOrUpdateAdapter<QuantumDevice>

  public constructor(__db: RoomDatabase) {
    this.__db = __db
    this.__insertAdapterOfQuantumDevice = object : EntityInsertAdapter<QuantumDevice>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `t_quantum_device` (`address`,`name`,`pid`,`mid`,`deviceMac`,`a2dpFree`,`viewed`,`createdAt`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: QuantumDevice) {
        statement.bindText(1, entity.address)
        statement.bindText(2, entity.name)
        val _tmpPid: String? = entity.pid
        if (_tmpPid == null) statement.bindNull(3) else statement.bindText(3, _tmpPid)
        val _tmpMid: Int? = entity.mid
        if (_tmpMid == null) statement.bindNull(4) else statement.bindLong(4, _tmpMid.toLong())
        val _tmpDeviceMac: String? = entity.deviceMac
        if (_tmpDeviceMac == null) statement.bindNull(5) else statement.bindText(5, _tmpDeviceMac)
        statement.bindLong(6, if (entity.a2dpFree) 1L else 0L)
        statement.bindLong(7, if (entity.viewed) 1L else 0L)
        statement.bindLong(8, __instantTypeConverter.toLong(entity.createdAt))
      }
    }
    this.__deleteAdapterOfQuantumDevice = object : EntityDeleteOrUpdateAdapter<QuantumDevice>() {
      protected override fun createQuery(): String = "DELETE FROM `t_quantum_device` WHERE `address` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: QuantumDevice) {
        statement.bindText(1, entity.address)
      }
    }
  }

  public override suspend fun insert(device: QuantumDevice): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfQuantumDevice.insert(_connection, device)
  }

  public override suspend fun delete(device: QuantumDevice): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfQuantumDevice.handle(_connection, device)
  }

  public override suspend fun selectByAddress(address: String): QuantumDevice? {
    val _sql: String = "SELECT * FROM t_quantum_device WHERE address = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, address)
        if (_stmt.step()) readQuantumDevice(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun selectPidByAddress(address: String): Flow<String?> {
    val _sql: String = "SELECT pid FROM t_quantum_device WHERE address = ?"
    return createFlow(__db, false, arrayOf("t_quantum_device")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, address)
        if (_stmt.step() && !_stmt.isNull(0)) _stmt.getText(0) else null
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun selectAll(): Flow<List<QuantumDevice>> {
    val _sql: String = "SELECT * FROM t_quantum_device"
    return createFlow(__db, false, arrayOf("t_quantum_device")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<QuantumDevice> = mutableListOf()
        while (_stmt.step()) {
          _result.add(readQuantumDevice(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updatePid(address: String, pid: String?) {
    update("UPDATE t_quantum_device SET pid = ? WHERE address = ?") {
      if (pid == null) it.bindNull(1) else it.bindText(1, pid)
      it.bindText(2, address)
    }
  }

  public override suspend fun updateMac(address: String, mac: String) {
    update("UPDATE t_quantum_device SET deviceMac = ? WHERE address = ?") {
      it.bindText(1, mac)
      it.bindText(2, address)
    }
  }

  public override suspend fun updateMid(address: String, mid: Int) {
    update("UPDATE t_quantum_device SET mid = ? WHERE address = ?") {
      it.bindLong(1, mid.toLong())
      it.bindText(2, address)
    }
  }

  public override suspend fun updateViewed(address: String, viewed: Boolean) {
    update("UPDATE t_quantum_device SET viewed = ? WHERE address = ?") {
      it.bindLong(1, if (viewed) 1L else 0L)
      it.bindText(2, address)
    }
  }

  private suspend fun update(_sql: String, bind: (SQLiteStatement) -> Unit): Unit = performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bind(_stmt)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private fun readQuantumDevice(_stmt: SQLiteStatement): QuantumDevice {
    val _columnIndexOfPid: Int = getColumnIndexOrThrow(_stmt, "pid")
    val _columnIndexOfMid: Int = getColumnIndexOrThrow(_stmt, "mid")
    val _columnIndexOfDeviceMac: Int = getColumnIndexOrThrow(_stmt, "deviceMac")
    return QuantumDevice(
      address = _stmt.getText(getColumnIndexOrThrow(_stmt, "address")),
      name = _stmt.getText(getColumnIndexOrThrow(_stmt, "name")),
      pid = if (_stmt.isNull(_columnIndexOfPid)) null else _stmt.getText(_columnIndexOfPid),
      mid = if (_stmt.isNull(_columnIndexOfMid)) null else _stmt.getLong(_columnIndexOfMid).toInt(),
      deviceMac = if (_stmt.isNull(_columnIndexOfDeviceMac)) null else _stmt.getText(_columnIndexOfDeviceMac),
      a2dpFree = _stmt.getLong(getColumnIndexOrThrow(_stmt, "a2dpFree")).toInt() != 0,
      viewed = _stmt.getLong(getColumnIndexOrThrow(_stmt, "viewed")).toInt() != 0,
      createdAt = __instantTypeConverter.fromLong(_stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt"))),
    )
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
