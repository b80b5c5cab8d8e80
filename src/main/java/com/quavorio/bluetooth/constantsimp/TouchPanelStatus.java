/*
 * Records an int enable flag with a gesture type and the action bound to it; only enable can
 * change after construction.
 */
package com.quavorio.bluetooth.constantsimp;

public class TouchPanelStatus {
    private int enable;
    private GestureType gestureType;
    private GestureActionType gestureActionType;

    public TouchPanelStatus(int enable, GestureType gestureType, GestureActionType gestureActionType) {
        this.enable = enable;
        this.gestureType = gestureType;
        this.gestureActionType = gestureActionType;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * The getter names are crossed: getGestureActionType returns the GestureType and
     * getGestureFunctionType returns the GestureActionType.
     */
    public GestureType getGestureActionType() {
        return gestureType;
    }

    public GestureActionType getGestureFunctionType() {
        return gestureActionType;
    }

    @Override
    public String toString() {
        // Both gesture fields are dereferenced through ordinal(), so a null passed to the
        // constructor throws NullPointerException here.
        return "\nTouchPanelStatus{ isOn=" + enable + ", "
                + gestureType + "[" + gestureType.ordinal() + "]"
                + " == "
                + gestureActionType + "[" + gestureActionType.ordinal() + "]"
                + " }";
    }
}
