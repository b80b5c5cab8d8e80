/*
 * Wraps one Bit8_7_60_Value as the headphone-and-smart-transmitter connection status.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class HeadphoneAndSmartTransmitterConnectionStatus(val value: Bit8_7_60_Value)
