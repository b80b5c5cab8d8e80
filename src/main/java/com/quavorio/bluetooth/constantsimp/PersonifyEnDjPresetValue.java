/*
 * Pairs an on/off flag with a preset index, exposes both through getters and packs them into three
 * bytes for sending.
 */
package com.quavorio.bluetooth.constantsimp;

public class PersonifyEnDjPresetValue {
    private boolean enable;
    private int mDjPresetIdx;

    public PersonifyEnDjPresetValue(boolean enable, int djPresetIdx) {
        this.enable = enable;
        this.mDjPresetIdx = djPresetIdx;
    }

    public boolean getEnumBooleanStatus() {
        return enable;
    }

    public int getDjPresetIdx() {
        return mDjPresetIdx;
    }

    public byte[] toBytes() {
        int onoff = this.enable ? 1 : 0;
        // The layout is flag (1 or 0), then index low byte, then high byte; index 300 (0x012C)
        // enabled gives {1, 0x2C, 0x01}, and bits above 16 are dropped.
        return new byte[]{
                (byte) onoff,
                (byte) (mDjPresetIdx & 0xFF),
                (byte) (mDjPresetIdx >> 8 & 0xFF)
        };
    }

    @Override
    public String toString() {
        return "PersonifyEnDjPresetValue{" +
                "enable=" + enable +
                ", mDjPresetIdx=" + mDjPresetIdx +
                '}';
    }
}
