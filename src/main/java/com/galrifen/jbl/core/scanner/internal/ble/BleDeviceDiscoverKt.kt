/*
 * Gives log lines a readable word for a check result: true reads pass, false reads not pass.
 */
@file:JvmName("BleDeviceDiscoverKt")

package com.galrifen.jbl.core.scanner.internal.ble

internal val Boolean.passDescription: String
    get() = if (this) "pass" else "not pass"
