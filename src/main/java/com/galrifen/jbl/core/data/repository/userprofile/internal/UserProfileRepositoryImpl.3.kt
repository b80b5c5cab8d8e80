package com.galrifen.jbl.core.data.repository.userprofile.internal

import android.app.Application
import com.galrifen.jbl.core.coroutines.DefaultDispatcher
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.event.SyncState
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeaturesProcessorFactory
import com.galrifen.jbl.core.data.repository.userprofile.helper.SetPropertyToDeviceHelper
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleUserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.temp.TempUserProfile
import com.galrifen.jbl.core.data.util.NetworkMonitor
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.UserProfileConfig
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(
    binds = [
        UserProfileRepository::class,
        UserProfileRepositoryLink::class,
    ],
)
/**
 * Koin creates one instance, and it is returned for both UserProfileRepository and
 * UserProfileRepositoryLink. The Lazy dependencies are resolved only on first .value, such as
 * deviceManager in init.
 */
class UserProfileRepositoryImpl(
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher,
    @Qualifier(DefaultDispatcher::class) private val defaultDispatcher: CoroutineDispatcher,
    private val appScope: CoroutineScope,
    private val accountRepository: AccountRepository,
    private val productRepository: ProductRepository,
    private val userProfileManager: UserProfileManager,
    private val tempUserProfileManager: TempUserProfileManager,
    private val equalizerManager: Lazy<EqualizerManager>,
    private val deviceManager: Lazy<DeviceManager>,
    private val lightingRepository: Lazy<LightingRepository>,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val setupPropertyToDeviceHelper: SetPropertyToDeviceHelper,
    private val featuresProcessorFactory: FeaturesProcessorFactory,
    private val application: Application,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val networkMonitor: NetworkMonitor,
    private val json: Json,
) : UserProfileRepository, UserProfileRepositoryLink {
    /**
     * These references are read once, at construction, from the managers.
     */
    private val templateUserProfile = userProfileManager.templateUserProfile

    private val userPresetProfile: StateFlow<UserProfile> = userProfileManager.userPresetProfile
    private val userProfile = userProfileManager.userProfile
    private val tempUserProfile = tempUserProfileManager.tempUserProfile
    /**
     * This stays null until a remote profile is stored.
     */
    private val _remoteUserProfile = MutableStateFlow<com.galrifen.jbl.core.account.model.UserProfile?>(null)
    private val remoteUserProfile: StateFlow<com.galrifen.jbl.core.account.model.UserProfile?> =
        _remoteUserProfile.asStateFlow()

    // ops 数据
    private val _userOperationData = MutableStateFlow<UserOperationData?>(null)
    private val userOperationData: Flow<UserOperationData?> = _userOperationData.asStateFlow()

    // 云端同步
    private val cloudSync: Flow<Boolean> = quantumPreferencesDataSource.userData.map {
        it.userProfileCloudSyncEnabled
    }

    private val isProcessedOverride: Flow<Boolean> = quantumPreferencesDataSource.userData.map {
        it.isProcessedOverride
    }

    private val syncedTime: Flow<Map<String, Long>> =
        quantumPreferencesDataSource.userData.map { it.syncedTime }
    private val savedTime: Flow<Map<String, Long>> =
        quantumPreferencesDataSource.userData.map { it.savedTime }

    private val showSwitchingTips: Flow<Boolean> =
        quantumPreferencesDataSource.userData.map { it.showUserProfileSwitchingTips }

    private val syncedResult: Flow<Set<String>> =
        quantumPreferencesDataSource.userData.map { it.syncedResult }

    private val switchingTipsState: Flow<UserProfileConfig.SwitchingTipsState> =
        quantumPreferencesDataSource.userData.map { it.switchingTipsState }

    /**
     * The state starts idle, so isSameAsDevice is computed by comparison until a sync begins.
     */
    private val _syncState = MutableStateFlow<SyncState>(SyncState.SyncIdle)
    private val syncState: Flow<SyncState> = _syncState.asStateFlow()

    private val _isAppLaunched = MutableStateFlow(false)
    private val isAppLaunched = _isAppLaunched.asStateFlow()

    /**
     * The initial state is disconnected, so no device condition is emitted until a connection is
     * recorded.
     */
    private val _isDeviceConnected = MutableStateFlow(DeviceConnectState(false, null, null))
    private val isDeviceConnected = _isDeviceConnected.asStateFlow()

    /**
     * The first access blocks the calling thread until the IDs are loaded. Kotlin's default lazy
     * is synchronized, so the load runs once even with concurrent callers.
     */
    private val allPresetEqualizerIds: Lazy<Set<String>> = lazy {
        runBlocking {
            loadPresetEqualizerIds()
        }
    }

    private val allPresetLightingIds: Lazy<Set<String>> = lazy {
        runBlocking {
            loadPresetLightingIds()
        }
    }

    /**
     * 启动和设备连接条件下的事件
     *
     * - AppInitUserProfile(首次启动时)
     * - DeviceConnected / EmptyDevice(设备连接时)
     */
    private val appConditionEvents: Flow<AppCondition> = merge(
        isAppLaunched
            .filter { it }
            .take(1)
            .map { AppCondition.AppInitUserProfile },
        // 设备连接
        isDeviceConnected.filter { it.isDeviceConnected }.map { it ->
            val deviceConnectState = it
            // DeviceConnected is emitted only when both selectedProductName and firstConnected are
            // non-null. For example, a name with a null firstConnected makes the inner let yield
            // null, so the elvis falls through to EmptyDevice.
            it.selectedProductName?.let {
                deviceConnectState.selectedProductName?.let { productName ->
                    deviceConnectState.firstConnected?.let {
                        AppCondition.DeviceConnected(
                            productName,
                            deviceConnectState.firstConnected,
                        )
                    }
                }
            } ?: run {
                AppCondition.EmptyDevice
            }
        },
    )

    // 备份目录
    private val fileBackupDir = File(application.filesDir, "userprofile_backup").apply {
        // The directory is created while the object is constructed, before any backup is written.
        if (!exists()) {
            mkdirs()
        }
    }

    // 日志目录
    private val fileLogDir = File(
        application.getExternalFilesDir(null) ?: application.filesDir,
        "logs",
    ).apply {
        // The base is the external files dir, or the internal filesDir when external storage
        // returns null.
        if (!exists()) {
            mkdirs()
        }
    }

    /**
     * Every Event is handled here one at a time, in the order it was sent, on ioDispatcher. The
     * capacity is unlimited, so senders never wait for the previous event to finish.
     */
    private val userProfileChannel: SendChannel<Event> = appScope.actor<Event>(
        context = ioDispatcher,
        capacity = Channel.UNLIMITED,
    ) {
        for (event in channel) {
            Timber.tag(TAG).i("userProfile responseChannel event:$event")
            try {
                val start = System.currentTimeMillis()
                syncProcessEvent(event)
                val cost = System.currentTimeMillis() - start
                Timber.tag(TAG)
                    .d("syncProcessEvent=%s cost=%sms", event::class.java.simpleName, cost)
            } catch (th: Throwable) {
                Timber.tag(TAG).e(th, "userProfileChannel: event=%s", event)
            }
        }
    }

    // LocalAndPresetData 是基础流
    private val localAndPresetUserProfile: Flow<LocalAndPresetData> = getUserProfile().combine(
        getUserPresetProfile(),
    ) { localUserProfile, presetUserProfile ->
        LocalAndPresetData(
            localUserProfile = localUserProfile,
            presetUserProfile = presetUserProfile,
        )
    }.flowOn(ioDispatcher)

    /**
     * Nothing is emitted until all four sources have produced a value. Recently used ids with no
     * matching profile are dropped by the mapNotNull below, and the rest keep the recently-used
     * order.
     */
    private val simpleUserProfile: Flow<SimpleUserProfile> = combine(
        localAndPresetUserProfile,
        getTempUserProfile(),
        getRecentlyUserProfiles(),
        getSyncState(),
    ) { localAndPresetData, tempUserProfile, recentlyUserProfiles, syncState ->
        val presetUserProfile = localAndPresetData.presetUserProfile
        val localUserProfile = localAndPresetData.localUserProfile
        val allProfiles = localUserProfile?.profileItems ?: emptyList()
        Timber.tag(TAG)
            .d(
                "simpleUserProfile.combine: allProfiles=%s",
                allProfiles.size,
            )

        // 1. 转换为 SimpleProfileItem
        val allSimpleProfiles = allProfiles.map { profileItem ->
            val isPreset = getUserProfileManager().isPresetProfile(profileItem.profileId)
            val presetProfile =
                presetUserProfile?.profileItems?.find { it.profileId == profileItem.profileId }

            // A preset with no matching entry in presetUserProfile is compared against an empty
            // device list. isModified can be true only for presets, never for custom profiles.
            val isChanged =
                !MergeHelper.compareProfileDevices(profileItem.devices, presetProfile?.devices ?: emptyList())
            val isNotDefaultButChanged = isPreset && isChanged

            // A name or colour from the temp profile's base config overrides the stored one. The
            // colour falls back to EDIT_PROFILE_COLORS[0] when neither is set.
            SimpleProfileItem(
                id = profileItem.profileId,
                sourceId = profileItem.sourceId,
                name = tempUserProfile?.profileBaseConfigs?.find { it.id == profileItem.profileId }?.name
                    ?: profileItem.profileName.value,
                profileItem.profileName.value,
                backgroundColor = tempUserProfile?.profileBaseConfigs?.find { it.id == profileItem.profileId }?.color
                    ?: profileItem.color?.value ?: (EDIT_PROFILE_COLORS[0]).toUInt(),
                isSystem = isPreset,
                isModified = isNotDefaultButChanged,
                createTime = profileItem.createTime ?: 0L,
            )
        }

        // 2. 构建索引（后续 O(1) 查询）
        val profileIdMap = allSimpleProfiles.associateBy { it.id }

        // 3. 最近使用的配置（O(1) 查询）
        val recentlyProfiles = recentlyUserProfiles
            .mapNotNull { profileId ->
                profileIdMap[profileId]
            }

        // 4. 选中的配置
        val selectedItem =
            allProfiles.find { it.profileId == localUserProfile?.selectedProfile?.id }
        // While syncing, the selection is reported as matching the device, so no mismatch is shown
        // for a half-applied state.
        val isSame = when (syncState) {
            is SyncState.Syncing -> true
            else -> tempAndLocalIsSame(tempUserProfile, allProfiles, selectedItem)
        }

        // If the selected id is missing from the list, the last profile is used instead. With no
        // profiles at all, a placeholder with an empty id and zero colour is returned.
        val selectedSimpleItem = if (allSimpleProfiles.isNotEmpty()) {
            allSimpleProfiles.find { it.id == selectedItem?.profileId } ?: allSimpleProfiles.last()
        } else {
            SimpleProfileItem(
                id = "",
                sourceId = "",
                name = "",
                "",
                backgroundColor = 0.toUInt(),
                isSystem = false,
                isModified = false,
                createTime = 0,
            )
        }

        SimpleUserProfile(
            selectProfile = selectedSimpleItem,
            isSameAsDevice = isSame,
            userProfiles = recentlyProfiles,
            allUserProfiles = allSimpleProfiles,
        )
    }.flowOn(ioDispatcher)

    // 初始化监听
    private val singleThreadContext: ExecutorCoroutineDispatcher = newSingleThreadContext("MySingleThread")
    /**
     * A null equalizer item is ignored. Otherwise the change is queued as a ResponseWarpEvent with
     * the flag set to true.
     */
    private val onEqualizerChangedListener =
        EqualizerManager.OnEqualizerChangedListener { productName, equalizerItem ->
            equalizerItem?.let {
                Timber.tag(TAG).d(
                    "onEqualizerChangedListener: productName=%s, equalizerItem=%s",
                    productName,
                    equalizerItem.name,
                )
                val equalizerSettings = equalizerItem.toEqualizerSettings()

                trySendEvent(
                    Event.ResponseWarpEvent(
                        productName,
                        equalizerSettings,
                        true,
                    ),
                )
            }
        }

    init {
        // Only Activated counts as launched. distinctUntilChanged stops repeated states from
        // rewriting the flag, and appConditionEvents takes just the first true, so
        // AppInitUserProfile fires once per instance.
        appScope.launch {
            deviceManager.value.appState
                .map {
                    when (it) {
                        DeviceManager.AppState.Activated -> true
                        else -> false
                    }
                }
                .distinctUntilChanged().collect {
                    _isAppLaunched.value = it
                    Timber.tag(TAG)
                        .d("appScope AppState Changed => isAppLaunched=%s", _isAppLaunched.value)
                }
        }

        // Condition events are collected on one dedicated thread, so an AppInit or device event is
        // handled fully before the next one starts.
        appScope.launch(
            singleThreadContext,
        ) {
            getAppConditionEvents().collect(
                appConditionCollector(this@UserProfileRepositoryImpl),
            )
        }

        appScope.launch {
            runCatching {
                Timber.tag(TAG).d("---end----test/backup_remote_userprofile.json")
            }.onFailure { th ->
                Timber.tag(TAG).e(th, "init test")
            }
        }
    }

    companion object {
        private const val TAG = "UserProfileRepository"
    }
}
