/*
 * Holds the fixed values for device identification and external links: a vendor ID, product IDs
 * and marketing names for each headset family, a service-data UUID and two web pages. Callers
 * match a connected device against these values, so each one must match the device's own text or
 * number exactly.
 */
package com.galrifen.jbl.core

object QuantumConstants {

    /**
     * Only this value is given here; nothing in this object says how it is applied.
     */
    const val EQ_RANGE = 12

    /**
     * An integer vendor ID, unlike the product IDs below, which are held as strings.
     */
    const val HARMAN_VENDOR_ID = 0x0ecb

    const val DEVICE_TOUR_ONE_M3 = "JBL Tour One M3"
    /**
     * Product IDs are lowercase hexadecimal text, such as "20a6". A lookup must compare against
     * that exact form, not against a parsed number or uppercase digits.
     */
    const val PID_TOUR_ONE_M3 = "2101"

    const val SUPPORT_URL = "https://www.brand-gaming.example/engine"
    const val ACCOUNT_LOGIN_PAGE_URL = "https://www.brand.example/login"

    /**
     * Full 128-bit form on the Bluetooth base UUID pattern, which is how Android Bluetooth APIs
     * usually take service UUIDs.
     */
    const val HARMAN_SERVICE_DATA_UUID = "0000fddf-0000-1000-8000-00805f9b34fb"

    /**
     * Decimal Int, not a hex string like the PIDs, so it is compared differently.
     */
    const val USB_PRODUCT_WIRELESS_MIC = 8429


    /** QUANTUM 360 */
    const val PID_QUANTUM_360 = "2113"
    const val PID_QUANTUM_360X = "20a6"
    const val PID_QUANTUM_360P = "20ac"
    const val PID_QUANTUM_360X_BLACK = "2145"
    const val DEVICE_QUANTUM_360 = "JBL Quantum360"
    const val DEVICE_QUANTUM_360X = "JBL Quantum360X"
    const val DEVICE_QUANTUM_360P = "JBL Quantum360P"

    /** QUANTUM 910 */
    const val PID_QUANTUM_910 = "2089"
    const val PID_QUANTUM_910X = "209e"
    const val PID_QUANTUM_910P = "20a3"
    const val PID_QUANTUM_910X_BLACK = "2149"
    const val DEVICE_QUANTUM_910 = "JBL Quantum910"
    const val DEVICE_QUANTUM_910X = "JBL Quantum910X"
    const val DEVICE_QUANTUM_910P = "JBL Quantum910P"

    /** QUANTUM 650 */
    const val PID_QUANTUM_650 = "2126"
    const val PID_QUANTUM_650X = "213d"
    const val DEVICE_QUANTUM_650 = "JBL Quantum650"
    const val DEVICE_QUANTUM_650X = "JBL Quantum650X"

    /** QUANTUM 950 */
    const val PID_QUANTUM_950 = "2128"
    const val PID_QUANTUM_950X = "2140"
    const val DEVICE_QUANTUM_950 = "JBL Quantum950"
    const val DEVICE_QUANTUM_950X = "JBL Quantum950X"

    /** QUANTUM TWS */
    const val PID_QUANTUM_TWS = "207d"
    const val PID_QUANTUM_TWS_CN = "207e"
    const val PID_QUANTUM_TWS_AIR = "20bd"
    const val DEVICE_QUANTUM_TWS = "JBL Quantum TWS"
    const val DEVICE_QUANTUM_TWS_AIR = "JBL Quantum TWS Air"

    /** QUANTUM 520 */
    const val PID_QUANTUM_520 = "218e"
    const val DEVICE_QUANTUM_520 = "JBL Quantum520"

    /** QUANTUM Stream Wireless */
    const val PID_QUANTUM_STREAM_WIRELESS = "20ed"
    /**
     * Unlike the other device names, this one is in upper case with no "JBL" prefix, so any name
     * match must use it exactly as written.
     */
    const val DEVICE_QUANTUM_STREAM_WIRELESS = "QUANTUM STREAM WIRELESS"

}
