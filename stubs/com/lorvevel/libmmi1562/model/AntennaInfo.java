// Stands in for the chip vendor's AntennaInfo model (libmmi1562 AAR); the vendor control receives it
// and reads nothing from it.
package com.lorvevel.libmmi1562.model;

public class AntennaInfo {
}
