/*
 * Mutable holder for a received data string, a count and a received flag; curEqData starts as an
 * empty string rather than null.
 */
package com.quavorio.bluetooth.constantsimp;

public class EqRevData {
    public String curEqData = "";
    public int count;
    public boolean isEqReceived;

    @Override
    public String toString() {
        return "EqRevData{" +
                "curEqData='" + curEqData + '\'' +
                ", count=" + count +
                ", isEqReceived=" + isEqReceived +
                '}';
    }
}
