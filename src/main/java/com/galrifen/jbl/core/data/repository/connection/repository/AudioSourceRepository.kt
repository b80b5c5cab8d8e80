/*
 * Declares one action, switchToDongle, which reports no result.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

interface AudioSourceRepository {
    fun switchToDongle()
}
