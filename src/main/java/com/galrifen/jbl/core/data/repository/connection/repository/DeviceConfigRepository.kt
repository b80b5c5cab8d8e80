/*
 * Per-device configuration keyed by device address: setup-flow visibility is read as a Flow and
 * written by a suspend setter, and ignored update versions are kept per Part.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.model.data.Part
import kotlinx.coroutines.flow.Flow

/**
 * 设备配置相关的仓库接口。
 */
interface DeviceConfigRepository {
    /**
     * 管理某设备的设置流程是否可见
     */
    fun getSetupVisible(deviceAddress: String): Flow<Boolean>
    suspend fun setSetupVisible(deviceAddress: String, visible: Boolean)

    /**
     * 加载指定设备每个 Part 的忽略版本
     */
    fun loadIgnoredVersions(deviceAddress: String): Flow<Map<Part, String>>

    /**
     * 标记某设备某部件在某个版本上点击了 Ignore
     */
    suspend fun markIgnoreUpdate(deviceAddress: String, part: Part, ignoredVersion: String)
}
