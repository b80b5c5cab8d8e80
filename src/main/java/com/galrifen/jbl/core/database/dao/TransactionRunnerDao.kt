package com.galrifen.jbl.core.database.dao

import androidx.room.Dao
import androidx.room.Transaction

@Dao
abstract class TransactionRunnerDao : TransactionRunner {
    override suspend operator fun invoke(tx: suspend () -> Unit) {
        runInTransaction(tx)
    }

    // Room's generated implementation wraps this call in a database transaction
    @Transaction
    protected open suspend fun runInTransaction(tx: suspend () -> Unit) {
        tx()
    }
}
