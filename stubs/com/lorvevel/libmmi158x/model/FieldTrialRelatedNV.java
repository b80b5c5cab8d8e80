// Stands in for the chip vendor's field trial model (libmmi158x AAR); the vendor control receives
// it and reads nothing from it.
package com.lorvevel.libmmi158x.model;

public class FieldTrialRelatedNV {
}
