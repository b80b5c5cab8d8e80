package com.galrifen.jbl.core.data.repository.connection.internal

import com.galrifen.jbl.core.data.repository.connection.internal.model.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

// Counts down the reboot timeout, reporting the remaining time about once a second
internal suspend fun CoroutineScope.waitForReboot(
    manager: DeviceManagerImpl,
    maxRebootoWaitingDuration: Duration,
) {
    var end = Clock.System.now() + maxRebootoWaitingDuration
    // trySend never suspends, so if the channel is full or closed the event is dropped instead of
    // delaying the countdown.
    manager.eventChannel.trySend(
        Event.OtaEvent.RebootWaitingEvent(
            remainTime = maxRebootoWaitingDuration,
        )
    )
    var now = Clock.System.now()
    // With a zero or negative timeout the loop never runs, so only the initial and final events
    // are sent.
    while (isActive && now < end) {
        delay(1.seconds)
        now = Clock.System.now()
        manager.eventChannel.trySend(
            Event.OtaEvent.RebootWaitingEvent(
                remainTime = end - now,
            )
        )
    }

    // A countdown stopped (the update done) before its end reports no timeout.
    ensureActive()
    manager.eventChannel.trySend(
        Event.OtaEvent.RebootWaitingEvent(
            remainTime = Duration.ZERO,
        )
    )
}
