// Stands in for the chip vendor's AdaptiveAncLogInfo model (libanc AAR); the vendor control receives it and
// reads nothing from it.
package com.lorvevel.libanc.model;

public class AdaptiveAncLogInfo {
}
