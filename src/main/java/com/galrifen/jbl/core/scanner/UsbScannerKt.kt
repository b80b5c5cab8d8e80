/*
 * Names the callback type UsbScanner takes, under the Java class name UsbScannerKt.
 */
@file:JvmName("UsbScannerKt")

package com.galrifen.jbl.core.scanner

import android.hardware.usb.UsbDevice

typealias UsbDeviceFoundCallback = (List<UsbDevice>) -> Unit
