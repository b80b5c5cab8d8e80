package com.galrifen.jbl.core.datastore

import com.galrifen.jbl.core.model.data.AscPreferences
import com.galrifen.jbl.core.model.data.DebugConfig
import com.galrifen.jbl.core.model.data.IgnoredVersion
import com.galrifen.jbl.core.model.data.LegacyCustomLighting
import com.galrifen.jbl.core.model.data.TriggerInfo
import com.galrifen.jbl.core.model.data.UserProfileConfig
import kotlinx.serialization.Serializable

/**
 * 用户偏好设置实体。
 */
@Serializable
data class UserPreferences(
    val acceptedLegalVersion: String? = null,
    val remoteLegalVersion: String? = null,
    val shouldShowBluetoothDialog: Boolean = true,
    val customLighting: LegacyCustomLighting? = null,
    val lastSelectedLightingIdMap: Map<String, String> = emptyMap(),
    val setupInvisibleAddressSet: Set<String> = emptySet(),
    val otaIgnoredVersions: List<IgnoredVersion> = emptyList(),
    val ascPreferencesMap: Map<String, AscPreferences> = emptyMap(),
    val lastSelectedEqName: String? = null,
    val bannerInterval: Int = 10,
    val triggerInfoMap: Map<String, List<TriggerInfo>> = emptyMap(),
    val debugConfig: DebugConfig = DebugConfig(),
    val userProfileConfig: UserProfileConfig = UserProfileConfig()
)
