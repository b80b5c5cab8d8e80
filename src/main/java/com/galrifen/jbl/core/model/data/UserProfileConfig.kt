/*
 * Holds per-user profile settings as an immutable serializable record, and every field has a
 * default, so decoding fills in any missing field and the no-argument constructor is valid.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.Serializable

@Serializable
data class UserProfileConfig(
    val eTag: String? = null,
    val cloudSync: Boolean = false,
    val syncedResult: Set<String> = setOf(),
    val syncedTime: Map<String, Long> = mapOf(),

    val savedTime: Map<String, Long> = mapOf(),
    val recentlyUsedIds: List<String> = listOf(),
    val showSwitchingTips: Boolean = true,
    val switchingTipsState: SwitchingTipsState = SwitchingTipsState.Show,
    val isProcessedOverride: Boolean = false,
) {

    /**
     * Three states, with Show as the property's default.
     */
    enum class SwitchingTipsState {
        Show,
        AutoSave,
        AutoDiscard,
    }

}
