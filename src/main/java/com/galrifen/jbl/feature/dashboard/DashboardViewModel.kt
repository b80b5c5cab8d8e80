/*
 * Builds the dashboard screen state for one device, whose address comes from the navigation route
 * held in SavedStateHandle. Nine repository and use-case flows are merged by one combine into a
 * UiState that starts as Loading and is shared through stateIn while it has subscribers. The
 * rating check stores the last handled pid in the handle, and markRatingDialogDisplayed reads that
 * same key back. powerOff and markViewed share the _loading flag, so a call made while another is
 * running returns at once. init waits for a device version before it reports the device mid to
 * analytics.
 */
package com.galrifen.jbl.feature.dashboard

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.api.product.isSupportByConfig
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo
import com.galrifen.jbl.core.data.repository.device.DeviceConfigRepository
import com.galrifen.jbl.core.data.repository.device.DeviceInfoRepository
import com.galrifen.jbl.core.data.repository.device.GameChatBalanceRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.rating.RatingRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.internal.EDIT_PROFILE_COLORS
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import com.galrifen.jbl.core.domain.BatteryState
import com.galrifen.jbl.core.domain.BatteryUseCase
import com.galrifen.jbl.core.domain.GetAudioChannelUseCase
import com.galrifen.jbl.core.domain.GetProductCardOrderingUseCase
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.core.ui.utils.ColorId
import com.galrifen.jbl.feature.dashboard.analytics.analyticsDeviceMid
import com.galrifen.jbl.feature.dashboard.analytics.analyticsOobeOnDone
import com.galrifen.jbl.feature.dashboard.analytics.analyticsOobeOnLater
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.*
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class DashboardViewModel(
    private val deviceInfoRepository: DeviceInfoRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val deviceConfigRepository: DeviceConfigRepository,
    private val gameChatBalanceRepository: GameChatBalanceRepository,
    private val getProductUseCase: GetProductUseCase,
    private val getProductCardOrderingUseCase: GetProductCardOrderingUseCase,
    private val getAudioChannelUseCase: GetAudioChannelUseCase,
    private val batteryUseCase: BatteryUseCase,
    private val ratingRepository: RatingRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val debugConfigRepository: DebugConfigRepository,
    private val userProfileRepository: UserProfileRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {
    /**
     * Route arguments are decoded once, and the address is the key for every repository query in
     * this class.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    /**
     * Busy guard shared by powerOff and markViewed; it is not part of uiState, so the screen never
     * sees it.
     */
    private val _loading = MutableStateFlow(false)
    /**
     * Yields true only on the first emission of a new pid, so the trigger is logged once per pid
     * change rather than on every re-emission.
     */
    private val shouldShowRatingDialog = quantumDeviceRepository
        .selectPidByAddress(dashboard.address)
        .map { pid ->
            when {
                pid == null -> false
                // The pid was already handled in this saved state, so the dialog is not offered
                // again for it.
                handle.get<String?>(KEY_RATING_PID) == pid -> false
                else -> {
                    // Stored before logging so that markRatingDialogDisplayed can later attach the
                    // show event to this pid.
                    handle[KEY_RATING_PID] = pid
                    ratingRepository.logTrigger(pid)
                    ratingRepository.shouldShowRatingDialog(pid)
                }
            }
        }

    /**
     * Current product
     */
    private val product = flow {
        // Emits a single value; the !! throws when no product exists for the address, which fails
        // the whole combine.
        emit(getProductUseCase(dashboard.address)!!)
    }

    /**
     * Yields null while the debug toggle is off; otherwise the text is rebuilt on each firmware
     * version emission.
     */
    private val deviceInfo = combine(
        debugConfigRepository.showDeviceInfo,
        deviceInfoRepository.fullFirmwareVersion
    ) { showDeviceInfo, fwVer ->
        if (!showDeviceInfo) {
            return@combine null
        }
        val device = quantumDeviceRepository.selectByAddress(dashboard.address)!!
        buildDeviceInfo(device.mid, fwVer)
    }

    /**
     * With nine flows, combine hands the block an array, so each value is read by position and
     * cast.
     */
    val uiState = combine(
        product,
        getProductCardOrderingUseCase(dashboard.address),
        batteryUseCase(dashboard.address),
        deviceConfigRepository.getSetupVisible(dashboard.address),
        shouldShowRatingDialog,
        getAudioChannelUseCase(address = dashboard.address),
        gameChatBalanceRepository.getGameChatBalanceInfo(),
        deviceInfo,
        userProfileRepository.userProfile,
    ) {
        // Indices follow the argument order above, so reordering or inserting a flow means
        // renumbering these casts.
        val productInfo = it[0] as Product
        val cards = it[1] as List<String>
        val batteryState = it[2] as BatteryState
        val showOobe = it[3] as Boolean
        val shouldShowRatingDialog = it[4] as Boolean
        val audioChannel = it[5] as AudioChannel
        val gameChatBalanceInfo = it[6] as GameChatBalanceInfo
        val deviceInfo = it[7] as String?
        val profileMenu = it[8] as UserProfile?
        val device = quantumDeviceRepository.selectByAddress(address = dashboard.address)!!
        val isGameChatBalanceFeature = productInfo.isSupportByConfig("GameChatBalanceFeature")
        val userProfileManager = userProfileRepository.userProfileManager
        val selectedProfile = profileMenu?.selectedProfile
        // Falls back to an empty id when no profile is selected; a null lookup result leaves
        // profileMenu null.
        val activeProfile = userProfileManager.getProfile(selectedProfile?.id ?: "")?.let {
            ProfileMenu(
                id = it.profileId,
                name = it.profileName.value,
                color = it.color?.value ?: EDIT_PROFILE_COLORS[0].toUInt(),
                isPreset = userProfileManager.isPresetProfile(it.profileId)
            )
        }
        // gameChatBalanceEnable is passed as a fixed true, while only the percent comes from the
        // balance info.
        UiState.Success(
            address = dashboard.address,
            product = productInfo,
            pid = device.pid,
            mid = device.mid,
            audioChannel = audioChannel,
            cards = cards,
            supportOobeCards = productInfo.oobeConfig?.cards ?: emptyList(),
            batteryState = batteryState,
            showOobe = showOobe,
            hasGameChatBalanceCard = isGameChatBalanceFeature,
            gameChatBalanceEnable = true,
            gameChatBalancePercent = gameChatBalanceInfo.percent,
            shouldShowRatingDialog = shouldShowRatingDialog,
            deviceInfo = deviceInfo,
            profileMenu = activeProfile,
        )
    }.stateIn(
        viewModelScope,
        whileSubscribed,
        UiState.Loading
    )

    /**
     * A second tap while the power-off call is pending returns immediately instead of sending
     * another request.
     */
    fun powerOff() {
        if (_loading.value) {
            return
        }
        _loading.value = true
        viewModelScope.launch {
            deviceInfoRepository.powerOff()
            _loading.value = false
        }
    }

    /**
     * Does nothing when no pid has been stored yet, that is, before shouldShowRatingDialog has
     * handled a pid.
     */
    fun markRatingDialogDisplayed() {
        viewModelScope.launch {
            handle.get<String?>(KEY_RATING_PID)?.let {
                ratingRepository.logShowEvent(it)
            }
        }
    }

    /**
     * Hides the setup cards for this address in either case; done only selects which analytics
     * event is sent.
     */
    fun exitOobe(done: Boolean) {
        viewModelScope.launch {
            deviceConfigRepository.setSetupVisible(dashboard.address, false)
            if (done) {
                analyticsRepository.analyticsOobeOnDone()
            } else {
                analyticsRepository.analyticsOobeOnLater()
            }
        }
    }

    fun markViewed() {
        if (_loading.value) {
            return
        }
        _loading.value = true
        viewModelScope.launch {
            quantumDeviceRepository.markViewed(dashboard.address)
            _loading.value = false
        }
    }

    /**
     * A known mid is matched to the ColorId with the same code, and first throws if none matches;
     * a null mid uses Black. The result is "mid: <code>\ncolor: <description>\n", plus a blank
     * line and the firmware version when one is present.
     */
    private fun buildDeviceInfo(mid: Int?, fullFirmwareVersion: String?): String {
        val colorId = if (mid != null) {
            ColorId.entries.first {
                it.code == mid
            }
        } else {
            ColorId.Black
        }
        return buildString {
            append("mid: ").append(colorId.code).append('\n')
            append("color: ").append(colorId.description).append('\n')
            fullFirmwareVersion?.let {
                append('\n').append(it)
            }
        }
    }

    /**
     * Logs locally before forwarding, so the value sent can be traced in debug output.
     */
    private fun analyticsDeviceMid(mid: Int?) {
        logger.d("analyticsDeviceMid: mid=$mid")
        analyticsRepository.analyticsDeviceMid(mid)
    }

    /**
     * Loading is the initial value of uiState until every combined flow has emitted.
     */
    sealed interface UiState {
        data object Loading : UiState
        data class Success(
            val address: String,
            val product: Product,
            val pid: String?,
            val mid: Int?,
            val audioChannel: AudioChannel,
            val batteryState: BatteryState = BatteryState.HeadBandBatteryState(),
            val cards: List<String> = emptyList(),
            val showOobe: Boolean = false,
            val supportOobeCards: List<String> = emptyList(),
            val gameChatBalanceEnable: Boolean = true,
            val hasGameChatBalanceCard: Boolean = false,
            val gameChatBalancePercent: Float = 0.5f,
            val shouldShowRatingDialog: Boolean = false,
            val deviceInfo: String? = null,
            val profileMenu: ProfileMenu? = null,
        ) : UiState
    }

    /**
     * Active profile entry for the menu; color is an unsigned packed value taken from the profile
     * or the default palette.
     */
    data class ProfileMenu(
        val id: String,
        val name: String,
        val color: UInt,
        val isPreset: Boolean,
    )

    /**
     * A getter, so each log call builds a tagged Timber tree.
     */
    private val logger get() = Timber.tag(TAG)

    companion object {
        /**
         * Key under which the handled pid lives in SavedStateHandle.
         */
        private const val KEY_RATING_PID = "rating-pid.key"
        private const val TAG = "DashboardViewModel"
    }

    init {
        // Wait up to 10 seconds for the device version before reporting the device mid
        viewModelScope.launch {
            try {
                // Allows at most 10 one-second waits: count-- > 0 tests 10 down to 1, and the test
                // 0 > 0 ends the loop. Trace: if the version is still empty after about 10
                // seconds, the loop exits with count at -1. It stops earlier once the version is
                // non-empty or the scope is cancelled.
                var count = 10
                while (analyticsRepository.getDeviceVersion().isNullOrEmpty() && count-- > 0 && isActive) {
                    delay(1.seconds)
                    logger.d("device version is null wait  $count")
                }
                // The mid is reported whether or not a device version arrived within the wait.
                val device = quantumDeviceRepository.selectByAddress(dashboard.address)!!
                logger.d("device=$device")
                analyticsDeviceMid(
                    mid = device.mid,
                )
            } catch (e: Throwable) {
                // Any failure, including the !! above, is logged and not rethrown, so it never
                // reaches the screen.
                logger.e("analytics mid $e")
            }
        }
    }
}
