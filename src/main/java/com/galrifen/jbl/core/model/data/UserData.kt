package com.galrifen.jbl.core.model.data

/**
 * Represents user data such as accepted legal versions, custom lighting, OTA ignored versions and trigger records
 */
data class UserData(
    val acceptedLegalVersion: String?,
    val remoteLegalVersion: String?,
    val shouldShowBluetoothDialog: Boolean,
    val customLighting: LegacyCustomLighting?,
    val lastSelectedLightingIdMap: Map<String, String>,
    val setupInvisibleAddressSet: Set<String>,
    val otaIgnoredVersions: List<IgnoredVersion>,
    val ascPreferencesMap: Map<String, AscPreferences>,
    val bannerInterval: Int,
    val lastSelectedEqName: String?,
    val triggerInfoMap: Map<String, List<TriggerInfo>>,
    val debugConfig: DebugConfig,
    val userProfileConfig: UserProfileConfig,
)
