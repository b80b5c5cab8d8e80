/*
 * No channel, or the left or right stereo channel.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumAppChannel {
    NONE_CHANNEL,
    STEREO_LEFT,
    STEREO_RIGHT,
}
