/*
 * Kinds of OTA update, each with its own reboot wait and battery threshold.
 */
package com.galrifen.jbl.core.data.repository.connection

enum class OtaType {
    Normal,
    VoicePrompt,
    SmartSwitch,
}
