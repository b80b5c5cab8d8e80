/*
 * Upgrade status: available, or one of two upgrades in progress.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumUpgradeStatus {
    UPGRADE_AVAILABLE,
    JBL_IS_UPGRADING,
    GA_IS_UPGRADING,
}
