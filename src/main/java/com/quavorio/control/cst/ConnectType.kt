/*
 * The two connection transport kinds a link can use: BT or BLE.
 */
package com.quavorio.control.cst

enum class ConnectType {
    BT,
    BLE
}
