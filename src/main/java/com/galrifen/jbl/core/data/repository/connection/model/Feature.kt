/*
 * A tri-state feature flag, where each state carries an integer code and NotSupported uses -1.
 */
package com.galrifen.jbl.core.data.repository.connection.model

enum class Feature(val code: Int) {
    NotSupported(-1),
    Off(0),
    On(1),
}
