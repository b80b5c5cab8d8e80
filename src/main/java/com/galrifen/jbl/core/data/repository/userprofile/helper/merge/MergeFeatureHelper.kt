/*
 * Merges two JSON feature maps for a device, with device1 winning at the top level.
 * mergeFeatureUseUpdateTime copies device2 and then writes each device1 key. Where both sides hold
 * objects, it passes them to mergeSubFeatureUseUpdateTime, which makes the child with the newer
 * modify timestamp the anchor. mergeJsonMaps and mergeJsonObjects then merge recursively: anchor
 * values replace the other side's, objects present on both sides merge deeper, and keys that only
 * the other side has are kept. All writes go to fresh copies, not to the input maps.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper.merge

import com.galrifen.jbl.core.data.repository.userprofile.helper.toLong
import com.galrifen.jbl.core.data.repository.userprofile.internal.KEY_EQ
import com.galrifen.jbl.core.data.repository.userprofile.internal.KEY_MODIFY_TIMESTAMP
import com.galrifen.jbl.core.data.repository.userprofile.internal.KEY_NAME

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

import timber.log.Timber

/**
 * 合并两份设备功能配置
 */
internal object MergeFeatureHelper {
    /**
     * This is a getter so the tag is applied again before every log call, because a Timber tag
     * only holds for the next call.
     */
    private val logger get() = Timber.tag("MergeFeatureHelper")

    /**
     * 以device2FeatureMap作为基准，用device1FeatureMap的任意key覆盖同名key的值
     * 两边同名key的值都是JsonObject时，按修改时间合并其子项
     */
    fun mergeFeatureUseUpdateTime(
        device1FeatureMap: Map<String, JsonElement>,
        device2FeatureMap: Map<String, JsonElement>
    ): Map<String, JsonElement> {
        // Starting from a copy of device2 keeps every device2 key that device1 lacks, so the
        // result holds the union of both key sets.
        val mergeResult = device2FeatureMap.toMutableMap()
        logger.i(
            "mergeFeatureUseUpdateTime: device1FeatureMap=%s,device2FeatureMap=%s",
            device1FeatureMap[KEY_NAME],
            device2FeatureMap[KEY_NAME],
        )
        for ((key, value) in device1FeatureMap) {
            var d1 = value
            logger.i("mergeFeatureUseUpdateTime:<------------start merge key=%s------------->", key)
            // Only an object on both sides gets merged. Otherwise device1's value, primitive or
            // object, simply replaces device2's; for example, name "A" over name "B" gives "A".
            if (mergeResult.containsKey(key) && mergeResult[key] is JsonObject && d1 is JsonObject) {
                // 上述判断已经确认了，d2必然有且为JsonObject
                var d2 = mergeResult[key]
                if (d2 == null) d2 = JsonObject(emptyMap())
                // Only the equalizer key gets both of its sides logged in full before merging.
                if (key == KEY_EQ) {
                    logger.i("mergeFeatureUseUpdateTime: d1.jsonObject=%s", d1.jsonObject)
                    logger.i("mergeFeatureUseUpdateTime: d2.jsonObject=%s", d2.jsonObject)
                }
                // Timestamps are not compared at this level; each child decides. For example,
                // child a is {modify_timestamp:5,x:1} in device1 and {modify_timestamp:9,x:2,y:3}
                // in device2, so the result is device2's version unchanged.
                d1 = JsonObject(
                    mergeSubFeatureUseUpdateTime(d1.jsonObject, d2.jsonObject)
                )
            }
            // 情况1：d1的值非JsonObject，就直接用它覆盖d2；
            // 情况2: d1的值是JsonObject，但是d2没有这个key，就直接用它覆盖空值（即作为新增项）
            // 情况3：d1的值非JsonObject,但是d2没有这个key，这是d1作为参数的健壮校验结果，也是用它覆盖空值，即作为新增项
            mergeResult[key] = d1
            logger.d(
                "mergeFeatureUseUpdateTime: key=%s,merge result=%s",
                key,
                mergeResult[key],
            )
        }
        return mergeResult
    }

    /**
     * 以device2FeatureMap作为基准，用device1FeatureMap的任意key覆盖同名key的值
     * 两边同名key的值都是JsonObject时，以修改时间较新的一方作为锚定进行合并
     */
    private fun mergeSubFeatureUseUpdateTime(
        device1FeatureMap: Map<String, JsonElement>,
        device2FeatureMap: Map<String, JsonElement>
    ): Map<String, JsonElement> {
        val mergeResult = device2FeatureMap.toMutableMap()
        for ((key, value) in device1FeatureMap) {
            var d1 = value
            logger.i("<------------start merge key=%s------------->", key)
            if (mergeResult.containsKey(key) && mergeResult[key] is JsonObject && d1 is JsonObject) {
                // 上述判断已经确认了，d2必然有且为JsonObject
                var d2 = mergeResult[key]
                if (d2 == null) d2 = JsonObject(emptyMap())
                // A missing timestamp on either side counts as 0.
                val d1Time = d1.jsonObject[KEY_MODIFY_TIMESTAMP]?.toLong() ?: 0
                val d2Time = d2.jsonObject[KEY_MODIFY_TIMESTAMP]?.toLong() ?: 0
                // The comparison is strictly greater-than, so ties anchor on device2's child. This
                // includes the case where both timestamps are missing (0 vs 0).
                d1 = if (d1Time > d2Time) {
                    JsonObject(mergeJsonMaps(d1.jsonObject, d2.jsonObject))
                } else {
                    JsonObject(mergeJsonMaps(d2.jsonObject, d1.jsonObject))
                }
            }
            // 情况1：d1的值非JsonObject，就直接用它覆盖d2；
            // 情况2: d1的值是JsonObject，但是d2没有这个key，就直接用它覆盖空值（即作为新增项）
            // 情况3：d1的值非JsonObject,但是d2没有这个key，这是d1作为参数的健壮校验结果，也是用它覆盖空值，即作为新增项
            mergeResult[key] = d1
            logger.d(
                "mergeFeatureUseUpdateTime: key=%s,merge result=%s",
                key,
                mergeResult[key],
            )
        }
        return mergeResult
    }

    /**
     * 将两个JsonObject合并：需要有一个锚定JsonObject，然后去和给定的JsonObject比较
     * 如果锚定的JsonObject和给定的JsonObject有相同的key且都是JsonObject，那么递归合并连个JsonObject的值
     * 否则就直接将锚定JsonObject的值作为新值
     * 若给定的JsonObject中存在独有的key，则将属性直接合并
     */
    private fun mergeJsonMaps(
        anchorMap: Map<String, JsonElement>,
        otherMap: Map<String, JsonElement>?
    ): Map<String, JsonElement> {
        // Starting from the non-anchor side keeps its unique keys. A null other map starts empty,
        // so the result is just the anchor's entries.
        val mergeResult = otherMap?.toMutableMap() ?: mutableMapOf()

        anchorMap.forEach { (key, value1) ->
            val value2 = mergeResult[key]
            // Objects on both sides merge recursively through mergeJsonObjects, so the nesting
            // depth bounds the recursion.
            if (mergeResult.containsKey(key) && value2 is JsonObject && value1 is JsonObject) {
                mergeResult[key] = mergeJsonObjects(value1.jsonObject, value2.jsonObject)
            } else {
                // Anything else takes the anchor value, even a primitive over an object. For
                // example, anchor {x:1,o:{p:1}} with other {x:2,y:3,o:{q:2}} gives
                // {x:1,y:3,o:{q:2,p:1}}. The anchor's modify_timestamp also wins this way.
                mergeResult[key] = value1
            }
        }

        return mergeResult
    }

    /**
     * 将两个JsonObject合并：需要有一个锚定JsonObject，然后去和给定的JsonObject比较
     * 如果锚定的JsonObject和给定的JsonObject有相同的key且都是JsonObject，那么递归合并连个JsonObject的值
     * 否则就直接将锚定JsonObject的值作为新值
     * 若给定的JsonObject中存在独有的key，则将属性直接合并
     */
    private fun mergeJsonObjects(
        anchorJsonObj: JsonObject,
        otherJsonObj: JsonObject
    ): JsonObject {
        // Wraps the merged map back into a JsonObject so that mergeJsonMaps can store it as an
        // element value.
        val map = mergeJsonMaps(anchorJsonObj, otherJsonObj)
        return JsonObject(map)
    }
}
