/*
 * Connects the app to a device through a Control object, translates app messages into Control
 * calls, and turns what the device reports into app Response objects. connect picks a Control
 * class from the device name, registers one shared listener, and opens a BT, BLE, SPP or USB link
 * depending on the config type. The listener does not act on callbacks itself. It pushes each one
 * into an unlimited actor channel, which handles them one at a time on appScope. For each received
 * message the actor converts the payload into zero or more Responses and passes them to every
 * registered DeviceConnectListener, along with a flag saying whether the current device name is in
 * lorvevelDeviceNames. Connection state lives in two state flows, status and config: connect sets
 * them, the Connected event advances status, the Disconnected event clears both, and currentDevice
 * exposes them.
 */
package com.galrifen.jbl.core.data.connect

import android.content.Context
import android.text.TextUtils
import com.quavorio.adapter.lorvevel.AhManager
import com.quavorio.bluetooth.ota.StoreListener
import com.quavorio.bluetooth.ota.UpgradeInfo
import com.quavorio.cmdctrl.Control
import com.quavorio.cmdctrl.ControlListener
import com.quavorio.cmdctrl.cst.ConnectType
import com.quavorio.sdk.cst.FirmwareType
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.BatteryInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.DeviceUnitBatteryInfo
import com.quavorio.sdk.message.EQSettings
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.EnumDeviceStatusType
import com.quavorio.sdk.message.EnvironmentNoiseInfo
import com.quavorio.sdk.message.GameChatBalanceInfo
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.HotWord
import com.quavorio.sdk.message.InEarInfo
import com.quavorio.sdk.message.LRBalanceInfo
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.LightFrameInfo
import com.quavorio.sdk.message.MicNotificationInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.MultiLangVoicePrompt
import com.quavorio.sdk.message.MyBudsInfo
import com.quavorio.sdk.message.NoiseSuppressionInfo
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.SealingInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import com.quavorio.sdk.message.SoundEffectInfo
import com.quavorio.sdk.message.Spatial3DInfo
import com.quavorio.sdk.message.StandbyMode
import com.quavorio.sdk.message.VoiceAwareInfo
import com.quavorio.sdk.utils.DeviceProtocol
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.OTAStatus
import com.galrifen.jbl.core.data.repository.connection.message.AscAdvancedInfoGetMessage
import com.galrifen.jbl.core.data.repository.connection.message.AscAdvancedInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.AscInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.AutoOffInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.BatteryInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.CheckingEnvironmentNoiseMessage
import com.galrifen.jbl.core.data.repository.connection.message.CheckingSealingMessage
import com.galrifen.jbl.core.data.repository.connection.message.EarCanalTestMessage
import com.galrifen.jbl.core.data.repository.connection.message.GestureInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.GetAutoStandbyModeList
import com.galrifen.jbl.core.data.repository.connection.message.GetCaseVersion
import com.galrifen.jbl.core.data.repository.connection.message.GetCurrentEqualizerMessage
import com.galrifen.jbl.core.data.repository.connection.message.GetFindMyBuds
import com.galrifen.jbl.core.data.repository.connection.message.GetFirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.message.GetInEarStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetLRBalanceStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetLightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.message.GetMicrophoneSettingInfo
import com.galrifen.jbl.core.data.repository.connection.message.GetMultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetMultiLangVoicePrompt
import com.galrifen.jbl.core.data.repository.connection.message.GetSafeSoundStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetSeriesNumber
import com.galrifen.jbl.core.data.repository.connection.message.GetSmartSwitchStatus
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
import com.galrifen.jbl.core.data.repository.connection.message.VoiceAwareInfoMessage
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.AutoPlayPauseInfo
import com.galrifen.jbl.core.data.repository.connection.model.CallStatus
import com.galrifen.jbl.core.data.repository.connection.model.CaseBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.CaseVersion
import com.galrifen.jbl.core.data.repository.connection.model.DeviceInfo
import com.galrifen.jbl.core.data.repository.connection.model.DongleVersion
import com.galrifen.jbl.core.data.repository.connection.model.EarCanalTestResult
import com.galrifen.jbl.core.data.repository.connection.model.FirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfos
import com.galrifen.jbl.core.data.repository.connection.model.HeadbandBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.OtaProgress
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SafeSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.SerialNumber
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType
import com.galrifen.jbl.core.data.repository.connection.model.TwsBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo.Effect
import com.galrifen.jbl.core.data.repository.connection.model.TwsStatus
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import kotlin.concurrent.withLock
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * Holds at most one live Control, in the control field. Device callbacks change state only inside
 * the eventChannel actor, while connect sets status and config on the caller's thread.
 */
@Suppress("NullAnnotationGroup")
internal class DeviceConnectRepositoryImpl @Inject constructor(
  @param:ApplicationContext private val context: Context,
  private val appScope: CoroutineScope,
  private val spHelper: SPHelper,
) : DeviceConnectRepository {

  /**
   * Set by connect and set back to null only by the Disconnected event. Every use goes through ?.,
   * so sendMessage, disconnect and the post-connect dashboard request all do nothing while it is
   * null.
   */
  private var control: Control? = null
  /**
   * One AhManager is shared by every Lorvevel Control that createControl builds.
   */
  private val ahManager = AhManager(context, appScope)

  /**
   * Guards connectListeners. Because the lock is reentrant, a listener that registers or
   * unregisters from inside one of its callbacks on the actor's thread can take it again without
   * blocking itself.
   */
  private val reentrantLock = ReentrantLock()
  /**
   * Being a set, registering the same listener twice keeps one entry, and that listener is
   * notified once per event. The default mutableSetOf keeps insertion order, which is the order in
   * which listeners are called.
   */
  private val connectListeners = mutableSetOf<DeviceConnectListener>()

  override fun registerDeviceConnectListener(listener: DeviceConnectListener) {
    reentrantLock.withLock {
      connectListeners.add(listener)
    }
  }

  override fun unregisterDeviceConnectListener(listener: DeviceConnectListener) {
    reentrantLock.withLock {
      connectListeners.remove(listener)
    }
  }

  /**
   * Non-null from the moment connect accepts a config until the Disconnected event. While it is
   * null the actor drops every incoming message, and currentDevice maps it to null.
   */
  private val _currentConfig = MutableStateFlow<ConnectConfig?>(null)
  /**
   * Goes from Idle to Connecting in connect, from Connecting to Connected in the Connected event,
   * and back to Idle in the Disconnected event. connect proceeds only from Idle, so a second
   * connect while Connecting or Connected is ignored.
   */
  private val _currentStatus = MutableStateFlow<ConnectStatus>(ConnectStatus.Idle)

  /**
   * Builds a new tagged tree on every access. It uses the same tag string as the literal
   * Timber.tag calls further down.
   */
  private val logger: Timber.Tree
    get() = Timber.tag("DeviceConnectRepository")

  /**
   * Loops over a persistent-list copy of the set, so a listener that changes the registrations
   * during its callback does not change this loop. The method takes no lock itself; every caller
   * in this file runs inside the actor's reentrantLock.withLock block.
   */
  private fun notifyResponse(isLorvevel: Boolean, response: Response) {
    connectListeners.toPersistentList().forEach { it.onResponse(isLorvevel, response) }
  }

  /**
   * This actor is the single consumer of everything the Control reports. Channel.UNLIMITED lets
   * the listener's trySend succeed without suspending while the actor is open. The for loop
   * handles events strictly in send order, so a Disconnected queued after some messages is applied
   * only after those messages have been dispatched.
   */
  @OptIn(ObsoleteCoroutinesApi::class)
  private val eventChannel = appScope.actor<ControlEvent>(capacity = Channel.UNLIMITED) {
    for (event in channel) {
      when (event) {
        is ControlEvent.Message -> reentrantLock.withLock {
          // Messages that arrive while no config is set, such as after a disconnect, are dropped.
          // Spaces are stripped the same way as in createControl, so both look up
          // lorvevelDeviceNames with the same key. The resulting flag is stored on the message
          // under lorvevel-device and passed to every listener with each response.
          val shortName = (_currentConfig.value ?: return@withLock).name.replace(" ", "")
          // This flag is the first argument of every notifyResponse below. It depends only on the
          // config name, so it stays the same for the whole connection.
          val isLorvevel = lorvevelDeviceNames.contains(shortName)
          // apply returns the same object, so msg and event.message are one message, and the
          // branches below use either name for it.
          val msg = event.message.apply {
            setExtraInfo("lorvevel-device", isLorvevel)
          }
          // Each ID either converts msgContent into one or more Responses or maps to Unit. For
          // Unit IDs the message is logged by controlListener, but no listener is notified.
          when (event.message.msgID) {
            MessageID.UNKNOWN -> Unit

            MessageID.DEVICE_ALL_STATUS -> Unit

            // msgContent here maps each DeviceInfoFeature to a value whose type depends on the
            // feature. Each block below looks up one feature, skips it when it is absent or of
            // another type, and otherwise sends one Response. A single message can therefore
            // produce anything from no responses to many, in the order written.
            MessageID.DEVICE_LIST_INFO -> {
              @Suppress("UNCHECKED_CAST") val data = msg.msgContent as Map<DeviceInfoFeature, Any>
              // DeviceInfo
              (data[DeviceInfoFeature.MACAddress] as? String)?.let {
                // An empty MAC produces no DeviceInfo at all. pid and msid are taken as they are
                // and may be null when missing or of another type.
                if (it.isNotEmpty()) {
                  // Uppercased so MACs from both message kinds compare equal, e.g. "a0:b1" becomes
                  // "A0:B1".
                  val macAddr = it.uppercase()
                  val pid = data[DeviceInfoFeature.ProductID] as? String
                  val msid = data[DeviceInfoFeature.ColorID] as? Int
                  val bleAddr = null
                  DeviceInfo(
                    macAddr = macAddr,
                    pid = pid,
                    msid = msid,
                    bleAddr = bleAddr,
                  )
                } else {
                  null
                }
              }?.let {
                // DeviceInfo is sent before all the other features of the same message.
                notifyResponse(isLorvevel, it)
              }
              // FirmwareVersion
              data[DeviceInfoFeature.FirmwareVersion].let {
                // A missing, non-String or empty value produces no FirmwareVersion; the
                // charging-case version below follows the same rule.
                if (it !is String || it.isEmpty()) {
                  return@let null
                }
                FirmwareVersion(version = it)
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // CaseVersion
              data[DeviceInfoFeature.ChargingCaseVer].let {
                if (it !is String || it.isEmpty()) {
                  return@let null
                }
                CaseVersion(version = it)
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // HeadbandBatteryStatus
              data[DeviceInfoFeature.HeadbandBatteryInfo].let {
                if (it !is DeviceUnitBatteryInfo) {
                  return@let null
                }
                // Example: charging 1 with level -1 gives HeadbandBatteryInfo(isCharging = true,
                // level = null). Any charging value other than 1 counts as not charging, and a
                // level of -1 becomes null.
                val isCharging = it.charging == 1
                val level = if (it.level != -1) it.level else null
                HeadbandBatteryInfo(isCharging = isCharging, level = level)
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // TwsBatteryStatus
              val twsBatteryStatusL = data[DeviceInfoFeature.TWSBatteryInfoLeftDevice].let {
                if (it !is DeviceUnitBatteryInfo) {
                  return@let null
                }
                it
              }
              val twsBatteryStatusR = data[DeviceInfoFeature.TWSBatteryInfoRightDevice].let {
                if (it !is DeviceUnitBatteryInfo) {
                  return@let null
                }
                it
              }
              // Sent when at least one side is present. A missing side reports isCharging false
              // and level null; for example, only left with charging 0 and level 80 gives
              // leftLevel 80 and rightLevel null.
              if (twsBatteryStatusL != null || twsBatteryStatusR != null) {
                val leftIsCharging = twsBatteryStatusL?.charging == 1
                val leftLevel = twsBatteryStatusL?.let { if (it.level != -1) it.level else null }
                val rightIsCharging = twsBatteryStatusR?.charging == 1
                val rightLevel = twsBatteryStatusR?.let { if (it.level != -1) it.level else null }
                TwsBatteryInfo(
                  leftIsCharging = leftIsCharging,
                  leftLevel = leftLevel,
                  rightIsCharging = rightIsCharging,
                  rightLevel = rightLevel,
                )
              } else {
                null
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // CaseBatteryStatus
              data[DeviceInfoFeature.CaseBatteryInfo].let {
                if (it !is DeviceUnitBatteryInfo) {
                  return@let null
                }
                // Same encoding as the other batteries: charging 1 means charging, and a level of
                // -1 becomes null.
                CaseBatteryInfo(
                  isCharging = it.charging == 1,
                  level = if (it.level != -1) it.level else null,
                )
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // MicBatteryStatus
              data[DeviceInfoFeature.MicBatteryLevel].let {
                // Only an Int counts. The level is passed on as it is, without the -1 check used
                // for the other batteries.
                if (it !is Int) {
                  return@let null
                }
                MicBatteryInfo(level = it)
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // MicrophoneInfo
              val micSettingsInfo = data[DeviceInfoFeature.DongleWirelessMicVoiceGain] as? MicSettingsInfo
              // Logged even when null; it is converted and sent only when present.
              logger.d("micSettingsInfo=$micSettingsInfo")
              micSettingsInfo?.let {
                notifyResponse(isLorvevel, it.toMicrophoneInfo())
              }
              // GameChatBalanceInfo
              data[DeviceInfoFeature.GameChatBalance].let {
                if (it !is GameChatBalanceInfo) {
                  return@let null
                }
                // Fully qualified because the SDK type imported here has the same simple name.
                // isOn is true only when the SDK field is 1.
                com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo(
                  isOn = it.isOn == 1,
                  level = it.level,
                )
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // VoiceAwareInfo
              data[DeviceInfoFeature.VoiceAwareSideTone].let {
                if (it !is VoiceAwareInfo) {
                  return@let null
                }
                it.toVoiceAwareInfo()
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // AutoOffInfo
              data[DeviceInfoFeature.AutoOff].let {
                if (it !is AutoOffInfo) {
                  return@let null
                }
                it.toAutoOffInfo()
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // TwsStatus
              data[DeviceInfoFeature.TWSChannelStatus].let {
                if (it !is Int) {
                  return@let null
                }
                // Only bit 0 of the channel status is read here. For example, 5 (binary 101) gives
                // isOn true and 4 gives false.
                TwsStatus(isOn = (it and 0x1) == 0x1)
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // CallStatus
              data[DeviceInfoFeature.CallStatus].let {
                if (it !is Int) {
                  return@let null
                }
                // Only the value 1 marks a call as active; 0 or any other Int gives false.
                CallStatus(isActive = it == 1)
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // SpatialSoundInfo
              data[DeviceInfoFeature.SpatialSound].let {
                if (it !is Spatial3DInfo) {
                  return@let null
                }
                it.toSpatialSoundInfo()
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // AutoPlayPauseInfo
              data[DeviceInfoFeature.AutoPlayPauseEnableStatus].let {
                if (it !is Int) {
                  return@let null
                }
                // Only 1 means on; this feature arrives as an Int here but as a Boolean under the
                // AUTO_PAUSE ID.
                AutoPlayPauseInfo(isOn = it == 1)
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // InEarInfo
              data[DeviceInfoFeature.InEarStatusIRTest].let {
                if (it !is InEarInfo) {
                  return@let null
                }
                it.toInEarInfo()
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // NoiseSuppressionInfo
              data[DeviceInfoFeature.NoiseSuppressionStatus].let {
                if (it !is NoiseSuppressionInfo) {
                  return@let null
                }
                it.toNoiseSuppressionInfo()
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // LedBrightnessInfo
              data[DeviceInfoFeature.DongleMicLEDBrightness].let {
                if (it !is LedBrightnessInfo) {
                  return@let null
                }
                it.toLedBrightnessInfo()
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // SoundEffectInfo
              data[DeviceInfoFeature.SoundEffect].let {
                if (it !is SoundEffectInfo) return@let null
                it.toSoundEffectInfo()
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              // TwsStatus and AudioChannelInfo
              data[DeviceInfoFeature.TWSChannelStatus].let {
                if (it !is Int) return@let null
                val enableTws = it and 0x01
                // shr and `and` are infix functions of equal precedence evaluated left to right,
                // so this is (it shr 1) and 1.
                val enableAudioChannel = it shr 1 and 0x01
                notifyResponse(isLorvevel, TwsStatus(isOn = enableTws == 0x01))
                AudioChannelInfo(
                  channel = AudioChannel.entries.find { e -> e.code == enableAudioChannel }
                    ?: AudioChannel.NoneChannel,
                )
              }?.let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.DEVICE_NAME -> Unit

            // Content for this ID must be an AncSettings. The as cast has no fallback, and the
            // same holds for every other hard cast on msgContent below.
            MessageID.ANC_STATUS -> {
              (msg.msgContent as AncSettings).toAscInfo().let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.ADVANCED_ANC_STATUS -> {
              (msg.msgContent as AdvanceAncSettings).toAscAdvancedInfo().let {
                notifyResponse(isLorvevel, it)
              }
            }

            // The Boolean content maps straight to isOn, unlike the Int 1/0 form of the same
            // setting inside DEVICE_LIST_INFO.
            MessageID.AUTO_PAUSE -> {
              msg.msgContent.let {
                it as Boolean
              }.let {
                AutoPlayPauseInfo(isOn = it)
              }.let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.AUTO_POWER_OFF -> Unit

            // The Int payload is converted by toMultiAiStatus, the same conversion used for the
            // multi-AI field of DEV_STATUS.
            MessageID.MULTI_AI_STATUS -> {
              msg.msgContent.let {
                it as Int
              }.toMultiAiStatus().let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.A2DP_STATUS -> Unit

            MessageID.FIND_ME_STATUS -> {
              // The content must be a MyBudsInfo; it is converted and sent unchanged in one
              // response.
              notifyResponse(isLorvevel, (msg.msgContent as MyBudsInfo).toFindMyBudsInfo())
            }

            MessageID.TWS_STATUS -> {
              msg.msgContent.let {
                it as Boolean
              }.let {
                TwsStatus(isOn = it)
              }.let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.SEALING_STATUS -> {
              (msg.msgContent as SealingInfo).toSealingInfo().let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.SYNC_CRC_STATUS -> Unit

            // The firmware version is sent even when it is empty, unlike the DEVICE_LIST_INFO
            // path, which skips empty strings.
            MessageID.DEVICE_INFO -> {
              val deviceData = msg.msgContent as HmDevice
              FirmwareVersion(
                version = deviceData.firmwareVer,
              ).let {
                notifyResponse(isLorvevel, it)
              }
              val macAddr = deviceData.deviceMAC?.uppercase()
              // A null or empty MAC skips DeviceInfo, but the firmware version above has already
              // been sent.
              if (!macAddr.isNullOrEmpty()) {
                // Empty pid, mid and BLE address strings become null rather than being passed on;
                // a non-empty pid is uppercased.
                val pid = deviceData.devicePid?.takeIf { it.isNotEmpty() }?.uppercase()
                // msid is kept only when the string is non-empty and all digits, so "12" becomes
                // 12, while "1A" or "" become null.
                val msid = deviceData.deviceMid?.takeIf {
                  it.isNotEmpty() && TextUtils.isDigitsOnly(it)
                }?.toInt()
                val bleAddr = deviceData.bleAddress?.takeIf { it.isNotEmpty() }
                DeviceInfo(
                  macAddr = macAddr,
                  pid = pid,
                  msid = msid,
                  bleAddr = bleAddr,
                ).let {
                  notifyResponse(isLorvevel, it)
                }
              }
            }

            // One battery message produces three responses in this order: both earbud sides from
            // the master and slave fields, the case from the box fields, and a headband reading
            // that reuses the master fields. Every level or voltage of -1 becomes null.
            MessageID.BATTERY_STATUS -> {
              val batteryData = msg.msgContent as BatteryInfo
              TwsBatteryInfo(
                leftIsCharging = batteryData.isMasterCharging,
                leftLevel = batteryData.masterLevel.takeIf { it != -1 },
                leftVoltage = batteryData.masterVoltage.takeIf { it != -1 },
                rightIsCharging = batteryData.isSlaveCharging,
                rightLevel = batteryData.slaveLevel.takeIf { it != -1 },
                rightVoltage = batteryData.slaveVoltage.takeIf { it != -1 },
              ).let {
                notifyResponse(isLorvevel, it)
              }
              CaseBatteryInfo(
                isCharging = batteryData.isBoxCharging,
                level = batteryData.boxLevel.takeIf { it != -1 },
              ).let {
                notifyResponse(isLorvevel, it)
              }
              HeadbandBatteryInfo(
                isCharging = batteryData.isMasterCharging,
                level = batteryData.masterLevel.takeIf { it != -1 },
              ).let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.IN_EAR_STATUS -> {
              // The content must be an InEarInfo; the same conversion is used for in-ear data
              // inside DEVICE_LIST_INFO and DEV_STATUS.
              notifyResponse(isLorvevel, (msg.msgContent as InEarInfo).toInEarInfo())
            }

            MessageID.SMART_SWITCH_STATUS -> {
              msg.msgContent.let {
                it as SmartSwitchInfo
              }.let {
                val aac = it.aac
                val sbc = it.sbc
                val sublatency1 = it.latency
                // Only Lorvevel devices supply a second latency. For all others, 0xFFFF is sent in
                // its place.
                val sublatency2 = if (isLorvevel) it.latency2 else 0xFFFF
                com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo(
                  aac = aac,
                  sbc = sbc,
                  sublatency1 = sublatency1,
                  sublatency2 = sublatency2,
                )
              }.let {
                notifyResponse(isLorvevel, it)
              }
            }

            // The value of the SDK channel is matched against AudioChannel codes, and unknown
            // values become NoneChannel.
            MessageID.AUDIO_CHANNEL_STATUS -> {
              msg.msgContent.let {
                it as com.quavorio.sdk.message.AudioChannelInfo
              }.channel.let {
                AudioChannel.entries.find { e -> e.code == it.value } ?: AudioChannel.NoneChannel
              }.let {
                AudioChannelInfo(channel = it)
              }.let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.FIRMWARE_STATUS -> {
              // Keys are firmware types, and each non-empty string produces its own response:
              // headset as FirmwareVersion, dongle as DongleVersion, case as CaseVersion. Absent
              // or empty entries produce nothing.
              @Suppress("UNCHECKED_CAST") val firmwareTypeMapData = msg.msgContent as Map<FirmwareType, String>
              firmwareTypeMapData[FirmwareType.Headset]?.takeIf { it.isNotEmpty() }?.let {
                FirmwareVersion(version = it)
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              firmwareTypeMapData[FirmwareType.Dongle]?.takeIf { it.isNotEmpty() }?.let {
                DongleVersion(version = it)
              }?.let {
                notifyResponse(isLorvevel, it)
              }
              firmwareTypeMapData[FirmwareType.Case]?.takeIf { it.isNotEmpty() }?.let {
                CaseVersion(version = it)
              }?.let {
                notifyResponse(isLorvevel, it)
              }
            }

            // The String content is wrapped as is, with no empty check.
            MessageID.SERIAL_NUMBER_STATUS -> {
              msg.msgContent.let {
                it as String
              }.let {
                SerialNumber(value = it)
              }.let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.FACTORY_RESET_STATUS -> Unit

            MessageID.FUNCTION_BUTTON_STATUS -> Unit

            MessageID.TOUCH_PANEL_STATUS -> Unit

            MessageID.ANC_SUB_MODES -> Unit

            MessageID.CASE_VERSION -> {
              // Unlike the map-based paths, this CaseVersion is sent even when the string is
              // empty.
              notifyResponse(isLorvevel, CaseVersion(version = msg.msgContent as String))
            }

            MessageID.SERIES_NUMBER -> Unit

            MessageID.DEVICE_ACK -> Unit

            MessageID.DEV_ACK_ANC -> Unit

            MessageID.DEV_ACK_AA -> Unit

            MessageID.DEV_ACK_PRESET_EQ -> Unit

            MessageID.DEV_BYE -> Unit

            MessageID.DEV_FIN_ACK -> Unit

            MessageID.ANALYTICS_INFO_DATA -> Unit

            MessageID.PERSONIFY_ENABLE_AND_DJ_PRESET_IDX_HEADER -> Unit

            MessageID.PERSONIFI_MODE_AND_HEARING_TEST_MODE_HEADER -> Unit

            MessageID.PERSONIFI_MODE_AND_HEARING_TEST_MODE_STATUS_HEADER -> Unit

            MessageID.PERSONIFY_HEARING_AND_TEST_MODE -> Unit

            MessageID.ANC_TUNING -> Unit

            // All three gesture IDs carry a List of SDK GestureInfo. Each element is converted
            // keeping only gestureId and actionId, and an empty list still produces a GestureInfos
            // response.
            MessageID.GESTURE_CONTROL,
            MessageID.GESTURE_STATUS,
            MessageID.GESTURE_CONTROL_IN_BATCH,
              -> {
              @Suppress("UNCHECKED_CAST")
              notifyResponse(
                isLorvevel,
                GestureInfos(
                  (msg.msgContent as List<GestureInfo>).map {
                    it.run {
                      com.galrifen.jbl.core.data.repository.connection.model.GestureInfo(
                        gestureId = gestureId,
                        actionId = actionId,
                      )
                    }
                  },
                ),
              )
            }

            // All three voice-prompt IDs carry the same MultiLangVoicePrompt payload and produce
            // the same response type.
            MessageID.REQ_VOICE_PROMPTS_STATUS,
            MessageID.LANG_VOICE_STATUS,
            MessageID.MULTI_LANG_VOICE_PROMPT,
              -> {
              (msg.msgContent as MultiLangVoicePrompt).toMultiLangVoicePrompt().let {
                notifyResponse(isLorvevel, it)
              }
            }

            // The vaType and hot-word status are copied field by field into the app model of the
            // same name.
            MessageID.HOT_WORD_MODE -> {
              msg.msgContent.let {
                it as HotWord
              }.let {
                val vaType = it.vaType
                val hotmodeStatus = it.hotWordStatus
                com.galrifen.jbl.core.data.repository.connection.model.HotWord(
                  vaType = vaType,
                  hotmodeStatus = hotmodeStatus,
                )
              }.let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.FUNC_BUTTON_CONTROL -> Unit

            // devStatus.type is an Int compared with enum ordinals, so the match depends on the
            // ordinal order of EnumDeviceStatusType. ALL_STATUS sends multi-AI status and TWS
            // status, with TWS on only when twsStatus is 1. IN_EAR_STATUS sends in-ear info only
            // when it is non-null, and any other type sends nothing.
            MessageID.DEV_STATUS -> {
              msg.msgContent.let {
                it as HmDevice
              }.let {
                val type = it.devStatus.type
                if (type == EnumDeviceStatusType.ALL_STATUS.ordinal) {
                  notifyResponse(isLorvevel, it.devStatus.multiAi.toMultiAiStatus())
                  notifyResponse(isLorvevel, TwsStatus(isOn = it.devStatus.twsStatus == 1))
                } else if (type == EnumDeviceStatusType.IN_EAR_STATUS.ordinal) {
                  it.devStatus.inEarInfo?.let { inEarInfo ->
                    notifyResponse(isLorvevel, inEarInfo.toInEarInfo())
                  }
                }
              }
            }

            MessageID.SET_AUTO_OFF_POWER_STATUS -> Unit

            MessageID.SET_ANC_SETTINGS -> Unit

            MessageID.SET_BLE_BROADCAST_CRC -> Unit

            MessageID.CLEAN_ANALYTICS_INFO_DATA -> Unit

            MessageID.AA_MODE -> Unit

            MessageID.OTA_UPGRADE_STATUS -> Unit

            MessageID.FUNCTION_CONTROL -> Unit

            MessageID.PERSONIFI_TEST_MODE_STATUS -> Unit

            MessageID.CONNECT_STATUS -> Unit

            MessageID.SET_GESTURE_CONTROL -> Unit

            MessageID.SHUT_DOWN -> Unit

            MessageID.SET_VOICE_AWARE_STATUS -> Unit

            MessageID.VOICE_AWARE_STATUS,
            MessageID.REQ_VOICE_AWARE_STATUS,
              -> {
              // Both the push and the request-reply ID carry a VoiceAwareInfo and produce the same
              // response.
              notifyResponse(isLorvevel, (msg.msgContent as VoiceAwareInfo).toVoiceAwareInfo())
            }

            MessageID.PERSONIFI_VOLUME -> Unit

            MessageID.SET_VOICE_PROMPTS_STATUS -> Unit

            MessageID.CALL_STATUS -> {
              notifyResponse(
                isLorvevel,
                CallStatus(
                  isActive = (msg.msgContent as Int) == 1,
                ),
              )
            }

            MessageID.DEV_ACK_AUTO_OFF -> Unit

            MessageID.REQ_DEVICE_MULTI_STATUS -> Unit

            MessageID.DONGLE_PAIRING -> Unit

            MessageID.SWITCH_DONGLE -> Unit

            MessageID.STAND_ALONE_MIC_STATUS -> Unit

            MessageID.SPATIAL_3D -> {
              // The content must be a Spatial3DInfo, converted with the same function used in
              // DEVICE_LIST_INFO.
              notifyResponse(isLorvevel, (msg.msgContent as Spatial3DInfo).toSpatialSoundInfo())
            }

            MessageID.EAR_TIPS_TYPE -> Unit

            MessageID.SPEAK_TO_CHAT_STATUS -> Unit

            MessageID.LOW_EQ_COMPENSATION_STATUS -> Unit

            MessageID.PSAP_STATUS -> Unit

            MessageID.PERSONIFI2_STATUS -> Unit

            // A category of 202 produces no response. Every other category is converted to
            // equalizer settings and sent.
            MessageID.EQ_SETTINGS2 -> {
              (msg.msgContent as EQSettings2).let {
                if (it.category == 202) {
                  return@let null
                }
                it.toEqualizerSettings()
              }?.let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.CHARGING_CASE_DISPLAY_STATUS -> Unit

            MessageID.CHARGING_CASE_FEATURE_STATUS -> Unit

            // Only a status of 1 counts as on.
            MessageID.SAFE_SOUND_STATUS -> {
              SafeSoundInfo(
                isOn = (msg.msgContent as SafeSoundFeatureInfo).status == 1,
              ).let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.SET_DEVICE_TIME_STATUS -> Unit

            MessageID.SET_EQ_SETTINGS2 -> Unit

            // isOn is true only for 1, and the level is passed through unchanged.
            MessageID.LR_BALANCE_STATUS -> {
              msg.msgContent.let {
                it as LRBalanceInfo
              }.let {
                LeftRightSoundBalanceInfo(
                  isOn = it.isOn == 1,
                  level = it.level,
                )
              }.let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.ANALYTICS_INFO_DATA_V2 -> Unit

            MessageID.CASE_NOTIFICATION_STATUS -> Unit

            MessageID.PRESERVE_SETTINGS_STATUS -> Unit

            MessageID.AUDIO_LIMITER_STATUS -> Unit

            MessageID.CHAT_OPTIMIZER_STATUS -> Unit

            // The content must be an EnvironmentNoiseInfo, sent once converted.
            MessageID.ENVIRONMENT_CHECKING -> {
              notifyResponse(
                isLorvevel,
                (msg.msgContent as EnvironmentNoiseInfo).toEnvironmentNoiseInfo(),
              )
            }

            // Only the value 0x03 sets isForeign; every other Int gives false.
            MessageID.EAR_CANAL_TEST_CHECKING -> {
              notifyResponse(
                isLorvevel,
                EarCanalTestResult(
                  isForeign = (msg.msgContent as Int) == 0x03,
                ),
              )
            }

            MessageID.SET_MULTI_LANG_STATUS -> Unit

            MessageID.SHUT_DOWN_DEVICE -> Unit

            MessageID.SMART_CASE_INFO -> Unit

            MessageID.SMART_CASE_FEATURE -> Unit

            MessageID.RESET_GESTURE_STATUS -> Unit

            MessageID.SET_GESTURE_STATUS -> Unit

            MessageID.DEL_CUSTOMIZE_SCREEN_SAVER -> Unit

            MessageID.MIC_SETTINGS_STATUS -> Unit

            MessageID.AUDIO_SOURCE_STATUS -> Unit

            MessageID.CONNECT_TO_DEVICE -> Unit

            MessageID.PAIR_TO_DEVICE -> Unit

            MessageID.SCAN_TO_DEVICE -> Unit

            MessageID.MIC_LEVEL_STATUS -> Unit

            MessageID.MIC_EFFECT_STATUS -> Unit

            MessageID.MIC_VOLUME_STATUS -> Unit

            MessageID.REQ_ANALYTICS_INFO_DATA -> Unit

            MessageID.PREPARE_CHARGING_CASE_OTA -> Unit

            MessageID.DELETE_BT_DEVICE -> Unit

            MessageID.AUDIO_INFO_STATUS -> Unit

            MessageID.START_PREPARE_OTA -> Unit

            MessageID.STOP_PREPARE_OTA -> Unit

            MessageID.SOUND_EFFECT_INFO_STATUS -> {
              msg.msgContent.let {
                it as SoundEffectInfo
              }.toSoundEffectInfo().let {
                notifyResponse(isLorvevel, it)
              }
            }

            // These three IDs carry either an Int or a list of StandbyMode, so the branch checks
            // which one it got first.
            MessageID.SET_STANDBY_MODE,
            MessageID.REQ_STANDBY_MODE,
            MessageID.STANDBY_MODE_LIST,
              -> {
              if (msg.msgContent !is Int) {
                @Suppress("UNCHECKED_CAST") val standbyModeList = msg.msgContent as MutableList<StandbyMode>
                // Defaults to NormalMode. The loop stops at the first entry with modeStatus 1 and
                // takes its mode; if that entry's mode is null, the default stays. Example:
                // [NormalMode with status 0, another mode with status 1] ends on the other mode
                // and reports KeepAncMode.
                var standbyType = StandbyMode.ModeType.NormalMode.ordinal
                for (standbyMode in standbyModeList) {
                  if (standbyMode.modeStatus == 1) {
                    standbyMode.mode?.let { standbyType = it.ordinal }
                    break
                  }
                }
                Timber.tag("DeviceConnectRepository").d(
                  "onReceived STANDBY_MODE_LIST standbyType: $standbyType",
                )
                // Any selected mode other than NormalMode is reported as KeepAncMode.
                val response = if (standbyType == StandbyMode.ModeType.NormalMode.ordinal) {
                  StandbyModeType.NormalMode
                } else {
                  StandbyModeType.KeepAncMode
                }
                notifyResponse(isLorvevel, response)
              } else {
                // In the Int form, 1 means NormalMode and every other value means KeepAncMode, the
                // reverse of the usual 1-means-on pattern elsewhere.
                val response = if ((msg.msgContent as Int) == 1) {
                  StandbyModeType.NormalMode
                } else {
                  StandbyModeType.KeepAncMode
                }
                notifyResponse(isLorvevel, response)
                Timber.tag("DeviceConnectRepository").d(
                  "onReceived STANDBY_MODE standbyType: $response",
                )
              }
            }

            MessageID.SILENT_NOW_STATUS -> Unit

            MessageID.ACCESSORY_ADDRESS -> Unit

            MessageID.MIC_GAIN_STATUS -> Unit

            MessageID.NOISE_SUPPRESSION_STATUS -> {
              msg.msgContent.let {
                it as NoiseSuppressionInfo
              }.toNoiseSuppressionInfo().let {
                notifyResponse(isLorvevel, it)
              }
            }

            // The content must be a MicNotificationInfo, sent once converted.
            MessageID.MIC_NOTIFICATION_STATUS -> {
              msg.msgContent.let {
                it as MicNotificationInfo
              }.toMicNotificationInfo().let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.CANCEL_RECEIVE_LE_AUDIO -> Unit

            MessageID.RECEIVE_LE_AUDIO -> Unit

            MessageID.LE_AUDIO_STATUS -> Unit

            MessageID.SCAN_LE_AUDIO_BROADCAST -> Unit

            MessageID.STOP_SCAN_LE_AUDIO_BROADCAST -> Unit

            MessageID.BT_PAIRING -> Unit

            MessageID.AUTO_OFF_INFO_STATUS -> {
              msg.msgContent.let {
                it as AutoOffInfo
              }.toAutoOffInfo().let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.HI_RES_AUDIO_STATUS -> Unit

            // Same conversion as the LED brightness feature inside DEVICE_LIST_INFO.
            MessageID.LED_BRIGHTNESS -> {
              msg.msgContent.let {
                it as LedBrightnessInfo
              }.toLedBrightnessInfo().let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.LIGHT_FRAME_INFO_STATUS -> {
              msg.msgContent.let {
                it as LightFrameInfo
              }.toLightFrameInfo().let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.SURROUND_CONTROL_MODE -> Unit

            // Same mapping as the game/chat balance feature inside DEVICE_LIST_INFO: isOn only for
            // 1, with the level copied.
            MessageID.GAME_CHAT_BALANCE_LEVEL -> {
              msg.msgContent.let {
                it as GameChatBalanceInfo
              }.let {
                com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo(
                  isOn = it.isOn == 1,
                  level = it.level,
                )
              }.let {
                notifyResponse(isLorvevel, it)
              }
            }

            // Logged before conversion, matching the microphone feature path in DEVICE_LIST_INFO.
            MessageID.MIC_SETTINGS_INFO -> {
              msg.msgContent.let {
                it as MicSettingsInfo
              }.also {
                logger.d("micSettingsInfo=$it")
              }.toMicrophoneInfo().let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.LIGHT_STATE -> Unit

            MessageID.LIGHT_ANIMATION -> Unit

            MessageID.LIGHT_ANIMATION_KEY_FRAMES -> Unit

            MessageID.HEAD_TRACKER_STATUS -> Unit

            // An Int that matches no State code is reported as Off.
            MessageID.SPATIAL_SOUND_STATUS -> {
              msg.msgContent.let {
                it as Int
              }.let { code ->
                SpatialSoundInfo.State.entries.find { it.code == code } ?: SpatialSoundInfo.State.Off
              }.let {
                SpatialSoundInfo(state = it)
              }.let {
                notifyResponse(isLorvevel, it)
              }
            }

            MessageID.MANUAL_ANC_COMPENSATION_STATUS -> Unit

            // The content must be an OTAStatus; progress percentages arrive separately under
            // OTA_PROGRESS.
            MessageID.OTA_STATUS -> {
              notifyResponse(isLorvevel, (msg.msgContent as OTAStatus).toOtaStatus())
            }

            // Progress may arrive as a Float or an Int. A Float is truncated toward zero, so 42.9
            // becomes 42.
            MessageID.OTA_PROGRESS -> {
              val progress = if (msg.msgContent is Float) {
                (msg.msgContent as Float).toInt()
              } else {
                msg.msgContent as Int
              }
              notifyResponse(
                isLorvevel,
                OtaProgress(
                  percentage = progress,
                ),
              )
            }

            MessageID.EQ_STATUS -> {
              (msg.msgContent as EQSettings).categoryId
            }

            // None of the remaining IDs in this when produces a response.
            MessageID.RUNNING_EQ_STATUS -> Unit

            MessageID.COMBINED_EQ_STATUS -> Unit

            MessageID.PRESET_EQ -> Unit

            MessageID.SET_NOTIFICATION_EQ -> Unit

            MessageID.WRITE_HM_COMMAND -> Unit

            MessageID.HM_FMM_CONFIG_LEFT -> Unit

            MessageID.HM_FMM_CONFIG_RIGHT -> Unit

            MessageID.HM_FMM_SUPPORTED_OPERATION_LIST -> Unit

            MessageID.HM_SERIAL_NUMBER -> Unit

            MessageID.INIT -> Unit

            MessageID.START_SCAN -> Unit

            MessageID.STOP_SCAN -> Unit

            MessageID.A2DP_ON_FOUND -> Unit

            MessageID.BLE_ON_FOUND -> Unit

            MessageID.SET_CURRENT_DEVICE -> Unit

            MessageID.ON_CRC_STATUS -> Unit

            MessageID.START_BLE_SCAN -> Unit

            MessageID.STOP_BLE_SCAN -> Unit

            MessageID.REQUEST_PERMISSION -> Unit

            MessageID.LE_AUDIO_SOURCE_STATUS -> Unit

            MessageID.SAFE_LISTENING -> Unit

            MessageID.HM_REMOVE_FMM_CONFIG -> Unit

            MessageID.MSG_AUDIO_BROADCAST_START_SCAN -> Unit

            MessageID.MSG_AUDIO_BROADCAST_SELECT -> Unit

            MessageID.MSG_AUDIO_BROADCAST_PLAY -> Unit

            MessageID.MSG_AUDIO_BROADCAST_STOP_PLAY -> Unit

            MessageID.MSG_AUDIO_BROADCAST_STOP_SCAN -> Unit

            MessageID.MSG_AUDIO_BROADCAST_GET_STATE -> Unit

            MessageID.MSG_AUDIO_BROADCAST_SET_BROADCAST_CODE -> Unit

            MessageID.MSG_DEVICE_INFO_LIST_PROTOCOL4 -> Unit
          }
        }

        is ControlEvent.Connected -> {
          // The connected callback is accepted only while a connect is in progress.
          if (_currentStatus.value != ConnectStatus.Connecting) continue
          // Status changes before the listeners are told, so a listener that reads it in
          // onConnected already sees Connected.
          _currentStatus.value = ConnectStatus.Connected
          reentrantLock.withLock {
            connectListeners.toPersistentList().forEach { it.onConnected() }
          }
          // delay suspends the actor, so events that arrive during these 100 ms wait in the
          // channel. After that, the Control is asked for all dashboard values.
          delay(100)
          control?.getAllDashboardCommands()
        }

        is ControlEvent.Disconnected -> {
          // Unlike Connected, this event is not filtered by status. Clearing the config first
          // makes the actor drop any later messages. The Control is then disconnected, its
          // listener removed and the reference dropped, all before listeners hear onDisconnected,
          // so a connect called from inside onDisconnected starts from Idle with no old Control.
          _currentStatus.value = ConnectStatus.Idle
          _currentConfig.value = null
          control?.disconnect()
          control?.unregisterListener(controlListener)
          control = null
          reentrantLock.withLock {
            connectListeners.toPersistentList().forEach { it.onDisconnected() }
          }
        }
      }
    }
  }

  /**
   * Emits again only when the config changes, reading the status at that moment. A later change of
   * status alone, such as Connecting to Connected, emits nothing. connect sets status to
   * Connecting before setting the config, so the emission for a new config carries Connecting. A
   * null config maps to null.
   */
  override val currentDevice = _currentConfig
    .map {
      if (it == null) {
        null
      } else {
        DeviceConnectRepository.CurrentDevice(
          config = it,
          status = _currentStatus.value,
        )
      }
    }

  /**
   * Each callback only logs and hands the event to eventChannel, so state changes and listener
   * work happen on the actor coroutine rather than on the Control's callback thread, in the order
   * the sends happen.
   */
  private val controlListener = object : ControlListener {
    override fun onReceived(hmDevice: HmDevice, msg: BaseMessage) {
      Timber.tag("DeviceConnectRepository").i("controlListener onReceived: msg=$msg")
      // With unlimited capacity, trySend fails only once the actor's channel is closed; the result
      // is logged and not retried.
      val result = eventChannel.trySend(ControlEvent.Message(hmDevice, msg))
      Timber.tag("DeviceConnectRepository").i("controlListener onReceived: send=$result, msg=${msg.msgID}")
    }

    override fun onConnected(hmDevice: HmDevice) {
      Timber.tag("DeviceConnectRepository").i("controlListener onConnected: device=$hmDevice")
      val result = eventChannel.trySend(ControlEvent.Connected(hmDevice))
      Timber.tag("DeviceConnectRepository").i("controlListener onConnected: send=$result, device=$hmDevice")
    }

    override fun onDisconnected(hmDevice: HmDevice, throwable: Throwable?) {
      Timber.tag("DeviceConnectRepository").i("controlListener onDisconnected: device=$hmDevice, throwable=$throwable")
      val result = eventChannel.trySend(ControlEvent.Disconnected(hmDevice, throwable))
      Timber.tag("DeviceConnectRepository").i(
        buildString {
          append("controlListener onDisconnected:")
          append(" send=$result, device=$hmDevice, throwable=$throwable")
        },
      )
    }
  }

  override fun connect(config: ConnectConfig) {
    logger.d("connect: config=$config")
    // Ignored unless status is Idle. The Control class is chosen from config.name by
    // createControl, and the shared controlListener is registered before the connect call.
    if (_currentStatus.value != ConnectStatus.Idle) {
      return
    }
    _currentStatus.value = ConnectStatus.Connecting
    _currentConfig.value = config
    control = createControl(config.name)
    control?.registerListener(controlListener)
    when (config) {
      is ConnectConfig.Lorvevel -> {
        // Lorvevel devices use ConnectType.BT with an empty product ID; the address and name come
        // from the config.
        control?.connect(
          ConnectType.BT,
          context,
          config.address,
          config.name,
          "",
        )
      }

      is ConnectConfig.Bluetooth -> {
        // Bluetooth configs go through an explicit HmDevice. The same address is used as both MAC
        // and BLE address, the product ID is empty, the mid is "0", SPP is the preferred protocol,
        // and the TLINK_SPP_UUID constant is attached as extra info under its own name.
        val data = HmDevice().apply {
          deviceName = config.name
          deviceMAC = config.address
          bleAddress = config.address
          devicePid = ""
          deviceMid = "0"
          crc = null
          preferredProtocol = DeviceProtocol.PROTOCOL_SPP
          setExtraInfo("TLINK_SPP_UUID", TLINK_SPP_UUID)
        }
        control?.connect(context, data)
      }

      is ConnectConfig.Ble -> {
        // BLE is the only config type that passes both a real address and a pid.
        control?.connect(
          ConnectType.BLE,
          context,
          config.address,
          config.name,
          config.pid,
        )
      }

      is ConnectConfig.Usb -> {
        // USB connects reuse ConnectType.BT, with an empty address and the config's pid.
        control?.connect(
          ConnectType.BT,
          context,
          "",
          config.name,
          config.pid,
        )
      }
    }
  }

  override fun disconnect() {
    // Only asks the Control to disconnect. Status, config and the Control reference are reset only
    // in the actor's Disconnected branch. Does nothing when no Control exists.
    control?.disconnect()
  }

  /**
   * Translates one app Message into one or more Control calls, converting app models into SDK
   * types on the way. Every call uses control?., so with no Control the message is dropped without
   * error. This method returns nothing; results reach callers only through listener callbacks made
   * by the actor.
   */
  override fun sendMessage(message: Message) {
    logger.d("sendMessage: baseControl=$control message=$message")
    when (message) {
      // Branches without `is` match a single object by equality; the others match a class.
      BatteryInfoMessage -> {
        control?.getBatteryInfo()
      }

      is GestureInfoMessage -> {
        // The TWS connect status is requested before the gesture status of the given type.
        control?.getTwsConnectStatus()
        control?.getGestureStatus(message.type)
      }

      is VoiceAwareInfoMessage -> {
        // enable is derived from level: a level of 0 or below sends enable false, while level 3,
        // for example, sends enable true with level 3.
        message.let {
          VoiceAwareInfo(
            enable = it.level > 0,
            level = it.level,
          )
        }.let {
          control?.setVoiceAware(it)
        }
      }

      is ReqVoiceAwareStatus -> {
        control?.reqVoiceAwareStatus()
      }

      is AutoOffInfoMessage -> {
        // When enabled, sends 1 and the minutes as a Float, e.g. 30 becomes (1, 30f); minutes must
        // then be non-null, or !! throws. When disabled, sends 0 and -1f and ignores minutes.
        control?.setAutoPowerOffStatus(
          enableAutoPowerOffStatus = if (message.enable) 1 else 0,
          autoPowerOffTime = if (message.enable) {
            message.minutes!!.toFloat()
          } else {
            -1f
          },
        )
      }

      is ResetGestureStatus -> {
        control?.resetGestureStatus(message.gesture)
      }

      is SetGestureStatus -> {
        control?.setGestureStatus(
          isOn = message.isOn,
          gestureInfos = message.list.map {
            // Each app gesture becomes an SDK GestureInfo keeping its on flag, gesture ID and
            // action ID.
            GestureInfo(
              isOn = it.on,
              gestureId = it.gestureId,
              actionId = it.actionId,
            )
          },
        )
      }

      is GetLRBalanceStatus -> {
        control?.getLRBalanceStatus()
      }

      is SetLRBalanceStatus -> {
        control?.setLRBalanceStatus(
          lrBalanceInfo = message.lrBalanceInfo.let {
            // Booleans become 1 or 0 for the SDK here, as in the other setters below.
            LRBalanceInfo(
              isOn = if (it.enable) 1 else 0,
              level = it.level,
            )
          },
        )
      }

      is GetSafeSoundStatus -> {
        control?.getSafeSoundStatus()
      }

      is SetSafeSoundStatus -> {
        // Goes from the app Boolean to SafeSoundInfo and then through toSafeSoundFeatureInfo to
        // the SDK type.
        control?.setSafeSoundStatus(
          safeSoundFeatureInfo = message.on.let {
            SafeSoundInfo(isOn = it)
          }.let {
            toSafeSoundFeatureInfo(safeSoundInfo = it)
          },
        )
      }

      is GetFindMyBuds -> {
        control?.getFindMyBuds()
      }

      is SetFindMyBuds -> {
        // Only the beeping type's code is sent.
        control?.setFindMyBuds(message.beepingType.code)
      }

      is SetEqualizerMessage -> {
        val preset = message.equalizerSettings
        // The app preset is converted to EQSettings2 before sending; reads use getEQSettings2,
        // which matches the EQ_SETTINGS2 branch of the actor.
        control?.setEQSettings2(preset.toEQSettings2())
      }

      GetCurrentEqualizerMessage -> {
        control?.getEQSettings2()
      }

      is SwitchDongleSource -> {
        control?.switchDongleSource()
      }

      is GetMultiAIStatus -> {
        control?.getMultiAIStatus()
      }

      is ReqHotWordMode -> {
        control?.reqHotWordMode()
      }

      is SetMultiAIStatus -> {
        // Only the status code is sent, the same code the actor reads back through
        // toMultiAiStatus.
        control?.setMultiAIStatus(message.status.code)
      }

      is LightFrameInfoSetMessage -> {
        control?.setLightFrameInfo(message.info.toLightFrameInfo())
      }

      is SpatialSoundInfoSetMessage -> {
        control?.setSpatialSoundStatus(message.state.code)
      }

      is AscInfoSetMessage -> control?.setAncSetting(message.ascInfo.toAncSettings(), 1)

      is AscAdvancedInfoSetMessage -> try {
        message.ascAdvancedInfo.toAdvanceAncSettings().run {
          logger.d("sendMessage set asc=$this source=${message.ascAdvancedInfo}")
          control?.setAdvanceAnc(this)
        }
      } catch (e: Throwable) {
        logger.e(e, "Failed to request asc advanced info")
      }

      is GetAutoStandbyModeList -> {
        control?.getAutoStandbyModeList()
      }

      GetFirmwareVersion -> {
        control?.getFirmwareVersion()
      }

      GetCaseVersion -> {
        control?.getCaseVersion()
      }

      GetSeriesNumber -> {
        control?.getSeriesNumber()
      }

      AscAdvancedInfoGetMessage -> {
        control?.getAdvanceAnc()
      }

      CheckingEnvironmentNoiseMessage -> {
        control?.environmentNoiseChecking()
      }

      is SetHotWordMode -> {
        // The voice-assistant type and hot-word status go to the Control unchanged.
        control?.setHotWordMod(message.vaType, message.hotmodeStatus)
      }

      is SetAutoStandbyModeList -> {
        control?.setAutoStandbyModeList(message.standbyModes)
      }

      is SetAutoPlayPauseStatus -> {
        control?.setAutoPlayPauseStatus(if (message.enable) 1 else 0)
      }

      is GetInEarStatus -> {
        control?.getInEarStatus()
      }

      CheckingSealingMessage -> {
        control?.getSealingStatus()
      }

      EarCanalTestMessage -> {
        control?.earCanalTesting()
      }

      is MicrophoneInfoSetMessage -> {
        // Builds the SDK microphone settings from the enable flag as 1 or 0 plus the level.
        control?.setMicSettingsInfo(
          MicSettingsInfo(
            isOn = if (message.enable) 1 else 0,
            level = message.level,
          ),
        )
      }

      is NoiseSuppressionInfoSetMessage -> {
        control?.setNoiseSuppression(
          info = message.info.let {
            NoiseSuppressionInfo(
              enable = if (it.enable) 1 else 0,
              level = it.level,
            )
          },
        )
      }

      is SoundEffectInfoSetMessage -> {
        // Each app Effect maps to the SDK sound-effect type of the same name, with enable sent as
        // 1 or 0.
        control?.setSoundEffectStatus(
          info = message.info.let {
            SoundEffectInfo(
              enable = if (it.enable) 1 else 0,
              effect = when (it.effect) {
                Effect.Standard -> SoundEffectInfo.SoundEffectType.Standard
                Effect.TrebleBoost -> SoundEffectInfo.SoundEffectType.TrebleBoost
                Effect.BassBoost -> SoundEffectInfo.SoundEffectType.BassBoost
                Effect.Studio -> SoundEffectInfo.SoundEffectType.Studio
                Effect.Professional -> SoundEffectInfo.SoundEffectType.Professional
              },
            )
          },
        )
      }

      is LedBrightnessInfoSetMessage -> {
        control?.setLedBrightness(
          ledBrightnessInfo = message.info.let {
            LedBrightnessInfo(
              isOn = if (it.enable) 1 else 0,
              level = it.level,
            )
          },
        )
      }

      is SetSmartSwitchStatus -> {
        // Converted by toSmartSwitchInfo into the SDK type before sending.
        control?.setSmartSwitchStatus(message.smartSwitchInfo.toSmartSwitchInfo())
      }

      is GetSmartSwitchStatus -> {
        control?.getSmartSwitchStatus()
      }

      is GetVoicePromptStatus -> {
        control?.getVoicePromptStatus()
      }

      is GetMultiLangVoicePrompt -> {
        control?.getMultiLangVoicePrompt()
      }

      is SetVoicePromptStatus -> {
        control?.setVoicePromptStatus(
          info = message.multiLangVoicePrompt.toMultiLangVoicePrompt(),
        )
      }

      is HeadbandOtaMessage -> {
        // The StoreListener forwards both preference calls to spHelper, so whatever the OTA
        // process stores is kept there. UpgradeInfo is built positionally from the app's
        // upgradeInfo, so the argument order must match the SDK constructor.
        control?.startOta(
          message.checkAi,
          message.deviceProtocol,
          object : StoreListener {
            override fun putPreference(key: String, value: Any?) {
              spHelper.putPreference(key, value)
            }

            override fun getPreference(key: String, defaultValue: Any?): Any? = spHelper.getPreference(key, defaultValue)
          },
          message.upgradeInfo.run {
            UpgradeInfo(
              message.upgradeInfo.mac,
              message.upgradeInfo.breakPoint,
              message.upgradeInfo.fwVersion,
              message.upgradeInfo.onlineVersion,
              message.upgradeInfo.filePath,
              message.upgradeInfo.otaSpeedType,
              message.upgradeInfo.firmwareType,
              message.upgradeInfo.extra,
            )
          },
        )
      }

      HeadbandOtaCancelMessage -> {
        // Stops a running OTA started by HeadbandOtaMessage.
        control?.stopOTA()
      }

      SetFactoryReset -> {
        control?.setFactoryReset()
      }

      PairDongle -> {
        control?.pairDongle()
      }

      PowerOffMessage -> {
        control?.shutDown()
      }

      GetLightFrameInfo -> {
        control?.getLightFrameInfo()
      }

      GetMicrophoneSettingInfo -> {
        control?.getMicSettingsInfo()
      }
    }
  }

  /**
   * The Control class is looked up by the name without spaces, so "Foo Bar 2" and "FooBar2" share
   * an entry. Lorvevel classes need a public constructor taking AhManager, and they all receive the
   * shared ahManager. The other classes need a public no-argument constructor. A missing entry
   * throws NullPointerException carrying both forms of the name.
   */
  private fun createControl(name: String): Control {
    // The same space-stripping as in the actor's lookup, so both use one key for a given name.
    val shortName = name.replace(" ", "")
    return controlMap[shortName]?.let {
      if (lorvevelDeviceNames.contains(shortName)) {
        it.getConstructor(AhManager::class.java).newInstance(ahManager)
      } else {
        it.getConstructor().newInstance()
      }
    } ?: run {
      throw NullPointerException("name=$name, shortName=$shortName")
    }
  }

  companion object {
    /**
     * The same string that the logger property and the literal Timber.tag calls use.
     */
    private const val TAG = "DeviceConnectRepository"

    /**
     * Passed only with Bluetooth configs, as extra info under the key TLINK_SPP_UUID.
     */
    private const val TLINK_SPP_UUID = "0CF12D31-FAC3-4553-BD80-D6832E7B3850"
  }
}
