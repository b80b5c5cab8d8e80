/*
 * Maps a device's reported sound effect into the user profile's temporary microphone settings for
 * that device. The response is checked for type and for support of two features, then the active
 * profile value and the temporary value stored under the same key are read. When the reported
 * effect matches the active value, the temporary sound effect is cleared; the whole temporary
 * entry is deleted if nothing else is pending in it. Otherwise the mapped effect is written into
 * the temporary entry. Each write is sent as an UpdateTempPropertyEvent through syncProcessEvent.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileMicrophoneInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.MicrophoneInfoSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileMicrophoneInfo

import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName

/**
 * key is used to read both the active and the temporary property and to address the update, while
 * the first support check always uses MicrophoneCombineInfo whatever key holds.
 */
class UserProfileSoundEffectInfoProcessor(
    val key: String = FeatureType.MicrophoneCombineInfo.key
) : FeatureProcessor {

    /**
     * A new tagged tree is obtained on every access, so each log line carries this tag.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("UserProfileSoundEffectInfoProcessor")

    /**
     * Stored values are Standard 0, Studio 1 and Professional 2. Any other effect also maps to 0,
     * so it compares equal to a stored Standard.
     */
    private fun mapperSoundEffect(value: SoundEffectInfo.Effect): Int {
        return when (value) {
            SoundEffectInfo.Effect.Standard -> 0
            SoundEffectInfo.Effect.Studio -> 1
            SoundEffectInfo.Effect.Professional -> 2
            else -> 0
        }
    }

    /**
     * Returns without writing anything when the response type or a required feature does not
     * match. Any Throwable thrown inside is logged and not rethrown.
     */
    override suspend fun processorFeature(
        isFakeResponse:Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ) {
        try {
            logger.d("processorFeature: pid=%s", pid.pid2DeviceId())
            // Responses of any other type are logged and ignored.
            if (response !is SoundEffectInfo) {
                logger.e("type is error ,response=%s,", response)
                return
            }

            val support = SupportFeatureTypeConfig.support(pid, FeatureType.MicrophoneCombineInfo)
            if (!support) {
                logger.e(
                    "%s don`t support $key feature (id=%s)",
                    pid.pid2ProductName(),
                    activeProfile.profileId
                )
                return
            }
            // Both this feature and MicrophoneCombineInfo must be supported before anything is
            // read or written.
            val support2 =
                SupportFeatureTypeConfig.support(
                    pid,
                    FeatureType.SubMicrophoneSoundEffect
                )
            if (!support2) {
                logger.e(
                    "%s don`t support ${FeatureType.SubMicrophoneSoundEffect} feature (id=%s)",
                    pid.pid2ProductName(),
                    activeProfile.profileId
                )
                return
            }

            //获取当前激活的microphoneInfo
            val activeMicrophoneInfo =
                userProfileRepository.userProfileManager.getActiveProperty(key, pid)?.value
                    ?.toUserProfileMicrophoneInfo()


            val tempUserProfileMicrophoneInfo =
                userProfileRepository.tempUserProfileManager.getProperty(pid, key)?.value
                    ?.toUserProfileMicrophoneInfo()


            val effectValue = tempUserProfileMicrophoneInfo?.soundEffect
            logger.d(
                "isPreset=%s, tempUserProfileMicrophoneInfo.soundEffect=%s, response=%s",
                activeProfile.profileName,
                effectValue,
                response
            )

            // When there is no active microphone info the left side is null, so isSame is false
            // and the reported effect is written. For example, active 1 and a Studio response give
            // true.
            val isSame =
                activeMicrophoneInfo?.soundEffect?.value == mapperSoundEffect(response.effect)
            logger.d("processorFeature: isSame=%s", isSame)
            if (isSame) {
                logger.d("data is not change ,don`t update")
                // If there is no temporary info at all, every check here is null and the entry is
                // deleted. The non-null assertion below is therefore reached only when a temporary
                // entry exists with some other pending value.
                if (tempUserProfileMicrophoneInfo?.sidetone?.value == null &&
                    tempUserProfileMicrophoneInfo?.dynamicRangeControl?.value == null &&
                    tempUserProfileMicrophoneInfo?.noiseGate?.value == null &&
                    tempUserProfileMicrophoneInfo?.noiseReduction?.value == null &&
                    tempUserProfileMicrophoneInfo?.polarPattern?.value == null &&
                    tempUserProfileMicrophoneInfo?.noiseSuppression?.value == null &&
                    tempUserProfileMicrophoneInfo?.equalizer == null
                ) {
                    userProfileRepository.tempUserProfileManager.delProperty(pid, key)
                    return
                }
                // Keeps the other pending sub-values and sets the sound effect to a null value
                // with a fresh timestamp. This marks it as no longer differing from the active
                // profile.
                val setValue = tempUserProfileMicrophoneInfo!!
                    .copy(
                        soundEffect = MicrophoneInfoSubIntValue(
                            getCurrentTime(),
                            null
                        )
                    ).toJsonElement()

                val event = Event.UpdateTempPropertyEvent(
                    pid,
                    key,
                    setValue
                )
                userProfileRepository.syncProcessEvent(event)
                return
            }
            // With no temporary entry, a default UserProfileMicrophoneInfo is created so the new
            // effect can be stored alone.
            val setValue = (tempUserProfileMicrophoneInfo ?: UserProfileMicrophoneInfo())
                .copy(
                    soundEffect = MicrophoneInfoSubIntValue(
                        getCurrentTime(),
                        mapperSoundEffect(response.effect)
                    )
                ).toJsonElement()

            val event = Event.UpdateTempPropertyEvent(
                pid,
                key,
                setValue
            )
            userProfileRepository.syncProcessEvent(event)
            logger.d("UpdatePropertyEvent $response, setValue=%s", setValue)
        } catch (e: Throwable) {
            logger.e(e, "UserProfileSoundEffectInfoProcessor")
        }
    }
}
