/*
 * Enum that is itself a Response, so a standby mode is returned as NormalMode or KeepAncMode.
 */
package com.galrifen.jbl.core.data.repository.connection.model

enum class StandbyModeType : Response {
    NormalMode, KeepAncMode
}
