/*
 * Runs a sequential loop that reads equalizer actions from the delegate's two channels, sends set
 * requests to the equalizer repository, and records each accepted set so that later check messages
 * can be matched against it. A check that matches a recorded set removes that record and ends
 * there, while an unmatched check goes on to delegate.handleCheck. The record list lives only
 * inside one run call and is shared by the three handlers. Because each action is fully handled
 * before the next is selected, a set is recorded before any check that follows it is examined.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.device.model.SetEqualizerAction
import com.quavorio.control.message.EqualizerCategory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.selects.select

import timber.log.Timber

internal class EqualizerChannelLoop(
    private val delegate: EqualizerManagerDelegate,
) {
    /**
     * Repeats until the scope is no longer active, handling exactly one action per iteration.
     */
    suspend fun run(scope: CoroutineScope) {
        // Holds sets the repository accepted that no check has confirmed yet; it starts empty on
        // each call.
        val setEqualizers = mutableListOf<SetEqualizerAction.Set>()
        while (scope.isActive) {
            // select takes whichever channel has an element ready; when both are ready, the biased
            // select prefers the setChannel clause.
            val action = select<SetEqualizerAction> {
                delegate.setChannel.onReceive { action -> action }
                delegate.checkChannel.onReceive { action -> action }
            }
            when (action) {
                is SetEqualizerAction.Set.Preset -> handlePreset(action, setEqualizers)
                is SetEqualizerAction.Set.Custom -> handleCustom(action, setEqualizers)
                is SetEqualizerAction.Check -> handleCheck(action, setEqualizers)
            }
        }
    }

    private suspend fun handlePreset(
        action: SetEqualizerAction.Set.Preset,
        setEqualizers: MutableList<SetEqualizerAction.Set>,
    ) {
        Timber.tag(TAG).d("setChannel: set preset category=%s", action.category)
        // On failure the action is only logged and not recorded, so a later check for that state
        // is treated as unsent and forwarded to the delegate.
        runCatching {
            val response = delegate.equalizerRepository.setPresetEqualizer(
                address = delegate.address,
                category = action.category,
            )
            Timber.tag(TAG).d("setChannel: set preset result=%s", response)
            // Recorded only after the repository call returns without throwing.
            setEqualizers.add(action)
        }
            .onFailure { Timber.tag(TAG).e(it, "setChannel: set preset failed") }
    }

    private suspend fun handleCustom(
        action: SetEqualizerAction.Set.Custom,
        setEqualizers: MutableList<SetEqualizerAction.Set>,
    ) {
        Timber.tag(TAG).d("setChannel: set custom equalizer=%s", action.customEqualizer)
        runCatching {
            val response = delegate.equalizerRepository.setCustomEqualizer(
                customEqualizer = action.customEqualizer,
            )
            Timber.tag(TAG).d("setChannel: set custom result=%s", response)
            setEqualizers.add(action)
        }
            .onFailure { Timber.tag(TAG).e(it, "setChannel: set custom failed") }
    }

    private suspend fun handleCheck(
        action: SetEqualizerAction.Check,
        setEqualizers: MutableList<SetEqualizerAction.Set>,
    ) {
        Timber.tag(TAG).d("checkChannel: setEqualizers.size=%s", setEqualizers.size)
        // Presets are matched by category, custom equalizers by gains and bands
        if (action.category < EqualizerCategory.MAX_PRESET_EQ) {
            // MutableList.remove drops only the first equal entry, so sending the same preset
            // twice needs two checks to clear both records.
            if (setEqualizers.remove(SetEqualizerAction.Set.Preset(action.category))) {
                Timber.tag(TAG).d("checkChannel: found sent preset")
            } else {
                Timber.tag(TAG).d("checkChannel: %s is never sent", action.category)
                // The reported preset was not sent by this loop, so the delegate decides what to
                // do with it.
                delegate.handleCheck(
                    category = action.category,
                    leftGain = action.leftGain,
                    rightGain = action.rightGain,
                    bands = action.bands,
                )
            }
        } else {
            // Band order matters: the same bands listed in another order do not match.
            val newData = action.bands.map { it.frequency to it.gain }
            // Preset records cast to null and count as no match, so only custom records are
            // compared.
            val found = setEqualizers.firstOrNull { e ->
                ((e as? SetEqualizerAction.Set.Custom)?.customEqualizer?.let {
                    action.leftGain == it.leftGain &&
                            action.rightGain == it.rightGain &&
                            newData == it.bands.map { i -> i.frequency to i.gain }
                }) ?: false
            }
            if (found != null) {
                // Removes a single record; equal duplicates stay until their own checks arrive.
                setEqualizers.remove(found)
                Timber.tag(TAG).d("checkChannel: found sent custom=%s", found)
            } else {
                Timber.tag(TAG).d("checkChannel: not found sent custom=%s", action.bands)
                delegate.handleCheck(
                    category = action.category,
                    leftGain = action.leftGain,
                    rightGain = action.rightGain,
                    bands = action.bands,
                )
            }
        }
    }

    private companion object {
        const val TAG = "EqualizerManagerDelegate"
    }
}
