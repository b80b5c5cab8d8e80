/*
 * Contract for loading per-locale EULA text and privacy URL, and for observing and setting a
 * nullable legal-acceptance flag.
 */
package com.galrifen.jbl.core.data.repository.legal

import com.galrifen.jbl.core.data.Syncable
import java.util.Locale
import kotlinx.coroutines.flow.Flow

interface LegalRepository : Syncable {
    suspend fun loadEulaContent(locale: Locale): String
    suspend fun loadPrivacyUrl(locale: Locale): String
    val legalAccept: Flow<Boolean?>
    suspend fun setLegalAccept()
}
