/*
 * Handles a device's game-chat balance report for one product id by comparing it with the level
 * stored in the user's active profile. processorFeature first rejects responses of another type
 * and products without this feature, then reads the active and temporary properties under the same
 * key. When the reported percent rounds to the stored level, the temporary entry for that pid is
 * deleted; otherwise a new timestamped level is built and passed only to the logger. Every failure
 * inside the method is logged and not rethrown.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileGameChatBalanceInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.GameChatBalanceInfoSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileGameChatBalanceInfo

import kotlin.math.roundToInt

import kotlinx.serialization.json.Json

import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName

class GameChatBalanceProcessor(
    val key: String = FeatureType.GameChatBalance.key
) : FeatureProcessor {

    /**
     * Overridden only to delegate to the FeatureProcessor default, so JSON settings come from the
     * interface.
     */
    override val json: Json
        get() = super.json

    /**
     * A getter, so each access calls Timber.tag again before logging.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("GameChatBalanceProcessor")
    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ) {
        try {
            logger.d("processorFeature: pid=%s",pid.pid2DeviceId())
            // The smart cast after this check is what lets response.percent be read below.
            if (response !is GameChatBalanceInfo) {
                logger.e("type is error ,response=%s,",response)
                return
            }
            if (!SupportFeatureTypeConfig.support(pid, FeatureType.GameChatBalance)) {
                logger.e("%s don`t support $key feature (id=%s)",pid.pid2ProductName(), activeProfile.profileId)
                return
            }
            // 从主用户配置（ActiveProperty）获取当前值
            val activeProperty = userProfileRepository.userProfileManager.getActiveProperty(key, pid)
            // Null when no active property exists or its value is null; oldValue is then null and
            // can never equal the Int newValue, so the update branch runs.
            val userProfileGameChatBalanceInfo = activeProperty?.value?.toUserProfileGameChatBalanceInfo()

            // 从临时缓存（TempProperty）获取上次记录的值（仅用于日志）
            val tempProperty = userProfileRepository.tempUserProfileManager.getProperty(pid, key)
            val tempUserProfileGameChatBalanceInfo = tempProperty?.value?.toUserProfileGameChatBalanceInfo()

            logger.d(
                "activeProfile=%s:%s, tempUserProfileGameChatBalanceInfo=%s, response=%s",
                activeProfile.profileName,
                activeProfile.profileId,
                tempUserProfileGameChatBalanceInfo,
                response
            )
            // 取出主用户配置中的旧值
            val oldValue = userProfileGameChatBalanceInfo?.level?.value
            // 将设备最新上报值转换为百分比格式 (0.55 → 55)
            val newValue = (response.percent * 100.0f).roundToInt()
            // 判断新值与旧值是否相同
            val isSame = oldValue == newValue
            logger.d("processorFeature: isSame=%s", isSame)
            if (!isSame) {
                // 如果值不同，仅记录将要写入的值
                val setValue = arrayOf(UserProfileGameChatBalanceInfo(level = GameChatBalanceInfoSubIntValue(
                    updateTime = getCurrentTime(),
                    value = newValue
                )).toJsonElement())
                // The spread passes the one-element array as varargs, so the single %s receives
                // the JSON element.
                logger.d("UpdatePropertyEvent $response setValue=%s", *setValue)
            } else {
                // 如果值相同，无需更新，清除临时记录即可
                logger.d("data is not change ,don`t update")
                userProfileRepository.tempUserProfileManager.delProperty(pid, key)
            }
        } catch (e: Throwable) {
            // Catches Throwable, so even errors end here and the caller never sees a failure.
            logger.e(e, "handlerGameChatBalanceResponse")
        }
    }
}
