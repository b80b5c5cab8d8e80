/*
 * Connects the app to a headset through an SDK Control object, forwards app messages to it and
 * sends decoded device replies back to registered listeners. Every change of connection state goes
 * through one actor coroutine that handles ControlEvent items one at a time, so control,
 * currentStatus and currentConfig are assigned only inside it. The public connect, disconnect and
 * sendMessage methods and the SDK callbacks only enqueue events. Status moves from Idle to
 * Connecting on a connect, to Connected on the SDK's connected callback, and back to Idle on
 * disconnect or on a failed connect. Listeners sit in a lock-guarded set that is copied before
 * each notification. Top-level maps pick a Control factory by exact device name, and the extension
 * functions convert app models to SDK types and build the clock sync payload.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.connect.impl

import android.app.Application
import com.quavorio.adapter.lorvevel.AhManager
import com.quavorio.control.Control
import com.quavorio.control.ControlListener
import com.quavorio.control.UpgradeInfo
import com.quavorio.control.cst.ConnectType
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.LRBalanceInfo
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.NoiseSuppressionInfo
import com.quavorio.sdk.message.SoundEffectInfo
import com.quavorio.sdk.message.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.connection.internal.connect.ConnectConfig
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectListener
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectRepository
import com.galrifen.jbl.core.data.repository.connection.internal.connect.helper.MessageHelper
import com.galrifen.jbl.core.data.repository.connection.internal.connect.helper.toMultiLangVoicePrompt
import com.galrifen.jbl.core.data.repository.connection.internal.connect.model.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.internal.connect.model.ControlEvent
import com.galrifen.jbl.core.data.repository.connection.message.AscAdvancedInfoGetMessage
import com.galrifen.jbl.core.data.repository.connection.message.AscAdvancedInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.AscInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.AutoOffInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.BatteryInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.CheckingEnvironmentNoiseMessage
import com.galrifen.jbl.core.data.repository.connection.message.CheckingSealingMessage
import com.galrifen.jbl.core.data.repository.connection.message.EarCanalTestMessage
import com.galrifen.jbl.core.data.repository.connection.message.GameChatBalanceSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.GestureInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.GetAutoStandbyModeList
import com.galrifen.jbl.core.data.repository.connection.message.GetCaseVersion
import com.galrifen.jbl.core.data.repository.connection.message.GetCurrentEqualizerMessage
import com.galrifen.jbl.core.data.repository.connection.message.GetDashboardInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.GetDongleStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetFindMyBuds
import com.galrifen.jbl.core.data.repository.connection.message.GetFirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.message.GetInEarStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetLRBalanceStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetLightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.message.GetMicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.message.GetMultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetSafeSoundStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetSeriesNumber
import com.galrifen.jbl.core.data.repository.connection.message.GetSmartSwitchStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetSpatialSoundStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetTotalPlaybackTime
import com.galrifen.jbl.core.data.repository.connection.message.GetTotalPowerOnTime
import com.galrifen.jbl.core.data.repository.connection.message.GetVoicePromptStatus
import com.galrifen.jbl.core.data.repository.connection.message.HeadbandOtaCancelMessage
import com.galrifen.jbl.core.data.repository.connection.message.HeadbandOtaMessage
import com.galrifen.jbl.core.data.repository.connection.message.LedBrightnessInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.LightFrameInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.message.MicrophoneInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.NoiseSuppressionInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.PairDongle
import com.galrifen.jbl.core.data.repository.connection.message.PowerOffMessage
import com.galrifen.jbl.core.data.repository.connection.message.ReqHotWordMode
import com.galrifen.jbl.core.data.repository.connection.message.ReqVoiceAwareStatus
import com.galrifen.jbl.core.data.repository.connection.message.ResetGestureStatus
import com.galrifen.jbl.core.data.repository.connection.message.SendHeartbeatMessage
import com.galrifen.jbl.core.data.repository.connection.message.SetAutoPlayPauseStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetAutoStandbyModeList
import com.galrifen.jbl.core.data.repository.connection.message.SetEqualizerMessage
import com.galrifen.jbl.core.data.repository.connection.message.SetFactoryReset
import com.galrifen.jbl.core.data.repository.connection.message.SetFindMyBuds
import com.galrifen.jbl.core.data.repository.connection.message.SetGestureStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetHotWordMode
import com.galrifen.jbl.core.data.repository.connection.message.SetLRBalanceStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetMultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetSafeSoundStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetSmartSwitchStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetVoicePromptStatus
import com.galrifen.jbl.core.data.repository.connection.message.SoundEffectInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.SpatialSoundInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.SwitchDongleSource
import com.galrifen.jbl.core.data.repository.connection.message.SyncCrcMessage
import com.galrifen.jbl.core.data.repository.connection.message.VoiceAwareInfoMessage
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SafeSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo.Effect
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import org.koin.core.annotation.Single
import timber.log.Timber
import java.util.LinkedHashSet
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import android.content.Context
import android.icu.util.Calendar
import android.provider.Settings
import com.quavorio.control.imp.lorvevel.QuantumAirTwsControl
import com.quavorio.control.imp.lorvevel.Quantum910Control
import com.quavorio.control.imp.lorvevel.QuantumTwsControl
import com.quavorio.control.imp.bes.Quantum360Control
import com.quavorio.control.imp.bes5.Quantum520Control
import com.quavorio.control.imp.bes5.Quantum650Control
import com.quavorio.control.imp.bes5.Quantum950Control
import com.quavorio.control.imp.bes5.TourOneM3Control
import com.quavorio.control.imp.hid.QuantumStreamWirelessControl
import com.quavorio.control.message.Equalizer
import com.quavorio.control.message.SyncTime
import com.quavorio.control.message.TimeDisplayFormat
import com.quavorio.sdk.cst.LedGroup
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.LightKeyFrameInfo
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.model.data.LightingFrame

/**
 * Registered with Koin as a single instance bound to DeviceConnectRepository, so every caller
 * shares one actor and one connection state.
 */
@Single(binds = [DeviceConnectRepository::class])
internal class DeviceConnectRepositoryImpl(
	private val application: Application,
	private val appScope: CoroutineScope,
) : DeviceConnectRepository {

	/**
	 * Null while Idle. It is set in the ConnectEvent branch before the SDK connect call, and it is
	 * cleared on disconnect or when the connect fails.
	 */
	private var control: Control? = null
	/**
	 * Built once per repository and handed to every lorvevel factory, so each such Control created
	 * here gets the same instance.
	 */
	private val ahManager = AhManager(application, appScope)
	/**
	 * Guards only connectListeners. The actor-owned fields need no lock because only the actor
	 * coroutine reads or writes them.
	 */
	private val reentrantLock = ReentrantLock()
	/**
	 * LinkedHashSet keeps listeners in registration order, and registering the same listener a
	 * second time leaves one entry.
	 */
	private val connectListeners: MutableSet<DeviceConnectListener> = LinkedHashSet()
	/**
	 * Acts as a gate: a connect is dropped unless the status is Idle, a connected callback is
	 * dropped unless it is Connecting, and a disconnect is dropped while already Idle.
	 */
	private var currentStatus: ConnectStatus = ConnectStatus.Idle
	/**
	 * Config of the device being connected or already connected. Its name picks the decoding mode
	 * for replies and the name-specific steps in handleMessage.
	 */
	private var currentConfig: ConnectConfig? = null
	/**
	 * Computed on every access, so every log line carries TAG.
	 */
	private val logger: Timber.Tree
		get() = Timber.tag(TAG)

	/**
	 * The unlimited buffer means trySend never fails for lack of room while the actor runs. Events
	 * are handled strictly in arrival order by one coroutine, which makes all state changes
	 * sequential without locking.
	 */
	private val eventChannel: SendChannel<ControlEvent> = appScope.actor<ControlEvent>(
		capacity = Channel.UNLIMITED,
	) {
		for (event in channel) {
			when (event) {
				is ControlEvent.ConnectEvent -> {
					val config = event.connectConfig
					logger.d("connect: config=$config")
					// A connect that arrives while Connecting or Connected is ignored. A
					// disconnect queued before it is handled first, so disconnect followed by
					// connect reconnects in that order.
					if (currentStatus != ConnectStatus.Idle) continue
					currentConfig = config
					// The status is already Connecting when the SDK call starts, so the
					// ConnectedEvent posted by its callback passes the check in the ConnectedEvent
					// branch.
					currentStatus = ConnectStatus.Connecting

					try {
						// An unknown name throws NullPointerException here. The catch below turns
						// that back into Idle and sends an onDisconnected notice.
						val newControl = createControl(config.name)
						control = newControl
						// The listener is registered before connect is called, so callbacks caused
						// by this connect attempt reach the actor.
						newControl.registerListener(controlListener)
						// Lorvevel, Bluetooth and Usb all use ConnectType.BT and only Ble uses
						// BLE. Ble and Usb pass config.pid as the last argument, and the other two
						// pass an empty string.
						when (config) {
							is ConnectConfig.Lorvevel -> newControl.connect(
								ConnectType.BT,
								application,
								config.address,
								config.name,
								""
							)

							is ConnectConfig.Bluetooth -> newControl.connect(
								ConnectType.BT,
								application,
								config.address,
								config.name,
								""
							)

							is ConnectConfig.Ble -> newControl.connect(
								ConnectType.BLE,
								application,
								config.address,
								config.name,
								config.pid
							)

							is ConnectConfig.Usb -> newControl.connect(
								ConnectType.BT,
								application,
								config.address,
								config.name,
								config.pid
							)
						}
					} catch (e: NullPointerException) {
						// Rolls back every field set above so a later ConnectEvent is accepted
						// again. Listeners are still told onDisconnected even though onConnected
						// never fired.
						currentConfig = null
						control = null
						currentStatus = ConnectStatus.Idle

						logger.e(e, "ConnectEvent: failed, config=%s", config.name)
						reentrantLock.withLock {
							// Iterates a persistent copy, so a listener that registers or
							// unregisters inside its callback only changes the live set. Because
							// the lock is reentrant, such a call on this thread does not block.
							connectListeners.toPersistentList().forEach {
								it.onDisconnected()
							}
						}
					}
				}

				is ControlEvent.SendMessageEvent -> {
					// A message handled while no control exists is dropped, not kept for a later
					// connect. While Connecting, control is already set, so messages reach the
					// device before onConnected.
					val currentControl = control ?: continue
					val currentDeviceConfig = currentConfig ?: continue
					val message = event.message
					handleMessage(
						control = currentControl,
						currentConfig = currentDeviceConfig,
						message = message,
					)
				}

				is ControlEvent.MessageEvent -> {
					// Device messages that arrive while no config is set, such as after a
					// disconnect, are dropped.
					val currentDeviceConfig = currentConfig ?: continue
					// Membership is exact and case-sensitive, and it selects which decoding
					// MessageHelper applies.
					val isLorvevelDevice = currentDeviceConfig.name in lorvevelDeviceNames
					// One device message can decode to a list of any length, including empty.
					val responses = MessageHelper.decode(isLorvevelDevice, event.message)
					logger.d(
						"MessageEvent: product=%s, message=%s, responses=%s",
						currentDeviceConfig.name, event.message, responses,
					)
					// Every decoded response goes to every listener. An empty list notifies
					// nobody.
					notifyResponses(currentDeviceConfig.name, responses)
				}

				is ControlEvent.DisconnectEvent,
				is ControlEvent.DisconnectedEvent,
				-> {
					// Covers both the app's disconnect and the SDK's callback. Whichever is
					// handled first moves to Idle, and the later one is skipped, so listeners hear
					// a single onDisconnected.
					if (currentStatus == ConnectStatus.Idle) continue // don't notify listener this disconnected;

					currentStatus = ConnectStatus.Idle
					currentConfig = null
					// Inside the actor, a non-Idle status always comes with a non-null control,
					// because ConnectEvent assigns both before the next event is read and its
					// catch clears both.
					val control = control!!
					control.disconnect()
					control.unregisterListener(controlListener)
					// The qualified name is needed because the local val control shadows the
					// field.
					this@DeviceConnectRepositoryImpl.control = null

					reentrantLock.withLock {
						connectListeners.toPersistentList().forEach {
							it.onDisconnected()
						}
					}
				}

				is ControlEvent.ConnectedEvent -> {
					// The connected callback is accepted only while a connect is in progress.
					if (currentStatus != ConnectStatus.Connecting) continue
					currentStatus = ConnectStatus.Connected
					reentrantLock.withLock {
						connectListeners.toPersistentList().forEach {
							it.onConnected()
						}
					}

					// The delay holds the actor, so any event queued behind this one waits at
					// least 100 ms after listeners get onConnected.
					delay(100L)
				}

			}
		}
	}

	/**
	 * The SDK callbacks only enqueue events and never touch the shared fields, so the thread the
	 * SDK calls them on does not affect that state.
	 */
	private val controlListener = object : ControlListener {
		override fun onReceived(msg: BaseMessage) {
			logger.i("controlListener onReceived: msg=$msg")
			// trySend never suspends the SDK's thread, and its result is only logged.
			val sendResult = eventChannel.trySend(ControlEvent.MessageEvent(msg))
			logger.i("controlListener onReceived: send=$sendResult, msg=${msg.msgID}")
		}

		override fun onConnected() {
			logger.i("controlListener onConnected")

			val sendResult = eventChannel.trySend(ControlEvent.ConnectedEvent)
			logger.i("controlListener onConnected: send=$sendResult")
		}

		override fun onDisconnected(throwable: Throwable?) {
			logger.i("controlListener onDisconnected: throwable=$throwable")
			val sendResult = eventChannel.trySend(ControlEvent.DisconnectedEvent(throwable))
			logger.i("controlListener onDisconnected: send=$sendResult, throwable=$throwable")
		}
	}

	/**
	 * Listeners are copied once under the lock and then called outside it, so a slow listener does
	 * not hold up register or unregister. Calls go response by response: for responses a and b and
	 * listeners x and y, the order is a to x, a to y, b to x, b to y.
	 */
	private fun notifyResponses(productName: String, responses: List<Response>) {
		val currentListeners = reentrantLock.withLock {
			connectListeners.toPersistentList()
		}

		responses.forEach { response ->
			currentListeners.forEach { listener ->
				logger.d(
					"notifyResponse: product=%s, response=%s, listener=%s",
					productName, response, listener
				)
				listener.onResponse(
					productName = productName,
					response = response,
				)
			}
		}
	}

	/**
	 * Adding a listener that is already present changes nothing.
	 */
	override fun registerDeviceConnectListener(listener: DeviceConnectListener) {
		reentrantLock.withLock {
			connectListeners += listener
		}
	}

	/**
	 * Removing a listener that was never added does nothing.
	 */
	override fun unregisterDeviceConnectListener(listener: DeviceConnectListener) {
		reentrantLock.withLock {
			connectListeners -= listener
		}
	}

	/**
	 * Returns at once. The connect runs later on the actor and is ignored if the status is not
	 * Idle at that time.
	 */
	override fun connect(config: ConnectConfig) {
		eventChannel.trySend(ControlEvent.ConnectEvent(config))
	}

	/**
	 * Queued like connect, so a disconnect sent after a connect is handled after it. If nothing is
	 * connected by then, it is skipped without notifying anyone.
	 */
	override fun disconnect() {
		eventChannel.trySend(ControlEvent.DisconnectEvent)
	}

	/**
	 * The actor drops it if no control exists when the event is handled.
	 */
	override fun sendMessage(message: Message) {
		eventChannel.trySend(ControlEvent.SendMessageEvent(message))
	}

	/**
	 * Handles the message and sends it to the control.
	 */
	private fun handleMessage(
		control: Control,
		currentConfig: ConnectConfig,
		message: Message,
	) {
		logger.d("handleMessage: product=%s, message=%s", currentConfig.name, message)
		when (message) {
			is GetDashboardInfoMessage -> {
				// Only for the two names on this line, the phone's clock is pushed to the device
				// before the dashboard request.
				if (currentConfig.name == "JBL Quantum950" || currentConfig.name == "JBL Quantum950X") {
					val time = application.createSyncTime()
					control.syncTime(time)
				}
				control.getAllDashboardCommands()
			}

			is BatteryInfoMessage -> control.getBatteryInfo()
			is GestureInfoMessage -> {
				// The TWS connection status is requested along with every gesture query.
				control.getTwsConnectStatus()
				control.getGestureStatus(message.type)
			}

			is VoiceAwareInfoMessage -> control.setVoiceAware(
				VoiceAwareInfo(
					isOpen = message.level.code > 0,
					level = message.level.code
				)
			)

			is ReqVoiceAwareStatus -> control.reqVoiceAwareStatus()
			is AutoOffInfoMessage -> control.setAutoPowerOffStatus(
				isOpen = if (message.enable) 1 else 0,
				minute = if (message.enable) message.minutes ?: 30 else 0
			)

			is ResetGestureStatus -> control.resetGestureStatus(message.gesture)
			is SetGestureStatus -> {
				// Both encodings are only logged. The GestureInfo list built below is what is
				// actually sent.
				logger.d("sendMessage: gestures(legacy)=%s", message.gestures.map { it.toLegacyString() })
				logger.d(
					"sendMessage: gestures(protocol5)=%s",
					message.gestures.map { it.toString() }
				)
				control.setGestureStatus(
					enableGesture = if (message.enable) 1 else 0,
					gestureList = message.gestures.map {
						// Each app gesture is copied field for field, and list order is kept.
						GestureInfo(
							/* on = */ it.on,
							/* gestureId = */ it.gestureId,
							/* actionId = */ it.actionId,
						)
					}
				)
			}

			is GetLRBalanceStatus -> control.getLRBalanceStatus()
			is SetLRBalanceStatus -> {
				val info = message.lrBalanceInfo
				// The boolean enable becomes 1 or 0, as in the other setters in this method, and
				// level is passed unchanged.
				val lrBalanceInfo = LRBalanceInfo(if (info.enable) 1 else 0, info.level)
				control.setLRBalanceStatus(lrBalanceInfo)
			}

			is GetSafeSoundStatus -> control.getSafeSoundStatus()
			is SetSafeSoundStatus -> control.setSafeSoundStatus(
				info = SafeSoundInfo(message.on).toSafeSoundFeatureInfo(),
			)

			is GetFindMyBuds -> {
				control.getFindMyBuds()
			}

			is SetFindMyBuds -> {
				// The enum's code is sent, not the enum itself.
				control.setFindMyBuds(message.beepingType.code)
			}

			is SetEqualizerMessage -> {
				control.setEqualizer(equalizer = message.equalizerSettings.toEqualizer())
			}

			is GetCurrentEqualizerMessage -> {
				control.getEqualizer()
			}

			is SetFactoryReset -> {
				control.setFactoryReset()
			}

			is GetFirmwareVersion -> {
				control.getFirmwareVersion()
			}

			is GetCaseVersion -> {
				control.getCaseVersion()
			}

			is GetSeriesNumber -> {
				control.getSeriesNumber()
			}

			is PairDongle -> {
				control.pairDongle()
			}

			is PowerOffMessage -> {
				control.shutdown()
			}

			is SwitchDongleSource -> {
				control.switchDongleSource()
			}

			is GetMultiAIStatus -> {
				control.getMultiAIStatus()
			}

			is ReqHotWordMode -> {
				control.reqHotWordMode()
			}

			is SetMultiAIStatus -> {
				control.setMultiAIStatus(message.status.code)
			}

			is GetLightFrameInfo -> {
				control.getLightFrameInfo()
			}

			is LightFrameInfoSetMessage -> {
				control.setLightFrameInfo(message.info.toLightFrameInfo())
			}

			is GetMicrophoneInfo -> {
				control.getMicrophoneInfo()
			}

			is GameChatBalanceSetMessage -> {
				control.setGameChatBalance(message.percent)
			}

			is SpatialSoundInfoSetMessage -> {
				control.setSpatialSoundStatus(message.state.code)
			}

			is AscInfoSetMessage -> {
				// The second argument is always 1 in this call.
				control.setAncSetting(message.ascInfo.toAncSettings(), 1)
			}

			is AscAdvancedInfoGetMessage -> {
				control.getAdvanceAnc()
			}

			is AscAdvancedInfoSetMessage -> {
				// This is the only branch in handleMessage with its own catch. A failure while
				// converting or sending is logged and the message is dropped, and the actor keeps
				// processing events.
				try {
					val ava: AdvanceAncSettings = message.ascAdvancedInfo.toAdvanceAncSettings()
					logger.d("sendMessage set asc=$ava source=${message.ascAdvancedInfo}")
					control.setAdvanceAnc(ava)
				} catch (error: Throwable) {
					logger.e(error, "Failed to request asc advanced info")
				}
			}

			is CheckingEnvironmentNoiseMessage -> control.environmentNoiseChecking()
			is CheckingSealingMessage -> control.getSealingStatus()
			is EarCanalTestMessage -> control.earCanalTesting()
			is SetHotWordMode -> {
				control.setHotWordMod(message.vaType, message.hotmodeStatus)
			}

			is GetAutoStandbyModeList -> {
				control.getAutoStandbyModeList()
			}

			is SetAutoStandbyModeList -> {
				val standbyModes = message.standbyModes
				control.setAutoStandbyModeList(standbyModes)
			}

			is SetAutoPlayPauseStatus -> control.setAutoPlayPauseStatus(if (message.enable) 1 else 0)
			is GetInEarStatus -> {
				control.getInEarStatus()
			}

			is MicrophoneInfoSetMessage -> {
				val enable = message.microphoneInfo.enable
				val gainLevel = message.microphoneInfo.gainLevel
				control.setMicrophoneInfo(enable, gainLevel)
			}

			is NoiseSuppressionInfoSetMessage -> {
				control.setNoiseSuppression(
					NoiseSuppressionInfo(
						enable = if (message.info.enable) 1 else 0,
						level = message.info.level
					)
				)
			}

			is SoundEffectInfoSetMessage -> {
				// The when is used as a value, so it must cover every Effect. Adding an Effect
				// value therefore fails to compile here until it is mapped. Each value maps to the
				// SDK type of the same name.
				val effect = when (message.info.effect) {
					Effect.Standard -> SoundEffectInfo.SoundEffectType.Standard
					Effect.TrebleBoost -> SoundEffectInfo.SoundEffectType.TrebleBoost
					Effect.BassBoost -> SoundEffectInfo.SoundEffectType.BassBoost
					Effect.Studio -> SoundEffectInfo.SoundEffectType.Studio
					Effect.Professional -> SoundEffectInfo.SoundEffectType.Professional
				}
				control.setSoundEffectStatus(
					info = SoundEffectInfo(
						/* enable = */ if (message.info.enable) 1 else 0,
						/* type = */ effect
					)
				)
			}

			is LedBrightnessInfoSetMessage -> {
				control.setLedBrightness(
					LedBrightnessInfo(
						enable = if (message.info.enable) 1 else 0,
						level = message.info.level
					)
				)
			}

			is SetSmartSwitchStatus -> {
				control.setSmartSwitchStatus(message.smartSwitchInfo.toSmartSwitchInfo())
			}

			is GetSmartSwitchStatus -> control.getSmartSwitchStatus()
			is GetVoicePromptStatus -> control.getVoicePromptStatus()
			is SetVoicePromptStatus -> control.setVoicePromptStatus(message.multiLangVoicePrompt.toMultiLangVoicePrompt())
			is HeadbandOtaMessage -> {
				// Every field of the app's upgrade info is copied into the SDK UpgradeInfo in
				// constructor order.
				control.startOta(
					UpgradeInfo(
						/* fwVersion = */ message.upgradeInfo.fwVersion,
						/* onlineVersion = */ message.upgradeInfo.onlineVersion,
						/* filePath = */ message.upgradeInfo.filePath,
						/* otaSpeedType = */ message.upgradeInfo.otaSpeedType,
						/* extra = */ message.upgradeInfo.extra,
					)
				)
			}

			is HeadbandOtaCancelMessage -> control.stopOTA()
			is GetDongleStatus -> {
				control.getDongleStatus()
			}

			is GetTotalPlaybackTime -> {
				control.getTotalPlaybackTime()
			}

			is GetTotalPowerOnTime -> {
				control.getTotalPowerOnTime()
			}

			is GetSpatialSoundStatus -> {
				control.getSpatialSoundStatus()
			}

			is SyncCrcMessage -> {
				control.reportSyncAppStatus(message.crc)
			}

			is SendHeartbeatMessage -> {
				control.sendHeartbeat()
			}
		}
	}

	/**
	 * A name found in lorvevelControls wins over besControls. Any other name throws
	 * NullPointerException, which ConnectEvent relies on to fall back to Idle.
	 */
	private fun createControl(name: String): Control {
		return when {
			name in lorvevelControls -> lorvevelControls.getValue(name).invoke(ahManager)
			name in besControls -> besControls.getValue(name).invoke()
			else -> throw NullPointerException("name=$name")
		}
	}

	companion object {
		private const val TAG = "DeviceConnectRepository"
	}

}

/**
 * Holds the same names as the keys of lorvevelControls. Matching is exact and case-sensitive.
 */
internal val lorvevelDeviceNames = setOf(
    "JBL Quantum TWS",
    "JBL Quantum TWS Air",
    "JBL Quantum910",
    "JBL Quantum910P",
    "JBL Quantum910X",
)


/**
 * Constructor references serve as factories, and each one takes the shared AhManager. Several keys
 * map to the same class, so those names get the same Control type.
 */
internal val lorvevelControls: Map<String, (AhManager) -> Control> = mapOf(
    "JBL Quantum TWS" to ::QuantumTwsControl,
    "JBL Quantum TWS Air" to ::QuantumAirTwsControl,
    "JBL Quantum910" to ::Quantum910Control,
    "JBL Quantum910P" to ::Quantum910Control,
    "JBL Quantum910X" to ::Quantum910Control,
)

/**
 * These factories take no AhManager, unlike lorvevelControls.
 */
internal val besControls: Map<String, () -> Control> = mapOf(
    "QUANTUM STREAM WIRELESS" to ::QuantumStreamWirelessControl,
    "JBL Quantum360" to ::Quantum360Control,
    "JBL Quantum360P" to ::Quantum360Control,
    "JBL Quantum360X" to ::Quantum360Control,
    "JBL Tour One M3" to ::TourOneM3Control,
    "JBL Quantum650" to ::Quantum650Control,
    "JBL Quantum650X" to ::Quantum650Control,
    "JBL Quantum520" to ::Quantum520Control,
    "JBL Quantum950" to ::Quantum950Control,
    "JBL Quantum950X" to ::Quantum950Control,
)


/**
 * Code values are copied as they are, and each Level goes through toInt, so a NotSupported level
 * reaches the SDK as -1.
 */
internal fun AscAdvancedInfo.toAdvanceAncSettings(): AdvanceAncSettings = AdvanceAncSettings().also {
    it.adaptiveAnc = adaptiveAnc.code
    it.adaptiveAncLevel = adaptiveAncLevel.toInt()
    it.manualAdaptiveAncLevel = manualAdaptiveAncLevel.toInt()
    it.ambientAwareLevel = ambientAwareLevel.toInt()
    it.earCanalCompensation = earCanalCompensation.code
    it.leakageCompensation = leakageCompensation.code
    it.autoCompensation = autoCompensation.code
}


/**
 * For example, Level.Data with level 3 gives 3, and NotSupported gives -1.
 */
private fun Level.toInt(): Int = when (this) {
    is Level.Data -> level
    Level.NotSupported -> -1
}

/**
 * The arguments are positional, so their order must match the Equalizer constructor. Each IIR
 * parameter becomes a Band of type, gain, frequency and q.
 */
internal fun EqualizerSettings.toEqualizer() = Equalizer(
    name, category, calibration, sampleRate, leftGain, rightGain,
    iirParams.map { Equalizer.Band(it.type, it.gain, it.frequency, it.q) }
)




/**
 * Each of logo, ring and notch that is non-null becomes one map entry. Null groups are left out,
 * so an info with all three null sends only the enable flag.
 */
internal fun com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo.toLightFrameInfo(): com.quavorio.sdk.message.LightFrameInfo {
    val groupInfo: MutableMap<LedGroup, com.quavorio.sdk.message.LightGroupInfo> = mutableMapOf()


    // Key frames are keyed by list position: frames f0, f1, f2 become a map with keys 0, 1 and 2.
    logo?.let { qLightGroupInfgo ->
        val keyFrames = qLightGroupInfgo.keyFrames.map { toLightKeyFrameInfo(it) }
            .asSequence()
            .withIndex()
            .map { it.index to it.value }
            .toMap()
        groupInfo[LedGroup.Logo] =
            com.quavorio.sdk.message.LightGroupInfo(qLightGroupInfgo.totalTime, keyFrames)
    }
    ring?.let { qLightGroupInfgo ->
        val keyFrames = qLightGroupInfgo.keyFrames.map { toLightKeyFrameInfo(it) }
            .asSequence()
            .withIndex()
            .map { it.index to it.value }
            .toMap()
        groupInfo[LedGroup.Ring] =
            com.quavorio.sdk.message.LightGroupInfo(qLightGroupInfgo.totalTime, keyFrames)
    }
    notch?.let { qLightGroupInfgo ->
        val keyFrames = qLightGroupInfgo.keyFrames.map { toLightKeyFrameInfo(it) }
            .asSequence()
            .withIndex()
            .map { it.index to it.value }
            .toMap()
        groupInfo[LedGroup.Notch] =
            com.quavorio.sdk.message.LightGroupInfo(qLightGroupInfgo.totalTime, keyFrames)
    }

    // enable true is sent as 1 and false as 0.
    return com.quavorio.sdk.message.LightFrameInfo(if(enable) 1 else 0, groupInfo)
}


/**
 * Splits the packed color into its three low bytes, highest first. For example, 0x12AB34 gives
 * 0x12, 0xAB and 0x34, and any bits above the low 24 are dropped.
 */
private fun toLightKeyFrameInfo(light: LightingFrame): LightKeyFrameInfo {
    return LightKeyFrameInfo(
        (light.color shr 16) and 0xff,
        (light.color shr 8) and 0xff,
        light.color and 0xff,
        light.effect.code,
        light.startSegment
    )
}


/**
 * Only filter is set, and every other AncSettings field keeps its default.
 */
internal fun AscInfo.toAncSettings(): AncSettings = AncSettings().also { it.filter = state.code }

/**
 * The arguments are positional, in the order aac, sbc, latency, latency2.
 */
internal fun com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo.toSmartSwitchInfo(): SmartSwitchInfo =  com.quavorio.sdk.message.SmartSwitchInfo(aac, sbc, latency, latency2)

/**
 * on true is sent as 1 and false as 0.
 */
internal fun SafeSoundInfo.toSafeSoundFeatureInfo(): SafeSoundFeatureInfo = SafeSoundFeatureInfo(if(on) 1 else 0)


/**
 * Builds the device clock payload from the current local time in the default time zone, with
 * fields narrowed to the SDK's Byte and Short types.
 */
internal fun Context.createSyncTime(): SyncTime {
    val cld = Calendar.getInstance()
    val year = cld.get(Calendar.YEAR).toShort()
    // Calendar months start at 0, so January becomes 1.
    val month = (cld[Calendar.MONTH] + 1).toByte()
    val date = cld[Calendar.DAY_OF_MONTH].toByte()
    val timeDisplayFormat = getDisplayTimeFormat()
    val hour = when (timeDisplayFormat) {
        // In 12-hour mode HOUR runs from 0 to 11, so 12:30 PM is sent as hour 0. In 24-hour mode
        // HOUR_OF_DAY runs from 0 to 23.
        TimeDisplayFormat.Hour12 -> cld[Calendar.HOUR]
        TimeDisplayFormat.Hour24 -> cld[Calendar.HOUR_OF_DAY]
    }.toByte()
    val minute = cld[Calendar.MINUTE].toByte()
    val second = cld[Calendar.SECOND].toByte()
    // Calendar's DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, and this list shifts it so
    // Monday is 1 and Sunday is 7. For example, Sunday gives index 0 and value 7, and Wednesday
    // (4) gives index 3 and value 3.
    val dayOfWeekMapping = listOf<Byte>(7, 1, 2, 3, 4, 5, 6)
    val dayOfWeek = dayOfWeekMapping[cld[Calendar.DAY_OF_WEEK] - 1]

    // The arguments are positional, from second up to year, followed by the format.
    return SyncTime(
        second,
        minute,
        hour,
        dayOfWeek,
        date,
        month,
        year,
        timeDisplayFormat
    )

}

private fun Context.getDisplayTimeFormat(): TimeDisplayFormat {
    // Reads the TIME_12_24 system setting as a string, which can be null when it is not set.
    val is24Hour = Settings.System.getString(
        this.applicationContext.contentResolver,
        Settings.System.TIME_12_24
    )
    // Only the exact value "12" selects 12-hour mode. "24", null or any other value gives 24-hour
    // mode.
    return if (is24Hour == "12") TimeDisplayFormat.Hour12 else TimeDisplayFormat.Hour24
}
