// Stands in for the chip vendor's AncUserTriggerSettings model (libanc AAR); the vendor control receives it and
// reads nothing from it.
package com.lorvevel.libanc.model;

public class AncUserTriggerSettings {
}
