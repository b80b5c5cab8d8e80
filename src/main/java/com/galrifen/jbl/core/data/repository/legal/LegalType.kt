/*
 * Pairs each legal document kind with its lowercase string key.
 */
package com.galrifen.jbl.core.data.repository.legal

enum class LegalType(val value: String) {
    Eula("eula"),
    PrivacyStatement("privacy");
}
