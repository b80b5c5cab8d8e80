/*
 * Names the two legal documents, each tied to a lowercase string key.
 */
package com.galrifen.jbl.core.data.repository.legal.model

enum class LegalType(val value: String) {
    Eula("eula"),
    PrivacyStatement("privacy"),
}
