/*
 * Describes an Auracast group and its subgroups in a form Gson can map, with each JSON key fixed
 * by @SerializedName so that renaming a property leaves the wire format unchanged. Unset numbers
 * default to -1, strings to empty, and the password flag to false. The nested AuracastSubGroup
 * repeats the group's fields except returnStatus and the subgroup list, and each group holds a
 * list of such subgroups.
 */
package com.quavorio.sdk.message

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, so keys
 * absent from the JSON keep these defaults. Each instance gets its own new empty ArrayList.
 */
data class AuracastGroup(
    /**
     * 收听群组的状态，0：未收听 1：正在收听
     */
    @SerializedName("groupReceiveStatus")
    var groupReceiveStatus: Int = -1,

    /**
     * auracast 群组地址
     */
    @SerializedName("groupAddress")
    var groupAddress: String = "",

    /**
     * auracast 群组名称
     */
    @SerializedName("groupName")
    var groupName: String = "",

    /**
     * 群组是否需要密码，false：正常使用，true：需要用特定特征值的UUID的characteristic来设置一个密码
     */
    @SerializedName("groupNeedPassword")
    var groupNeedPassword: Boolean = false,

    /**
     * 返回码，0：成功，1：失败
     */
    @SerializedName("returnStatus")
    var returnStatus: Int = -1,

    /**
     * 子群序列号（从1开始），只返回所收听的子群质量
     */
    @SerializedName("subGroupIndex")
    var subGroupIndex: Int = -1,

    /**
     * 子群的激活状态，激活状态：0can still be active，都未激活状态：1have run out of time，被停用状态：2have been disabled
     */
    @SerializedName("subGroupActiveStatus")
    var subGroupActiveStatus: Int = -1,

    /**
     * 子群的音质，子群只流式传输两个主要格式中的一个，高（24位，48Khz，1 Mbps）或标准（16位，48kHz，0.5Mbps）
     */
    @SerializedName("subGroupQuality")
    var subGroupQuality: Int = -1,

    /**
     * auracast 群组下所有子群
     */

    @SerializedName("auracastSubGroupInfo")
    var auracastSubGroupInfo: List<AuracastSubGroup> = ArrayList()

) {
    /**
     * Shares the group's JSON keys and defaults but has no returnStatus and no nested list, so
     * subgroups cannot nest further.
     */
    data class AuracastSubGroup(
        /**
         * 收听群组的状态，0：未收听 1：正在收听
         */
        @SerializedName("groupReceiveStatus")
        var groupReceiveStatus: Int = -1,

        /**
         * auracast 群组地址
         */
        @SerializedName("groupAddress")
        var groupAddress: String = "",

        /**
         * auracast 群组名称
         */
        @SerializedName("groupName")
        var groupName: String = "",

        /**
         * 群组是否需要密码，false：正常使用，true：需要用特定特征值的UUID的characteristic来设置一个密码
         */
        @SerializedName("groupNeedPassword")
        var groupNeedPassword: Boolean = false,

        /**
         * 子群序列号（从1开始），只返回所收听的子群质量
         */
        @SerializedName("subGroupIndex")
        var subGroupIndex: Int = -1,

        /**
         * 子群的激活状态，激活状态：0can still be active，都未激活状态：1have run out of time，被停用状态：2have been disabled
         */
        @SerializedName("subGroupActiveStatus")
        var subGroupActiveStatus: Int = -1,

        /**
         * 子群的音质，子群只流式传输两个主要格式中的一个，高（24位，48Khz，1 Mbps）或标准（16位，48kHz，0.5Mbps）
         */
        @SerializedName("subGroupQuality")
        var subGroupQuality: Int = -1
    )
}
