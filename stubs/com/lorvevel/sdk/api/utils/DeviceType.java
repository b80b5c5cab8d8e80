// Stands in for the chip vendor's device kinds: one headset, or a pair of earbuds (Lorvevel SDK).
package com.lorvevel.sdk.api.utils;

public enum DeviceType {
    HEADSET,
    EARBUDS
}
