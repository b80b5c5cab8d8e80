// Stands in for the chip vendor's shared model holder (libutils AAR). The gesture entry is only
// passed around by the vendor control, which supports no gestures on these chips.
package com.lorvevel.libutils;

public class Common {
    public static class LorvevelGestureInfo {
    }
}
