/*
 * Runs one suspending loop that handles equalizer writes and device-reported checks in order, one
 * at a time, taking each action from either of the delegate's two channels. Preset and custom
 * writes go through equalizerRepository and, on success, are kept in a local list. A later Check
 * that matches a kept write uses it up quietly, while a Check with no match is passed to
 * delegate.handleCheck. The delegate's _setting flag is true while an action runs, and the loop
 * stops only between actions, once the scope is no longer active.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.device.internal.model.SetEqualizerAction
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.model.data.categoryIsPreset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.selects.select
import timber.log.Timber

/**
 * 处理 [EqualizerManagerDelegate.setChannel] / [EqualizerManagerDelegate.checkChannel] 的 select 循环。
 */
internal class SetEqualizerLoop(private val delegate: EqualizerManagerDelegate) {

    /**
     * The list of sent writes is local to this call, so only this coroutine reads or changes it.
     */
    suspend fun run(scope: CoroutineScope) {
        val setEqualizers = arrayListOf<SetEqualizerAction.Set>()
        while (scope.isActive) {
            // select is biased toward its first clause, so when both channels have an element
            // ready, the pending write from setChannel is taken first.
            when (val action = select<SetEqualizerAction> {
                delegate.setChannel.onReceive { it }
                delegate.checkChannel.onReceive { it }
            }) {
                is SetEqualizerAction.Set.Preset -> {
                    delegate._setting.value = true
                    Timber.tag(TAG).d("setChannel: set preset category=%s", action.category)
                    // A failed write is logged and not recorded, so its later Check finds no match
                    // and goes to handleCheck.
                    runCatching {
                        val value = delegate.equalizerRepository.setPresetEqualizer(delegate.pid, action.category)
                        Timber.tag(TAG).d("setChannel: set preset result=%s", value)
                        // Recorded only after the repository call returns normally.
                        setEqualizers += action
                    }.onFailure {
                        Timber.tag(TAG).e(it, "setChannel: set preset failed")
                    }
                }

                is SetEqualizerAction.Set.Custom -> {
                    delegate._setting.value = true
                    Timber.tag(TAG).d("setChannel: set custom equalizer=%s", action.customEqualizer)
                    runCatching {
                        val value = delegate.equalizerRepository.setCustomEqualizer(action.customEqualizer)
                        Timber.tag(TAG).d("setChannel: set custom result=%s", value)
                        setEqualizers += action
                    }.onFailure {
                        Timber.tag(TAG).e(it, "setChannel: set custom failed")
                    }
                }

                is SetEqualizerAction.Check -> {
                    delegate._setting.value = true
                    try {
                        Timber.tag(TAG).d("checkChannel: setEqualizers.size=%s", setEqualizers.size)
                        when {
                            action.category.categoryIsPreset() -> {
                                // ArrayList.remove drops only the first equal entry, so a preset
                                // sent twice needs two checks to clear both.
                                if (setEqualizers.remove(SetEqualizerAction.Set.Preset(action.category))) {
                                    Timber.tag(TAG).d("checkChannel: found sent preset")
                                } else {
                                    Timber.tag(TAG).d("checkChannel: %s is never sent", action.category)
                                    delegate.handleCheck(
                                        action.name,
                                        action.category,
                                        action.leftGain,
                                        action.rightGain,
                                        action.bands
                                    )
                                }
                            }

                            else -> {
                                // Takes the first stored custom write whose gains and bands match,
                                // using equal below; the check's name and category play no part.
                                val matchingEqualizer = setEqualizers
                                    .asSequence()
                                    .filterIsInstance<SetEqualizerAction.Set.Custom>()
                                    .firstOrNull { action equal it.customEqualizer }
                                when {
                                    matchingEqualizer == null -> {
                                        Timber.tag(TAG).d("checkChannel: not found sent custom=%s", action.bands)
                                        delegate.handleCheck(
                                            action.name,
                                            action.category,
                                            action.leftGain,
                                            action.rightGain,
                                            action.bands
                                        )
                                    }

                                    else -> {
                                        // Removing the match means each write accounts for at most
                                        // one incoming check.
                                        setEqualizers.remove(matchingEqualizer)
                                        Timber.tag(TAG).d("checkChannel: found sent custom=%s", matchingEqualizer)
                                    }
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // Any error here is only logged, so the loop goes on to the next action.
                        Timber.tag(TAG).e(e, "SetEqualizerAction.Check is error")
                    }
                }
            }
            // Runs after every action, including failed ones, so the flag never stays true between
            // actions.
            delegate._setting.value = false
        }
    }

    /**
     * The band lists must have the same length and order, so the same bands listed in another
     * order do not match; the name is not compared.
     */
    private infix fun SetEqualizerAction.Check.equal(custom: CustomEqualizer): Boolean {
        val checkPairs = bands.map { it.frequency to it.gain }
        val customPairs = custom.bands.map { it.frequency to it.gain }
        return leftGain == custom.leftGain &&
            rightGain == custom.rightGain &&
            checkPairs == customPairs
    }

    private companion object {
        /**
         * Uses the delegate's name, so these logs appear under the same tag as its own.
         */
        private const val TAG = "EqualizerManagerDelegate"
    }
}
