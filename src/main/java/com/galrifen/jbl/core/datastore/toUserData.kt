/*
 * Turns a stream of stored preferences into a stream of UserData, filling thirteen UserData
 * parameters from the UserPreferences properties of the same names.
 */
package com.galrifen.jbl.core.datastore

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Extension function to transform user preferences into a UserData instance
internal fun Flow<UserPreferences>.toUserData(): Flow<UserData> {
    // The mapping is lazy: it runs once for each preferences value emitted while the returned flow
    // is collected, keeping their order.
    return this.map {
        // Arguments are passed by name, so parameter order does not matter; a preferences property
        // not listed here is not carried over.
        UserData(
            acceptedLegalVersion = it.acceptedLegalVersion,
            remoteLegalVersion = it.remoteLegalVersion,
            shouldShowBluetoothDialog = it.shouldShowBluetoothDialog,
            customLighting = it.customLighting,
            lastSelectedLightingIdMap = it.lastSelectedLightingIdMap,
            setupInvisibleAddressSet = it.setupInvisibleAddressSet,
            otaIgnoredVersions = it.otaIgnoredVersions,
            ascPreferencesMap = it.ascPreferencesMap,
            bannerInterval = it.bannerInterval,
            lastSelectedEqName = it.lastSelectedEqName,
            triggerInfoMap = it.triggerInfoMap,
            debugConfig = it.debugConfig,
            userProfileConfig = it.userProfileConfig
        )
    }
}
