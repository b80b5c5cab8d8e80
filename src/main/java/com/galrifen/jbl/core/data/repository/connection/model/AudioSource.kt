/*
 * Input sources, each tied to a numeric code running consecutively from 0x00 (None) to 0x0B.
 */
package com.galrifen.jbl.core.data.repository.connection.model

enum class AudioSource(val code: Int) {
    None(0x00),
    BT(0x01),
    AUX(0x02),
    USB_Flash_Disk(0x03),
    Optical(0x04),
    FM_Radio(0x05),
    DAB_Radio(0x06),
    UAC(0x07),
    RCA(0x08),
    A2B(0x09),
    Coaxial(0x0A),
    Wireless_2_4G(0x0B)
}
