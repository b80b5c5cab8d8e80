package com.galrifen.jbl.core.database.dao

import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import javax.annotation.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName"])
class TransactionRunnerDao_Impl : TransactionRunnerDao {
  private val __db: RoomDatabase

  public constructor(__db: RoomDatabase) : super() {
    this.__db = __db
  }

  protected override suspend fun runInTransaction(tx: suspend () -> Unit): Unit = performInTransactionSuspending(__db) { super.runInTransaction(tx) }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
