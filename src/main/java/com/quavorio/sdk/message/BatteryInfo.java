/*
 * Holds battery readings for two earbuds and a case as plain mutable fields with value semantics.
 * equals and hashCode both cover all eight fields, so two snapshots are equal only when every
 * level, flag and voltage matches. The charging flags start false, which cannot be told apart from
 * a reported not-charging state.
 */
package com.quavorio.sdk.message;

/**
 * Battery levels of the main (master) and second (slave) earbud and of the case, with their charging
 * states and voltages. A level or voltage of -1 means not reported.
 */
public class BatteryInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The -1 defaults let callers tell an unreported level from a reported level of 0.
     */
    private int masterLevel = -1;
    private int slaveLevel = -1;
    private int boxLevel = -1;
    private boolean masterCharging;
    private boolean slaveCharging;
    private boolean boxCharging;
    private int masterVoltage = -1;
    private int slaveVoltage = -1;

    /**
     * This is the only constructor and it keeps the defaults above. Two freshly built instances
     * are therefore equal, since all -1 levels and false flags match.
     */
    public BatteryInfo() {
    }

    public int getMasterLevel() {
        return masterLevel;
    }

    public void setMasterLevel(int masterLevel) {
        this.masterLevel = masterLevel;
    }

    public int getSlaveLevel() {
        return slaveLevel;
    }

    public void setSlaveLevel(int slaveLevel) {
        this.slaveLevel = slaveLevel;
    }

    public int getBoxLevel() {
        return boxLevel;
    }

    public void setBoxLevel(int boxLevel) {
        this.boxLevel = boxLevel;
    }

    public boolean isMasterCharging() {
        return masterCharging;
    }

    public void setMasterCharging(boolean masterCharging) {
        this.masterCharging = masterCharging;
    }

    public boolean isSlaveCharging() {
        return slaveCharging;
    }

    public void setSlaveCharging(boolean slaveCharging) {
        this.slaveCharging = slaveCharging;
    }

    public boolean isBoxCharging() {
        return boxCharging;
    }

    public void setBoxCharging(boolean boxCharging) {
        this.boxCharging = boxCharging;
    }

    public int getMasterVoltage() {
        return masterVoltage;
    }

    public void setMasterVoltage(int masterVoltage) {
        this.masterVoltage = masterVoltage;
    }

    public int getSlaveVoltage() {
        return slaveVoltage;
    }

    public void setSlaveVoltage(int slaveVoltage) {
        this.slaveVoltage = slaveVoltage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BatteryInfo)) {
            return false;
        }
        BatteryInfo that = (BatteryInfo) o;
        // Objects.equals boxes each primitive, which for ints and booleans gives the same result
        // as ==, so the comparison is exact.
        return java.util.Objects.equals(masterLevel, that.masterLevel)
                && java.util.Objects.equals(slaveLevel, that.slaveLevel)
                && java.util.Objects.equals(boxLevel, that.boxLevel)
                && java.util.Objects.equals(masterCharging, that.masterCharging)
                && java.util.Objects.equals(slaveCharging, that.slaveCharging)
                && java.util.Objects.equals(boxCharging, that.boxCharging)
                && java.util.Objects.equals(masterVoltage, that.masterVoltage)
                && java.util.Objects.equals(slaveVoltage, that.slaveVoltage);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields as equals, so equal objects get equal hashes. The fields
        // are mutable, so changing one while the object is a HashMap key or sits in a HashSet
        // makes it unfindable there.
        return java.util.Objects.hash(masterLevel, slaveLevel, boxLevel, masterCharging, slaveCharging, boxCharging, masterVoltage, slaveVoltage);
    }

    @Override
    public String toString() {
        return "BatteryInfo(masterLevel=" + masterLevel + ", slaveLevel=" + slaveLevel + ", boxLevel=" + boxLevel + ", masterCharging=" + masterCharging + ", slaveCharging=" + slaveCharging + ", boxCharging=" + boxCharging + ", masterVoltage=" + masterVoltage + ", slaveVoltage=" + slaveVoltage + ")";
    }
}
