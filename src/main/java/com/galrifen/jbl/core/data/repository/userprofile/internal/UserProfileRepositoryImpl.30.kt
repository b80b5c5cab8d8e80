package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import org.koin.core.annotation.Single

/**
 * Koin keeps one instance and serves it for both interfaces, so callers of either share the same
 * state.
 */
@Single(
    binds = [
        UserProfileRepository::class, UserProfileRepositoryLink::class
    ]
)
class UserProfileRepositoryImpl : UserProfileRepository, UserProfileRepositoryLink {

    companion object

    private var address: String? = null

    //app 停留所有使用场景
    sealed class AppCondition {
        object AppLaunched : AppCondition()

        /**
         * connected defaults to false, so a DeviceConnected built without it means not connected.
         */
        data class DeviceConnected(
            val address: String?, val name: String?, val connected: Boolean = false
        ) : AppCondition()
    }

    //设备连接状态
    data class DeviceConnectState(
        val connected: Boolean, val address: String?, val name: String?
    )

    /**
     * Either profile may be null.
     */
    data class LocalAndPresetData(
        val localUserProfile: UserProfile?,
        val presetUserProfile: UserProfile?
    )
}
