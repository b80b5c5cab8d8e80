/*
 * Declares one non-suspending call, switchToDongle, which returns no result.
 */
package com.galrifen.jbl.core.data.repository.device

interface AudioSourceRepository {
    fun switchToDongle()
}
