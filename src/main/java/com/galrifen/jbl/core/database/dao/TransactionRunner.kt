/*
 * Interface for running a suspending block as one unit, called as runner { ... }.
 */
package com.galrifen.jbl.core.database.dao

interface TransactionRunner {
    suspend operator fun invoke(tx: suspend () -> Unit)
}
