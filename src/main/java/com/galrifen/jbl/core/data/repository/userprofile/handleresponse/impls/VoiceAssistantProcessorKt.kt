/*
 * Maps a MultiAIStatus response to a UserProfileVoiceAssistant whose type carries the current time
 * and a VoiceAssistantType code. Both Xiaowei variants map to the same Xiaowei code, and every
 * status not listed falls back to Default.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileVoiceAssistant
import com.galrifen.jbl.core.data.repository.userprofile.model.values.VoiceAssistantSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.VoiceAssistantType

internal fun MultiAIStatus.toUserProfileVoiceAssistant(): UserProfileVoiceAssistant {
    return UserProfileVoiceAssistant(
        type = VoiceAssistantSubIntValue(
            updateTime = getCurrentTime(),
            value = when (this) {
                is MultiAIStatus.GoogleAssistant -> VoiceAssistantType.Google.code
                is MultiAIStatus.Alexa -> VoiceAssistantType.AmazonAlexa.code
                is MultiAIStatus.Xiaowei -> VoiceAssistantType.Xiaowei.code
                is MultiAIStatus.LorvevelXiaowei -> VoiceAssistantType.Xiaowei.code
                else -> VoiceAssistantType.Default.code
            }
        )
    )
}
