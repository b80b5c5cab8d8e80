// Stands in for the sample rates of the chip vendor's native EQ serializer; value is the rate's
// code in the coefficient record.
package com.lorvevel.eqserialize;

public enum Rate {
    R441(0),
    R48(1),
    R882(2),
    R96(3);

    public final int value;

    Rate(int value) {
        this.value = value;
    }
}
