/*
 * Voice assistant kinds, each paired with a fixed integer code.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

enum class VoiceAssistantType(val code: Int) {
    Google(1),
    AmazonAlexa(2),
    Xiaowei(3),
    Default(4)
}
