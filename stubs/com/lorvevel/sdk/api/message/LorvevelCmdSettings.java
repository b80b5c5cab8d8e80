// Stands in for the chip vendor's custom command (Lorvevel SDK): bytes passed to the device as
// they are, and the kind of response expected.
package com.lorvevel.sdk.api.message;

public class LorvevelCmdSettings {
    private final byte[] mCommand;
    private final byte mRespType;

    public LorvevelCmdSettings(byte[] command, byte respType) {
        mCommand = command;
        mRespType = respType;
    }

    public byte[] getCommand() {
        return mCommand;
    }

    public byte getRespType() {
        return mRespType;
    }
}
