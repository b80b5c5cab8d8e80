// Stands in for the chip vendor's link kinds a device is reached by (Lorvevel SDK).
package com.lorvevel.sdk.api.utils;

public enum ConnectionProtocol {
    PROTOCOL_SPP,
    PROTOCOL_BLE
}
