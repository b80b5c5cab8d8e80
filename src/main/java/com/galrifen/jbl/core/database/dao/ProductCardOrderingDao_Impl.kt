package com.galrifen.jbl.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.galrifen.jbl.core.database.converter.StringListTypeConverter
import com.galrifen.jbl.core.database.model.ProductCardOrdering
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName"])
public class ProductCardOrderingDao_Impl : ProductCardOrderingDao {
  private val __db: RoomDatabase

  private val __stringListTypeConverter: StringListTypeConverter = StringListTypeConverter()

  private val __deleteAdapterOfProductCardOrdering: EntityDeleteOrUpdateAdapter<ProductCardOrdering>

  private val __upsertAdapterOfProductCardOrdering: EntityUpsertAdapter<ProductCardOrdering>

  public constructor(__db: RoomDatabase) {
    this.__db = __db
    this.__deleteAdapterOfProductCardOrdering = object : EntityDeleteOrUpdateAdapter<ProductCardOrdering>() {
      protected override fun createQuery(): String = "DELETE FROM `t_product_card_ordering` WHERE `pid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ProductCardOrdering) {
        statement.bindText(1, entity.pid)
      }
    }
    this.__upsertAdapterOfProductCardOrdering = EntityUpsertAdapter<ProductCardOrdering>(object : EntityInsertAdapter<ProductCardOrdering>() {
      protected override fun createQuery(): String = "INSERT INTO `t_product_card_ordering` (`pid`,`cards`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ProductCardOrdering) {
        statement.bindText(1, entity.pid)
        statement.bindText(2, __stringListTypeConverter.toString(entity.cards))
      }
    }, object : EntityDeleteOrUpdateAdapter<ProductCardOrdering>() {
      protected override fun createQuery(): String = "UPDATE `t_product_card_ordering` SET `pid` = ?,`cards` = ? WHERE `pid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ProductCardOrdering) {
        statement.bindText(1, entity.pid)
        statement.bindText(2, __stringListTypeConverter.toString(entity.cards))
        statement.bindText(3, entity.pid)
      }
    })
  }

  public override suspend fun delete(productCardOrdering: ProductCardOrdering): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfProductCardOrdering.handle(_connection, productCardOrdering)
  }

  public override suspend fun upsert(productCardOrdering: ProductCardOrdering): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfProductCardOrdering.upsert(_connection, productCardOrdering)
  }

  public override fun selectByPid(pid: String): Flow<ProductCardOrdering?> {
    val _sql: String = "SELECT * FROM t_product_card_ordering WHERE pid = ?"
    return createFlow(__db, false, arrayOf("t_product_card_ordering")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, pid)
        if (_stmt.step()) {
          ProductCardOrdering(
            pid = _stmt.getText(getColumnIndexOrThrow(_stmt, "pid")),
            cards = __stringListTypeConverter.fromString(_stmt.getText(getColumnIndexOrThrow(_stmt, "cards"))),
          )
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
