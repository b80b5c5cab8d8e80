// Stands in for the chip vendor's audio channel of an earbud or headset (Lorvevel SDK).
package com.lorvevel.sdk.api.utils;

public enum AudioChannel {
    STEREO_LEFT,
    STEREO_RIGHT
}
