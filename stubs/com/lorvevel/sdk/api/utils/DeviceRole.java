// Stands in for the chip vendor's device roles in a true-wireless pair (Lorvevel SDK).
package com.lorvevel.sdk.api.utils;

public enum DeviceRole {
    MASTER,
    TWS_MASTER,
    TWS_SLAVE
}
