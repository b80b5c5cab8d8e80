/*
 * Pairs a category id with an optional curve. Equality and hash cover both, and through
 * Objects.equals a null eqPayload equals only another null.
 */
package com.quavorio.sdk.message;

/**
 * An equalizer by its category id, with its curve (null when the device sent only the id).
 */
public class EQSettings implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * -1 marks a category that has not been set; eqPayload starts null.
     */
    private int categoryId = -1;
    private EQPayload eqPayload;

    public EQSettings() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public EQPayload getEqPayload() {
        return eqPayload;
    }

    public void setEqPayload(EQPayload eqPayload) {
        this.eqPayload = eqPayload;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EQSettings)) {
            return false;
        }
        EQSettings that = (EQSettings) o;
        // For example, two settings with category 3 and a null payload are equal.
        return java.util.Objects.equals(categoryId, that.categoryId)
                && java.util.Objects.equals(eqPayload, that.eqPayload);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(categoryId, eqPayload);
    }

    @Override
    public String toString() {
        return "EQSettings(categoryId=" + categoryId + ", eqPayload=" + eqPayload + ")";
    }
}
