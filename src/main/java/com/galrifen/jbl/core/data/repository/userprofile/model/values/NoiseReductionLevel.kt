/*
 * Gives each noise reduction setting an integer level, spread from 0 to 100.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

enum class NoiseReductionLevel(val actualLevel:Int){
    Off(0),
    Low(33),
    Mid(66),
    High(100)
}
