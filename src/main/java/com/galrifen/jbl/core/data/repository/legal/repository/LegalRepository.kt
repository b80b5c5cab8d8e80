/*
 * Contract for loading locale-specific legal content and recording the user's acceptance, which is
 * exposed as a boolean flow; it also extends Syncable.
 */
package com.galrifen.jbl.core.data.repository.legal.repository

import com.galrifen.jbl.core.data.Syncable
import kotlinx.coroutines.flow.Flow
import java.util.Locale

interface LegalRepository : Syncable {
    suspend fun loadEulaContent(locale: Locale): String?
    suspend fun loadPrivacyUrl(locale: Locale): String?
    suspend fun setLegalAccept()
    val legalAccept: Flow<Boolean>
}
