/*
 * Pushes every property of a profile to a device in a fixed order and reports progress through a
 * state flow. setAllPropertyToDevice ranks each entry of the device map by its feature key and
 * sorts the entries. It then launches one coroutine on the application scope, using the IO
 * dispatcher, which applies each property in turn through setPropertyToDevice. That method looks
 * up a handler by key in the lazily resolved SetDeviceFactory and calls setDevice on it. Failures
 * are logged and swallowed, so one bad property does not stop the rest. The state moves to Setting
 * on entry and back to SetFinish once the loop ends.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper

import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.repository.userprofile.event.SetState
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [SetPropertyToDeviceHelper::class])
class SetPropertyToDeviceHelper(
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher,
    val appScope: CoroutineScope,
    val setDeviceFactory: Lazy<SetDeviceFactory>
) {
    private fun getLogger() = Timber.tag("SetupPropertyToDeviceHelper")

    /**
     * Starts as SetFinish, so collectors see an idle state before any call.
     */
    private val _setState = MutableStateFlow<SetState>(SetState.SetFinish)

    /**
     * Read-only view of the state, so only this class changes it.
     */
    val setState: Flow<SetState> = _setState.asStateFlow()

    /**
     * 添加指定Profile中的所有Property到设备中。
     */
    fun setAllPropertyToDevice(
        deviceSettings: Map<String, JsonElement>,
        profileName: String,
        device: Map<String, JsonElement>,
        address: String?,
        pid: String,
        sendCommand: Boolean
    ) {
        // Set synchronously before the launch, so callers already observe Setting while the work
        // is still queued; the surrounding runCatching only covers building the list and
        // launching, not the launched work itself.
        _setState.value = SetState.Setting
        val setTimeStart = System.currentTimeMillis()
        getLogger().i("---------------setAllPropertyToDevice${profileName} start------------------------------")
        runCatching {
            // Ranking example: MicrophoneCombineInfo gets 1, AscInfo 2 and any other key 100,
            // while GestureInfo, SmartAudioGame and VoiceAssistant go last in that order; sortedBy
            // is stable, so keys sharing 100 keep the map's iteration order.
            device.map { entry ->
                // 把Property按照顺序排好，
                val order = when (entry.key) {
                    FeatureType.MicrophoneCombineInfo.key -> 1
                    FeatureType.AscInfo.key -> 2
                    FeatureType.GestureInfo.key -> Int.MAX_VALUE - 2
                    FeatureType.SmartAudioGame.key -> Int.MAX_VALUE - 1
                    FeatureType.VoiceAssistant.key -> Int.MAX_VALUE
                    else -> 100
                }
                PropertyOrder(
                    order = order,
                    property = Property(entry.key, entry.value)
                )
            }
                .sortedBy { it.order }
                .also {
                    getLogger().i(
                        "setAllPropertyToDevice:%s, %s",
                        profileName,
                        it.map { it.property.key }
                    )
                }
                .let { list ->
                    //设置到设备上
                    appScope.launch(ioDispatcher) {
                        // Properties run one after another in the same coroutine, so each
                        // suspending setDevice call returns before the next property starts.
                        list.forEach {
                            val execTimeStart = System.currentTimeMillis()
                            setPropertyToDevice(
                                deviceSettings, device, it.property, address,
                                pid, sendCommand
                            )
                            getLogger().d(
                                "setAllPropertyToDevice: set Feature(execTime=%s) property=%s",
                                System.currentTimeMillis() - execTimeStart,
                                it.property
                            )
                        }
                        // Reached after every property has been tried, because per-property
                        // failures are caught inside setPropertyToDevice.
                        _setState.value = SetState.SetFinish
                        getLogger().i("-----------setAllPropertyToDevice${profileName} finish(execTime=%s)--------------",
                            System.currentTimeMillis() - setTimeStart
                        )
                        getLogger().i(" ")
                    }
                }
        }.onFailure { getLogger().e(it, "setAllPropertyToDevice:") }

    }

    /**
     * 添加指定Profile中的一个Property到设备上。
     */
    private suspend fun setPropertyToDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property, address: String?,
        pid: String?,
        sendCommand: Boolean
    ) {
        runCatching {
            // A key with no handler gives null and is skipped by the safe call; a null address or
            // pid is passed on as an empty string.
            setDeviceFactory.value.getFunction(property.key)
                .also {
                    getLogger().d(
                        "setPropertyToDevice: getFunction(%s)=%s",
                        property.key,
                        it?.javaClass?.simpleName
                    )
                }
                ?.setDevice(deviceSettings, propertyMap, property, address.orEmpty(), pid.orEmpty(), sendCommand)
        }
            .onFailure {
                getLogger().e(it, "setPropertyToDevice: property=%s:%s", property.key, property.value)
            }
    }

    /**
     * Pairs a property with its rank so the list can be sorted.
     */
    data class PropertyOrder(
        val order: Int,
        val property: Property
    )
}
