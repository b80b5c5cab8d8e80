/*
 * Polls equalizerManager.getSetting() once a second, logging the flag, and returns as soon as it
 * reads false.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository

import kotlinx.coroutines.delay

import timber.log.Timber

import kotlin.time.Duration.Companion.seconds

// Waits while the equalizer manager is still applying a setting.
private suspend fun delayForFinish(
    userProfileRepository: UserProfileRepository,
    processor: EqualizerProcessor
) {
    // The flag is read fresh on each pass; if it never turns false the loop never ends, and only
    // cancellation during delay stops it.
    while (userProfileRepository.equalizerManager.getSetting().value) {
        Timber.tag("EqualizerProcessor")
            .d("delay checkState=%s", userProfileRepository.equalizerManager.getSetting().value)
        delay(1.seconds)
    }
}
