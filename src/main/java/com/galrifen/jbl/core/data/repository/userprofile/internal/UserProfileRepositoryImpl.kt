/*
 * Keeps user profiles in step across three copies, a temp edit copy, the locally saved profile and
 * the cloud profile, and applies the selected profile to the connected device. Many public calls
 * wrap an Event with a CompletableDeferred, post it through trySendEvent to one actor on the IO
 * dispatcher and await it, so posted events run one at a time in send order. Syncing merges temp
 * into local, then local with remote, pushes the result and rewrites local and temp from it. State
 * shared between these paths is _syncState, _userOperationData and the stored ETag, saved times
 * and sync flags.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import android.app.Application
import com.galrifen.jbl.core.account.UserProfileNotFoundException
import com.galrifen.jbl.core.account.model.SelectedProfile
import com.galrifen.jbl.core.account.model.SelectedProfile as AccountSelectedProfile
import com.galrifen.jbl.core.account.model.UserProfile as AccountUserProfile
import com.galrifen.jbl.core.account.model.UserProfile as RemoteUserProfile
import com.galrifen.jbl.core.account.model.UserProfileWithETag
import com.galrifen.jbl.core.coroutines.DefaultDispatcher
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.api.product.isLorvevel
import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.event.Operation
import com.galrifen.jbl.core.data.repository.userprofile.event.SetState
import com.galrifen.jbl.core.data.repository.userprofile.event.SyncState
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeaturesProcessorFactory
import com.galrifen.jbl.core.data.repository.userprofile.helper.EqualizerHelper
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.deviceId2Pid
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingLighting
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingsEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.LightingHelper
import com.galrifen.jbl.core.data.repository.userprofile.helper.SetPropertyToDeviceHelper
import com.galrifen.jbl.core.data.repository.userprofile.helper.VerifyJson
import com.galrifen.jbl.core.data.repository.userprofile.helper.generateProfileNameForDuplicating
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper
import com.galrifen.jbl.core.data.repository.userprofile.helper.provideJsonConfig
import com.galrifen.jbl.core.data.repository.userprofile.helper.toContent
import com.galrifen.jbl.core.data.repository.userprofile.model.ActionStruct
import com.galrifen.jbl.core.data.repository.userprofile.model.PassParams
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileColor
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileName
import com.galrifen.jbl.core.data.repository.userprofile.model.RetryResult
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncSuccessState
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncUserProfileResult
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileOverrideEvent
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileReplace
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileType
import com.galrifen.jbl.core.data.repository.userprofile.model.exception.GetRemoteUserProfileException
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleUserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.temp.TempUserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingsEqualizer
import com.galrifen.jbl.core.data.util.NetworkMonitor
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.LightingKeyFrames
import com.galrifen.jbl.core.model.data.UserProfileConfig
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.Lazy
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper.toLocalUserProfile
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper.toRemoteProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper.toRemoteUserProfile

/**
 * One Koin singleton serves both UserProfileRepository and UserProfileRepositoryLink, so callers
 * through either interface reach the same event actor, state flows and backup directory; each
 * instance would start its own actor and its own collectors in init.
 */
@Single(
    binds = [
        UserProfileRepository::class,
        UserProfileRepositoryLink::class,
    ],
)
/**
 * equalizerManager, deviceManager and lightingRepository arrive as Lazy and are resolved on first
 * read: equalizerManager through the delegated property further down, the other two through
 * .value, and for deviceManager that first read happens in a coroutine launched from init rather
 * than in the constructor. json defaults to provideJsonConfig() and encodes every backup this
 * class writes, and decodes the cached remote backup when it is read back.
 */
class UserProfileRepositoryImpl(
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher,
    @Qualifier(DefaultDispatcher::class) internal val defaultDispatcher: CoroutineDispatcher,
    private val appScope: CoroutineScope,
    private val accountRepository: AccountRepository,
    private val productRepository: ProductRepository,
    override val userProfileManager: UserProfileManager,
    override val tempUserProfileManager: TempUserProfileManager,
    equalizerManager: Lazy<EqualizerManager>,
    private val deviceManager: Lazy<DeviceManager>,
    internal val lightingRepository: Lazy<LightingRepository>,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val setupPropertyToDeviceHelper: SetPropertyToDeviceHelper,
    private val featuresProcessorFactory: FeaturesProcessorFactory,
    private val application: Application,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val networkMonitor: NetworkMonitor,
    private val json: Json = provideJsonConfig(),
) : UserProfileRepository, UserProfileRepositoryLink {
    /**
     * These are the managers' own flows, exposed as they are, so a .value read here sees exactly
     * what the manager last published; the merge paths and tempAndLocalIsSame read .value as the
     * current state, while simpleUserProfile collects them.
     */
    override val templateUserProfile = userProfileManager.templateUserProfile

    /**
     * The preset profile decides what counts as a preset in the merge helpers,
     * delUnSelectedPresetProfile, buildLocalUserprofile and getCustomProfileItemMaxSize; while it
     * is null those places use an empty list, or 12 as the preset count.
     */
    override val userPresetProfile: StateFlow<UserProfile?> = userProfileManager.userPresetProfile
    override val userProfile = userProfileManager.userProfile
    /**
     * The temp copy is where edits land first, through the UpdateTemp events;
     * mergeTempAndLocalUserProfile moves them into the saved profile, and resetTempUserProfile
     * rebuilds temp from the saved profile, dropping them.
     */
    override val tempUserProfile = tempUserProfileManager.tempUserProfile
    /**
     * Holds the last cloud profile that mergeLocalAndRemoteUserProfile fetched or read from its
     * tagged backup; it is written there just before the merge and nowhere else in this class, so
     * it stays null until a merge gets that far.
     */
    private val _remoteUserProfile = MutableStateFlow<com.galrifen.jbl.core.account.model.UserProfile?>(null)
    override val remoteUserProfile: StateFlow<com.galrifen.jbl.core.account.model.UserProfile?> =
        _remoteUserProfile.asStateFlow()

    // ops 数据
    private val _userOperationData = MutableStateFlow<UserOperationData?>(null)
    /**
     * Non-null while the user must pick which custom profiles to keep: mergeLocalRemoteAndPush
     * sets it when the merged profile has more custom items than getCustomProfileItemMaxSize
     * allows, and processUserOperationMergeFinish clears it after a successful push. A failed push
     * leaves it set.
     */
    override val userOperationData: Flow<UserOperationData?> = _userOperationData.asStateFlow()

    // 云端同步
    override val cloudSync: Flow<Boolean> = quantumPreferencesDataSource.userData.mapToBoolean().stateIn(
        appScope,
        SharingStarted.Eagerly,
        true,
    )

    /**
     * Saved and synced times are maps keyed by customer id. This class writes saved time only
     * under "default" and synced time under the signed-in customer id;
     * getLocalUserProfileSavedTime reads the "default" entry back, and tryUserProfileOverride
     * compares it with the saved profile's updateTime.
     */
    override val syncedTime: Flow<Map<String, Long>> =
        SyncedTimeFlow(quantumPreferencesDataSource.userData)
    override val savedTime: Flow<Map<String, Long>> =
        SavedTimeFlow(quantumPreferencesDataSource.userData)

    override val showSwitchingTips: Flow<Boolean> =
        ShowSwitchingTipsFlow(quantumPreferencesDataSource.userData)

    /**
     * The synced result is written per customer by saveSyncResult and by the override handlers;
     * each emission is logged before collectors receive it.
     */
    override val syncedResult: Flow<Set<String>> =
        SyncedResultFlow(quantumPreferencesDataSource.userData).onEach {
            logger.d("repo syncedResult=%s", it)
        }

    override val switchingTipsState: Flow<UserProfileConfig.SwitchingTipsState> =
        SwitchingTipsStateFlow(quantumPreferencesDataSource.userData)

    /**
     * Syncing is set at the start of tryUserProfileOverride, mergeTempAndLocalUserProfile,
     * syncUserProfile and retryMergeLocalRemoteUserProfileAndPushToRemote, and set back to
     * SyncIdle by resetSyncState or by direct assignment. While it is Syncing, simpleUserProfile
     * reports isSame as true without comparing temp and local.
     */
    private val _syncState = MutableStateFlow<SyncState>(SyncState.SyncIdle)
    override val syncState: Flow<SyncState> = _syncState.asStateFlow()

    /**
     * Only enterApp writes this flag; appConditionEvents passes its true value through filterTrue
     * into AppLaunchedFlow, so the AppLaunched condition depends on enterApp being called, not on
     * construction.
     */
    private val _isAppLaunched = MutableStateFlow(false)
    private val isAppLaunched = _isAppLaunched.asStateFlow()

    /**
     * Internal so code handed this instance, such as the collector started in init, can write it;
     * appConditionEvents feeds its values through filterConnected into DeviceConnectedFlow. The
     * initial value is not connected, with no address or name.
     */
    internal val _isDeviceConnected = MutableStateFlow(DeviceConnectState(false, null, null))
    private val isDeviceConnected = _isDeviceConnected.asStateFlow()

    /**
     * Built on first read with runBlocking, which blocks the reading thread until
     * AllPresetEqualizerIdsLoader finishes; isPresetEqualizer reads it from a suspend function, so
     * its first call blocks whatever thread runs that coroutine, and later reads return the cached
     * set without loading again.
     */
    override val allPresetEqualizerIds: Lazy<Set<String>> = lazy {
        runBlocking {
            AllPresetEqualizerIdsLoader(this@UserProfileRepositoryImpl).load()
        }
    }

    /**
     * Same one-time blocking load as allPresetEqualizerIds, for the lighting preset ids that
     * isPresetLighting checks.
     */
    override val allPresetLightingIds: Lazy<Set<String>> = lazy {
        runBlocking {
            AllPresetLightingIdsLoader(this@UserProfileRepositoryImpl).load()
        }
    }

    /**
     * 启动和设备连接条件下的事件
     *
     * - AppLaunched(首次启动时, once enterApp has set isAppLaunched)
     * - DeviceConnected(设备连接时)
     */
    private val appConditionEvents: Flow<AppCondition> = merge(
        AppLaunchedFlow(isAppLaunched.filterTrue()),
        // 设备连接
        DeviceConnectedFlow(isDeviceConnected.filterConnected()),
    )

    // 备份目录
    private val fileBackupDir = File(application.filesDir, "userprofile_backup").apply {
        // The backup directory is created during construction. The ETag-named remote backups that
        // mergeLocalAndRemoteUserProfile reads back, and backup_remote_userprofile.json, are
        // written here.
        if (!exists()) {
            mkdirs()
        }
    }

    // 日志目录
    private val fileLogDir = File(
        application.getExternalFilesDir(null) ?: application.filesDir,
        "logs",
    ).apply {
        if (!exists()) {
            mkdirs()
        }
    }

    /**
     * Single consumer for every event sent through trySendEvent: the actor takes one event at a
     * time on ioDispatcher, so events run in send order and a slow handler delays all later ones.
     * With UNLIMITED capacity trySend fails only once the channel is closed. Each handler's
     * Throwable is caught and logged, so the loop keeps running. Because one event runs at a time,
     * code already inside a handler must not post an event and await its deferred; it calls
     * syncProcessEvent directly instead, as processCopyProfileEvent does.
     */
    private val userProfileChannel: SendChannel<Event> = appScope.actor<Event>(
        context = ioDispatcher,
        capacity = Channel.UNLIMITED,
    ) {
        for (event in channel) {
            Timber.tag(TAG).i("userProfile responseChannel event:$event")
            try {
                val start = System.currentTimeMillis()
                // The cost measures the whole handler, including any waiting inside it, such as
                // the three second pause after a profile is selected and the network calls made
                // during a sync.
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
    private val localAndPresetUserProfile: Flow<LocalAndPresetData> = userProfile.combine(
        userPresetProfile,
    ) { localUserProfile, presetUserProfile ->
        LocalAndPresetData(
            localUserProfile = localUserProfile,
            presetUserProfile = presetUserProfile,
        )
    }.flowOn(ioDispatcher)

    /**
     * Rebuilds the UI summary whenever the saved, preset or temp profile, the recent ids or the
     * sync state emit. Names and colors come first from the temp profile's profileBaseConfigs, so
     * edits not yet saved already show; otherwise the stored value is used, and for color
     * EDIT_PROFILE_COLORS[0] when the stored color is null. The work runs on ioDispatcher through
     * flowOn.
     */
    override val simpleUserProfile: Flow<SimpleUserProfile> = combine(
        localAndPresetUserProfile,
        tempUserProfile,
        recentlyUserProfiles,
        syncState,
    ) { localAndPresetData, tempUserProfile, recentlyUserProfiles, syncState ->
        val presetUserProfile = localAndPresetData.presetUserProfile
        val localUserProfile = localAndPresetData.localUserProfile
        // A null saved profile gives an empty list, which yields an empty recent list and the
        // placeholder selected item below.
        val allProfiles = localUserProfile?.profileItems ?: emptyList()
        Timber.tag(TAG)
            .d(
                "simpleUserProfile.combine: allProfiles=%s",
                allProfiles.size,
            )

        // 1. 转换为 SimpleProfileItem
        val allSimpleProfiles = allProfiles.map { profileItem ->
            val isPreset = userProfileManager.isPresetProfile(profileItem.profileId)
            // The preset entry is looked up by id for every profile, custom ones included, but
            // only for presets does the comparison reach isPresetCopy.
            val presetProfile =
                presetUserProfile?.profileItems?.find { it.profileId == profileItem.profileId }

            // A preset with no matching entry in presetUserProfile is compared against an empty
            // device list. isPresetCopy can be true only for presets, never for custom profiles.
            val isChanged =
                !MergeHelper.compareProfileDevices(profileItem.devices, presetProfile?.devices ?: emptyList())
            val isNotDefaultButChanged = isPreset && isChanged

            // The unnamed fourth argument carries the stored profile name, while name may hold the
            // temp profile's edited name; a profile renamed in the temp copy therefore shows the
            // new name and keeps the stored one alongside it.
            SimpleProfileItem(
                id = profileItem.profileId,
                sourceId = profileItem.sourceId,
                name = tempUserProfile?.profileBaseConfigs?.find { it.id == profileItem.profileId }?.name
                    ?: profileItem.profileName.value,
                profileItem.profileName.value,
                color = tempUserProfile?.profileBaseConfigs?.find { it.id == profileItem.profileId }?.color
                    ?: profileItem.color?.value ?: (EDIT_PROFILE_COLORS[0]).toUInt(),
                isPreset = isPreset,
                isPresetCopy = isNotDefaultButChanged,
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
        // While a sync runs, isSame is forced true: mergeTempAndLocalUserProfile saves local and
        // temp in separate steps, and comparing them in between could report a difference the sync
        // is about to remove.
        val isSame = when (syncState) {
            is SyncState.Syncing -> true
            else -> tempAndLocalIsSame(tempUserProfile, allProfiles, selectedItem)
        }

        // When the stored selected id matches no profile, the last profile is reported as
        // selected: for profiles a, b, c and a selected id x, c is selected. The recent list above
        // likewise drops ids that no longer match a profile, keeping the order of the rest.
        val selectedSimpleItem = if (allSimpleProfiles.isNotEmpty()) {
            allSimpleProfiles.find { it.id == selectedItem?.profileId } ?: allSimpleProfiles.last()
        } else {
            // With no profiles at all a placeholder with empty ids and names and color 0 is
            // reported, so collectors get a selected item even when the saved profile is missing.
            SimpleProfileItem(
                id = "",
                sourceId = "",
                name = "",
                "",
                color = 0.toUInt(),
                isPreset = false,
                isPresetCopy = false,
                createTime = 0,
            )
        }

        SimpleUserProfile(
            selectedProfileItem = selectedSimpleItem,
            isSame = isSame,
            recentlyProfileItems = recentlyProfiles,
            profileItems = allSimpleProfiles,
        )
    }.flowOn(ioDispatcher)

    // 初始化监听
    private val singleThreadContext: ExecutorCoroutineDispatcher = newSingleThreadContext("MySingleThread")
    /**
     * Turns a non-null equalizer change into a ResponseWarpEvent with true as its third argument
     * and queues it, so the change is handled on the event loop in order with other profile events
     * rather than on the thread that called the listener; a null item is ignored.
     */
    internal val onEqualizerChangedListener = object : EqualizerManager.OnEqualizerChangedListener {
        override fun onEqualizerChanged(productName: String, equalizerItem: EqualizerItem?) {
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
    }

    /**
     * Timber.tag applies only to the next log call, so this getter tags again on each access
     * instead of holding one tagged tree.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("UserProfileRepository")

    /**
     * Progress of setting properties on the device comes straight from SetPropertyToDeviceHelper;
     * this class never writes it.
     */
    override val setState: Flow<SetState>
        get() = setupPropertyToDeviceHelper.setState

    /**
     * Set true by processLocalOverrideRemoteEvent and processRemoteOverrideLocalEvent on success
     * and by pushRemoteUserProfile when a push returns an ETag; loginSuccess and logout set it
     * false. While false, processMergeLocalAndRemoteEvent returns at once and retryMergeOrOverride
     * goes through tryUserProfileOverride; while true, tryUserProfileOverride returns Pass after
     * its customer and local checks, and retryMergeOrOverride runs manualSync.
     */
    override val isProcessedOverride =
        quantumPreferencesDataSource.userData.map {
            it.userProfileConfig.isProcessedOverride
        }.onEach {
            logger.d("isProcessedOverride: %s", it)
        }

    /**
     * Recent profile ids, oldest first: selecting a profile removes its id, appends it and keeps
     * the last PROFILE_RECENTLY_LIST_MAX_COUNT, so selecting b in a, b, c gives a, c, b. The
     * getter builds a new mapped flow on each read; the event handlers take first() for the
     * current list, and simpleUserProfile collects it.
     */
    override val recentlyUserProfiles: Flow<List<String>>
        get() = quantumPreferencesDataSource.userData.map {
            it.userProfileConfig.recentlyUsedIds
        }

    /**
     * Runs manualSyncResult under NonCancellable with a 20 second timeout, so cancelling the
     * caller does not stop the sync midway, and a timeout or any other exception becomes
     * SyncUserProfileFail. A call with no argument, as in retryMergeOrOverride, takes the default
     * for events declared on the interface.
     */
    override suspend fun manualSync(events: List<Event>): SyncUserProfileResult {
        logger.d("manualSync: events=%s, isProcessedOverride=%s", events.size, isProcessedOverride.first())
        val startTime = System.currentTimeMillis()
        // 使用 NonCancellable 确保手动同步不会被外部取消
        return withContext(NonCancellable) {
            try {
                // 20秒超时
                withTimeout(20.seconds) {
                    manualSyncResult(
                        events = events,
                        starttime = startTime,
                    )
                }
            } catch (e: TimeoutCancellationException) {
                logger.e(e, "manualSync: timeout after 30s")
                SyncUserProfileResult.SyncUserProfileFail
            } catch (e: Exception) {
                logger.e(e, "manualSync: Exception=%s", e.message)
                SyncUserProfileResult.SyncUserProfileFail
            }
        }.also {
            logger.d("manualSync: end cost 4=${System.currentTimeMillis() - startTime}ms, result=%S", it)
        }
    }

    /**
     * loginSuccess and logout both turn cloud sync off and clear the processed-override flag, so
     * the next tryUserProfileOverride cannot pass on that flag alone and has to compare ETags,
     * saved time and pending actions again.
     */
    override suspend fun loginSuccess() {
        logger.d("loginSuccess")
        quantumPreferencesDataSource.setUserProfileCloudSync(false)
        quantumPreferencesDataSource.updateProcessedOverride(false)
    }

    override suspend fun logout() {
        logger.d("logout")
        quantumPreferencesDataSource.setUserProfileCloudSync(false)
        quantumPreferencesDataSource.updateProcessedOverride(false)
    }

    /**
     * Only flips _isAppLaunched; the merge work starts when appConditionEvents emits AppLaunched
     * and the collector launched in init handles it. A second call sets the same value, which a
     * StateFlow does not emit again.
     */
    override suspend fun enterApp() {
        logger.d("enterApp: try send MergeLocalAndRemoteEvent")
        _isAppLaunched.value = true
    }

    override fun exitApp() {
        logger.d("exitApp: do nothing")
    }

    override suspend fun setShowingSwitchingTips(show: Boolean) {
        quantumPreferencesDataSource.setUserProfileShowSwitchingTips(show)
    }

    override suspend fun setSwitchingTipsState(state: UserProfileConfig.SwitchingTipsState) {
        quantumPreferencesDataSource.setUserProfileSwitchingTipsState(state)
    }

    /**
     * Finishes the user's choice of custom profiles; exceptions from
     * processUserOperationMergeFinish, including a failed push, reach the caller.
     */
    override suspend fun userOperationMergeFinish(userOperationData: UserOperationData) {
        processUserOperationMergeFinish(userOperationData)
    }

    /**
     * Changes only the stored flag; the sync paths read it through cloudSync, whose StateFlow
     * holds true until the stored value has been read.
     */
    override suspend fun setCloudSync(on: Boolean) {
        quantumPreferencesDataSource.setUserProfileCloudSync(on)
    }

    /**
     * Dispatches one event to its handler. The actor loop calls it, but so do
     * processCopyProfileEvent, processAddProfileItemEvent and processUserOperationMergeFinish, and
     * those direct calls run on the caller's coroutine without going through the queue. Most
     * handlers that take a deferred complete it here or in their process function;
     * UpdateTempProfileNameColorEvent hands its deferred to tempUserProfileManager, and
     * DeviceConnectedEvent does nothing.
     */
    override suspend fun syncProcessEvent(event: Event) {
        Timber.tag(TAG).d("syncProcessEvent: event=%s", event)
        when (event) {
            is Event.ResponseWarpEvent -> processResponseWarpEvent(event)

            is Event.RunOperationEvent -> {
                // processUpdateOperationEvent catches and logs its own errors, so this deferred
                // completes true whenever that call returns, including after a logged device
                // failure.
                runCatching {
                    processUpdateOperationEvent(event)
                }.onSuccess {
                    event.deferred?.complete(true)
                }.onFailure {
                    event.deferred?.complete(false)
                }
            }

            is Event.UpdateProfileNameColorEvent -> {
                // Writes name and color straight into the saved profile, bypassing the temp copy
                // that updateProfile edits.
                userProfileManager.updateProfile(
                    profileId = event.profileId,
                    profileName = event.profileName,
                    color = event.color,
                )
            }

            is Event.UpdatePropertyEvent -> {
                // Writes one device property in the saved profile directly; the temp copy has its
                // own UpdateTempPropertyEvent.
                userProfileManager.updateOrAddProperty(
                    profileId = event.profileId,
                    pid = event.pid,
                    key = event.key,
                    value = event.value,
                )
            }

            is Event.UpdateTempProfileNameColorEvent -> {
                val localUserProfile = userProfile.value
                val findUpdateTargetProfileItem =
                    localUserProfile?.profileItems?.find { it.profileId == event.profileId }
                Timber.tag(TAG).d(
                    "UpdateTempProfileNameColorEvent: findUpdateTargetProfileItem=%s,%s",
                    findUpdateTargetProfileItem?.profileName,
                    findUpdateTargetProfileItem?.color
                )
                // The stored item is compared with the event: name changed and color same updates
                // the name only, the reverse updates the color only, both changed updates both,
                // and null is passed for a field left as stored. Example: stored Gym with color 1
                // and an event with Run and color 1 take the first branch, sending Run and null.
                if (findUpdateTargetProfileItem?.profileName?.value !=
                    event.profileName && findUpdateTargetProfileItem?.color?.value == event.color
                ) {
                    Timber.tag(TAG).d("UpdateTempProfileNameColorEvent: only update name")
                    tempUserProfileManager.updateProfileBaseConfig(
                        event.deferred,
                        event.profileId,
                        event.profileName,
                        null
                    )
                } else if (findUpdateTargetProfileItem?.color?.value != event.color &&
                    findUpdateTargetProfileItem?.profileName?.value == event.profileName
                ) {
                    Timber.tag(TAG).d("UpdateTempProfileNameColorEvent: only update color")
                    tempUserProfileManager.updateProfileBaseConfig(
                        event.deferred,
                        event.profileId,
                        null,
                        event.color
                    )
                } else if (findUpdateTargetProfileItem?.color?.value != event.color &&
                    findUpdateTargetProfileItem?.profileName?.value != event.profileName
                ) {
                    Timber.tag(TAG).d("UpdateTempProfileNameColorEvent: update name and color")
                    tempUserProfileManager.updateProfileBaseConfig(
                        event.deferred,
                        event.profileId,
                        event.profileName,
                        event.color
                    )
                } else {
                    // A missing item always takes one of the branches above
                    Timber.tag(TAG)
                        .d("UpdateTempProfileNameColorEvent: don`t update name and color")
                    // Reached only when the stored name and a non-null stored color both equal the
                    // event's values, so those stored values are passed back as they are.
                    tempUserProfileManager.updateProfileBaseConfig(
                        event.deferred,
                        event.profileId,
                        findUpdateTargetProfileItem!!.profileName.value,
                        findUpdateTargetProfileItem.color?.value ?: event.color
                    )
                }
            }

            is Event.UpdateTempPropertyEvent -> {
                tempUserProfileManager.updateOrAddProperty(event.pid, event.key, event.value)
            }

            is Event.UpdateTempDeviceSettingEvent -> {
                tempUserProfileManager.updateDeviceSetting(
                    event.pid,
                    event.key,
                    event.value,
                )
            }

            is Event.UpdateProductDeviceSetting -> {
                userProfileManager.updateProductDeviceSetting(
                    event.pid, event.key, event.value
                )
            }

            is Event.RemoveCustomProfile -> {
                // Removing a custom profile drops its id from the recent list first; unlike
                // processDeleteProfileAndSetDeviceEvent, it neither resets the temp copy nor sends
                // anything to the device.
                val userProfileRecentlyUsedIds =
                    recentlyUserProfiles.first().filter { it != event.profileId }
                quantumPreferencesDataSource.setUserProfileRecentlyUsedIds(
                    userProfileRecentlyUsedIds
                )
                userProfileManager.removeCustomProfile(event.profileId)
            }

            is Event.AddCustomProfileEvent -> {
                userProfileManager.addCustomProfile(
                    profileId = event.profileId,
                    profileName = event.profileName,
                    color = event.color,
                )
            }

            is Event.AddProfileEvent -> {
                // The copy and add handlers send this through direct syncProcessEvent calls, so
                // the new item is stored before their deferred completes.
                userProfileManager.addProfile(event.profileItem)
            }

            is Event.UpdateActiveProfileGuidEvent -> {
                // update recently use
                val userProfileRecentlyUsedIds =
                    (recentlyUserProfiles.first().filter { it != event.profileId } + event.profileId).takeLast(
                        PROFILE_RECENTLY_LIST_MAX_COUNT
                    )
                // Same recent-list rule as processSelectedProfileAndSetDeviceEvent, but this event
                // only changes the active id and sends nothing to the device.
                quantumPreferencesDataSource.setUserProfileRecentlyUsedIds(
                    userProfileRecentlyUsedIds
                )

                userProfileManager.updateActiveProfileGuid(event.profileId)

                // Moving the "default" saved time away from the saved profile's updateTime is what
                // tryUserProfileOverride reads as a local change; updateLocalUserProfile and
                // processLocalOverrideRemoteEvent bring the two back in line.
                quantumPreferencesDataSource.updateUserProfileSavedTime(
                    "default",
                    getCurrentTime(),
                )
            }

            is Event.RemovePropertyEvent -> {
                userProfileManager.removeProperty(
                    event.profileId,
                    event.pid,
                    event.key,
                )
            }

            is Event.ManualSyncUserProfileEvent -> {
                // Runs the full sync with selectBasedOnLocal true; saveSyncResult then stores
                // success or failure for the customer, but records nothing for NeedUserOperation.
                val syncUserProfileResult = syncUserProfile(true, event.events)
                saveSyncResult(syncUserProfileResult)
            }

            is Event.ClearTempUserProfileDevicesEvent -> {
                // A null saved profile is only logged, so the deferred still completes true; false
                // comes only from an exception in resetTempUserProfile.
                runCatching {
                    val localUserProfile = userProfile.value
                    if (localUserProfile == null) {
                        Timber.tag(TAG)
                            .e("ClearTempUserProfileDevicesEvent: localUserProfile is null")
                    }
                    localUserProfile?.let {
                        tempUserProfileManager.resetTempUserProfile(it)
                    }
                }.onSuccess {
                    event.deferred?.complete(true)
                }.onFailure {
                    event.deferred?.complete(false)
                }
            }

            is Event.MergeLocalAndRemoteEvent -> {
                // processMergeLocalAndRemoteEvent checks the processed flag and the ETags itself,
                // so this event may end without any merge.
                processMergeLocalAndRemoteEvent()
            }

            is Event.DeviceConnectedEvent -> {}

            is Event.UpdateAllProductCustomEqualizerAndLightEvent -> {
                try {
                    updateAllProductCustomEqualizerAndLight()
                } catch (e: Throwable) {
                    Timber.tag(TAG).e(e, "UpdateAllProductCustomEqualizerAndLightEvent:")
                }
            }

            is Event.SelectedProfileAndSetDeviceEvent -> {
                // The handlers below report through the deferred carried by each event, which the
                // public wrappers further down create and await.
                processSelectedProfileAndSetDeviceEvent(event.profileId, event.deferred)
            }

            is Event.DeleteProfileAndSetDeviceEvent -> {
                processDeleteProfileAndSetDeviceEvent(event.profileId, event.deferred)
            }

            is Event.CopyProfileEvent -> {
                processCopyProfileEvent(
                    event.deferred,
                    event.sourceProfileId,
                    event.sourceProfileName
                )
            }

            is Event.AddProfileItemEvent -> {
                processAddProfileItemEvent(
                    event.deferred,
                    event.id,
                    event.name,
                    event.color
                )
            }

            is Event.LocalOverrideRemoteEvent -> {
                processLocalOverrideRemoteEvent(event.deferred)
            }

            is Event.RemoteOverrideLocalEvent -> {
                processRemoteOverrideLocalEvent(event.deferred, event.remoteUserProfile)
            }

            is Event.ResetPresetCopyProfileEvent -> {
                processResetPresetCopyProfileEvent(event.deferred, event.profileId)
            }
        }
    }

    /**
     * Cleared when processMergeLocalAndRemoteEvent finishes, whatever the merge did. Volatile
     * makes a write from the IO event loop visible to other threads without a lock.
     */
    @Volatile
    internal var processAppConditionEventsIng = false

    /**
     * Merges only when both checks allow it: the processed-override flag must be true and the
     * stored and cloud ETags must differ. Example: a false flag returns before any network call; a
     * true flag with equal ETags returns right after the ETag check. Errors inside runCatching are
     * dropped, and processAppConditionEventsIng is cleared afterwards in every case.
     */
    private suspend fun processMergeLocalAndRemoteEvent() {
        Timber.tag(TAG).d("processMergeLocalAndRemoteEvent")
        runCatching {
            val isProcessedOverride = isProcessedOverride.first()
            Timber.tag(TAG)
                .d("processMergeLocalAndRemoteEvent: isProcessedOverride=$isProcessedOverride")
            if (!isProcessedOverride) {
                Timber.tag(TAG)
                    .d("processMergeLocalAndRemoteEvent: isProcessedOverride is false  return")
                return@runCatching
            }
            val eTagIsSame = eTagIsSame()
            Timber.tag(TAG).d("processMergeLocalAndRemoteEvent: eTagIsSame=$eTagIsSame")
            if (eTagIsSame) {
                Timber.tag(TAG).d("processMergeLocalAndRemoteEvent: eTagIsSame is true  return")
                return@runCatching
            }
            mergeLocalRemoteAndPush()
        }
        processAppConditionEventsIng = false
    }

    /**
     * Returns non-null only when the merged profile holds more custom items than
     * getCustomProfileItemMaxSize allows; that data is also published through userOperationData
     * for the user to choose from. It returns null without pushing when no customer id is known,
     * when the temp copy differs from the selected saved profile, when cloud sync is off, or when
     * the merge fails, and also returns null after pushing the merge through
     * continueToProcessMergeLocalAndRemoteEvent.
     */
    override suspend fun mergeLocalRemoteAndPush(): UserOperationData? {
        val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId
        Timber.tag(TAG).d(
            "mergeLocalRemoteAndPush: customerId=$customerId, cloudSync.firstOrNull()=${cloudSync.firstOrNull()}"
        )
        // A null and an empty customer id both stop here, so a signed-out user never reaches the
        // cloud from this path.
        if (customerId.isNullOrEmpty()) return null
        val localUserProfile = userProfile.value
        val tempProfile = tempUserProfile.value
        val allProfiles = localUserProfile?.profileItems ?: emptyList()
        val selectedProfile =
            allProfiles.firstOrNull { it.profileId == localUserProfile?.selectedProfile?.id }
        // A temp copy that differs from the selected saved profile stops the merge here, before
        // any cloud request is made.
        if (!tempAndLocalIsSame(tempProfile, allProfiles, selectedProfile)) {
            Timber.tag(TAG).d("mergeLocalRemoteAndPush: has tempUserProfile do nothing")
            return null
        }
        if (cloudSync.firstOrNull() != true) {
            Timber.tag(TAG)
                .d("mergeLocalRemoteAndPush: cloudSync is false dont exec merge local and remote return")
            return null
        }
        Timber.tag(TAG).d("mergeLocalRemoteAndPush: tempAndLocalIsSame merge local and remote")
        // selectBasedOnLocal is false here, while ManualSyncUserProfileEvent passes true; only the
        // third element of the result, the merged cloud-format profile, is used.
        val triple = mergeLocalAndRemoteUserProfile(customerId, false).getOrNull()
        val mergeLocalRemoteResultUserProfile: com.galrifen.jbl.core.account.model.UserProfile? =
            triple?.third
        if (mergeLocalRemoteResultUserProfile == null) {
            Timber.tag(TAG)
                .e("mergeLocalRemoteAndPush: error mergeLocalRemoteResultUserprofile is null return")
            return null
        }
        // Only profiles that are not presets count against the custom profile limit
        val customProfiles: List<com.galrifen.jbl.core.account.model.ProfileItem> =
            mergeLocalRemoteResultUserProfile.profileItems.filterNot {
                MergeHelper.isPreset(
                    userPresetProfile.value?.profileItems ?: emptyList(), it
                )
            }
        // Example: with a limit of 8 and nine custom items in the merge, nothing is pushed and the
        // nine items go back to the user; with eight or fewer the merge is pushed at once.
        val maxSize: Int = getCustomProfileItemMaxSize()
        if (customProfiles.size > maxSize) {
            Timber.tag(TAG)
                .d("mergeLocalRemoteAndPush: customProfiles.size > getCustomProfileItemMaxSize()")
            // events is empty on this path, so processUserOperationMergeFinish has nothing to
            // replay after the choice; the merged profile is copied into PassParams for that later
            // push.
            val data = UserOperationData(
                customProfileItems = customProfiles,
                passParams = PassParams(
                    events = emptyList(),
                    customerId = customerId,
                    mergeLocalRemoteResultUserprofile = mergeLocalRemoteResultUserProfile.copy()
                )
            )
            // Publishing through _userOperationData lets observers of userOperationData show the
            // choice, and the same object is returned to the caller.
            _userOperationData.value = data
            return data
        }
        continueToProcessMergeLocalAndRemoteEvent(mergeLocalRemoteResultUserProfile, customerId)
        return null
    }

    /**
     * Stores true for SyncUserProfileSuccess and false for every other result except
     * NeedUserOperation, which records nothing; without a customer id nothing is stored.
     */
    internal suspend fun saveSyncResult(result: SyncUserProfileResult) {
        val accountInfo = accountRepository.getAccountInfo().firstOrNull()
        val customerId = accountInfo?.customerId
        if (customerId == null || result is SyncUserProfileResult.NeedUserOperation) return
        quantumPreferencesDataSource.updateUserProfileSyncedResult(
            customerId,
            result is SyncUserProfileResult.SyncUserProfileSuccess
        )
    }
    /**
     * Boolean form used after push attempts: the flag is stored as the customer's synced result
     * when a customer id is known.
     */
    private suspend fun saveSyncResult(
        flag: Boolean
    ) {
        val accountInfo = accountRepository.getAccountInfo().firstOrNull()
        val customerId = accountInfo?.customerId
        Timber.tag(TAG).d("saveSyncResult: flag=%s, customerId=%s", flag, customerId)
        if (customerId == null) return

        quantumPreferencesDataSource.updateUserProfileSyncedResult(customerId, flag)
    }

    /**
     * Decides whether the temp copy still matches the saved selected profile;
     * mergeLocalRemoteAndPush, tryUserProfileOverride and simpleUserProfile call it. It returns
     * true when there is no selected item or no temp profile; otherwise three checks must all
     * hold: no pending equalizer or lighting actions, equal device features, and equal names and
     * colors in every temp base config.
     */
    private fun tempAndLocalIsSame(
        tempUserProfile: TempUserProfile?,
        allProfiles: List<ProfileItem>,
        selectedProfile: ProfileItem?
    ): Boolean {
        if (selectedProfile == null || tempUserProfile == null) {
            return true
        }
        // A device setting counts as unchanged only when both its equalizer and lighting actions
        // are missing or empty. removeDeviceSettingsAction empties these lists when temp is merged
        // or pushed, which lets this check pass again afterwards.
        val deviceSettingsIsSame = tempUserProfile.deviceSettings.all { deviceSetting ->
            val equalizerDeviceSettingAction = deviceSetting["equalizer"]?.let {
                it.toDeviceSettingsEqualizer()?.actions
            }
            val equalizerIsSame = equalizerDeviceSettingAction.isNullOrEmpty()

            val lightingDeviceSettingAction = deviceSetting["lighting"]?.let {
                it.toDeviceSettingLighting()?.actions
            }
            val lightingIsSame = lightingDeviceSettingAction.isNullOrEmpty()

            if (!equalizerIsSame || !lightingIsSame) {
                Timber.tag(TAG).d(
                    "tempAndLocalIsSame: deviceName=%s,equalizerIsSame=%s,lightingIsSame=%s,",
                    deviceSetting["name"],
                    equalizerIsSame,
                    lightingIsSame,
                )

                Timber.tag(TAG).d(
                    "tempAndLocalIsSame: deviceName=%s,equalizerDeviceSettingAction=%s,lightingDeviceSettingAction=%s,",
                    deviceSetting["name"],
                    equalizerDeviceSettingAction,
                    lightingDeviceSettingAction
                )
            }

            equalizerIsSame && lightingIsSame
        }

        // Device ids in the selected profile, keyed by each device map's name entry; a map without
        // a name contributes null.
        val tempDeviceIds = selectedProfile.devices
            .map { it["name"]?.toContent() }
            .toSet()

        // The source profile is searched among the saved profiles and the template, so a profile
        // created from the template by processAddProfileItemEvent still finds its source.
        val sourceProfile =
            (allProfiles + templateUserProfile.value).find { it.profileId == selectedProfile.sourceId }

        // Devices of the source profile that the selected profile does not contain
        val customDeviceMap =
            sourceProfile?.devices?.filter { it["name"]?.toContent() !in tempDeviceIds }
                ?: emptyList()

        Timber.tag(TAG).d("tempAndLocalIsSame==========================================")

        // Example: the selected profile holds device A and its source holds A and B, so temp
        // devices are compared with the selected A plus the source's B; the source's A is left out
        // because the selected profile already has an entry for A.
        val featuresIsSame = MergeHelper.compareProfileDevices(
            tempUserProfile.devices, selectedProfile.devices + customDeviceMap, false
        )

        Timber.tag(TAG).d("tempAndLocalIsSame===================end=======================")

        val profilesMap = allProfiles.associateBy { it.profileId }

        // Every temp base config must name a saved profile with the same name and color; a config
        // for an id that is not saved compares against null and makes the result false, while an
        // empty list of configs passes.
        val profileBaseConfigIsSame = tempUserProfile.profileBaseConfigs.all {
            it.name == profilesMap[it.id]?.profileName?.value && it.color == profilesMap[it.id]?.color?.value
        }

        Timber.tag(TAG).d(
            "tempAndLocalIsSame: deviceSettingsIsSame=%s, featuresIsSame=%s, profileBaseConfigIsSame=%s",
            deviceSettingsIsSame,
            featuresIsSame,
            profileBaseConfigIsSame
        )
        // All three checks must hold, and the log above shows which one failed.
        return featuresIsSame && deviceSettingsIsSame && profileBaseConfigIsSame
    }

    /**
     * Moves the id to the end of the recent list, makes it active and sends it to the device. The
     * deferred completes only after a three second pause inside the handler, and since handlers
     * run one at a time, later events wait that long too.
     */
    private suspend fun processSelectedProfileAndSetDeviceEvent(
        profileId: String,
        deferredResult: CompletableDeferred<Boolean>
    ) {
        runCatching {
            val selectedProfileIds = recentlyUserProfiles.first()
            // Move the selected id to the end and keep only the five most recent ones
            val recentlyProfileIds =
                (selectedProfileIds.filter { it != profileId } + profileId).takeLast(PROFILE_RECENTLY_LIST_MAX_COUNT)

            quantumPreferencesDataSource.setUserProfileRecentlyUsedIds(recentlyProfileIds)
            userProfileManager.updateActiveProfileGuid(profileId)
            val setPropertyToDeviceEvent =
                Event.RunOperationEvent(operation = Operation.SetPropertyToDevice())
            // processUpdateOperationEvent reads the manager's active profile, so
            // updateActiveProfileGuid above must run first.
            processUpdateOperationEvent(setPropertyToDeviceEvent)
            runCatching { delay(3.seconds) }
        }.onFailure {
            deferredResult.complete(false)
        }.onSuccess {
            deferredResult.complete(true)
        }
    }

    /**
     * Posts the event and waits for the handler's result. withContext with the current
     * coroutineContext keeps the same dispatcher and only wraps the await. On cancellation it
     * cancels the deferred, so a later complete from the handler has no effect, and returns false.
     * A call from inside an event handler would wait on an event queued behind the one running.
     */
    override suspend fun selectedProfileAndSetDevice(profileId: String): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        try {
            trySendEvent(Event.SelectedProfileAndSetDeviceEvent(deferred, profileId))
            // Wait until the event loop has processed the event
            return withContext(coroutineContext) {
                deferred.await()
            }
        } catch (cancellationException: CancellationException) {
            Timber.tag(TAG).e("selectedProfileAndSetDevice: CancellationException=%s", cancellationException.message)
            deferred.cancel()
        }
        return false
    }

    override suspend fun deleteProfileAndSetDevice(profileId: String): Boolean {
        Timber.tag(TAG).d("deleteProfileAndSetDevice: ")
        val deferred = CompletableDeferred<Boolean>()
        try {
            // Refresh the saved time of the default profile
            quantumPreferencesDataSource.updateUserProfileSavedTime(
                customerId = "default",
                time = getCurrentTime()
            )
            // The saved time above is written before the event is posted, so it moves even when
            // the delete later fails.
            trySendEvent(Event.DeleteProfileAndSetDeviceEvent(deferred, profileId))
            // Wait until the event loop has processed the event
            return withContext(coroutineContext) {
                deferred.await()
            }
        } catch (cancellationException: CancellationException) {
            Timber.tag(TAG).e("deleteProfileAndSetDevice: CancellationException=%s", cancellationException.message)
            deferred.cancel()
        }
        return false
    }

    /**
     * Discards unsaved temp edits, removes the profile and its recent entry, then, only if the
     * removed profile was the selected one, sends whatever profile the manager now holds as active
     * to the device.
     */
    private suspend fun processDeleteProfileAndSetDeviceEvent(
        profileId: String,
        deferred: CompletableDeferred<Boolean>,
    ) {
        Timber.tag(TAG).d("processDeleteProfileAndSetDeviceEvent: profileId=%s", profileId)
        runCatching {
            resetTempUserProfile()
            // Whether the deleted profile was selected is read before removeCustomProfile runs,
            // and decides whether the device is updated at the end.
            val isCurrentUserProfile = userProfile.value?.selectedProfile?.id == profileId
            val recentlyUseProfileIds = recentlyUserProfiles.first().filter { it != profileId }

            quantumPreferencesDataSource.setUserProfileRecentlyUsedIds(recentlyUseProfileIds)
            userProfileManager.removeCustomProfile(profileId)
            if (isCurrentUserProfile) {
                // The deleted profile was the selected one.
                processUpdateOperationEvent(
                    Event.RunOperationEvent(
                        operation = Operation.SetPropertyToDevice(),
                    )
                )
            }
        }.onFailure {
            deferred.complete(false)
        }.onSuccess {
            deferred.complete(true)
        }
    }

    /**
     * Discards unsaved temp edits, resets the preset through the manager, and sends it to the
     * device only when it is the active profile. Any Throwable completes the deferred with false.
     */
    private suspend fun processResetPresetCopyProfileEvent(
        complete: CompletableDeferred<Boolean>,
        profileId: String
    ) {
        try {
            resetTempUserProfile()
            userProfileManager.resetPresetProfile(profileId)
            val currentProfileId = userProfileManager.getActivityProfileId()
            Timber.tag(TAG).d(
                "processResetPresetCopyProfileEvent: profileId=%s, activeProfileId=%s",
                profileId,
                currentProfileId
            )
            if(currentProfileId == profileId){
                processUpdateOperationEvent(Event.RunOperationEvent(operation = Operation.SetPropertyToDevice()))
            }
            complete.complete(true)
        } catch (cause: Throwable) {
            complete.complete(false)
        }
    }

    /**
     * Records the saved time, posts the reset and waits. The inner catch turns any exception from
     * await, cancellation included, into false.
     */
    override suspend fun resetPresetProfileItem(profileId: String): Boolean {
        val completer = CompletableDeferred<Boolean>()
        try {
            val userProfileSavedTime = getCurrentTime()
            quantumPreferencesDataSource.updateUserProfileSavedTime(
                "default",
                userProfileSavedTime
            )
        } catch (e: CancellationException) {
            Timber.tag(TAG).e("resetPresetProfileItem: CancellationException=%s", e.message)
            completer.cancel()
            return false
        }
        try {
            trySendEvent(Event.ResetPresetCopyProfileEvent(completer, profileId))
            // wait for the result of the reset event
            return withContext(currentCoroutineContext()) {
                try {
                    completer.await()
                } catch (_: Exception) {
                    Timber.tag(TAG).w("resetPresetProfileItem: profileId(%s) completer.await failed", profileId)
                    false
                }
            }
        } catch (e: CancellationException) {
            Timber.tag(TAG).e("resetPresetProfileItem: CancellationException=%s", e.message)
            completer.cancel()
            return false
        }
    }

    /**
     * Rebuilds the temp copy from the saved profile, discarding edits not yet saved; with no saved
     * profile it logs and changes nothing.
     */
    override suspend fun resetTempUserProfile() {
        val localUserProfile = userProfile.value
        if (localUserProfile == null) {
            Timber.tag(TAG).e("resetTempUserProfile: error localUserProfile is null return")
            return
        }
        tempUserProfileManager.resetTempUserProfile(localUserProfile)
    }

    /**
     * Copies a saved profile under a new random id and a free name, keeping only the connected
     * device's map. The copy's sourceId is the source's own sourceId when set, otherwise the
     * source's id, so a copy of a copy points at the same origin: copying X whose sourceId is P
     * gives P, and copying P with no sourceId also gives P. The item is added through a direct
     * syncProcessEvent call that runs inside this handler.
     */
    private suspend fun processCopyProfileEvent(deferred: CompletableDeferred<Boolean>, sourceProfileId: String, sourceProfileName: String) {
        Timber.tag("UserProfileRepository").d("processCopyProfileEvent: sourceProfileId=$sourceProfileId, sourceProfileName=$sourceProfileName")
        try {
            val findCopySourceProfile = userProfileManager.getProfile(sourceProfileId)
            // 檢查來源配置檔案是否存在
            run {
                Timber.tag("UserProfileRepository").d("processCopyProfileEvent: findCopySourceProfile=$findCopySourceProfile")
                // The return leaves processCopyProfileEvent itself, since run is inline, so the
                // completion and log below are skipped; the deferred is completed with false
                // first.
                if (findCopySourceProfile == null) {
                    deferred.complete(false)
                    Timber.tag("UserProfileRepository").e("processCopyProfileEvent: findCopySourceProfile is null dont allow copy")
                    return
                }
                // With no address set the lookup uses an empty string; a missing device or pid
                // leaves the copy with no device maps. loopFindDeviceMap looks in the source and
                // then one level up its source chain.
                val possibleDevice = quantumDeviceRepository.selectByAddress(address ?: "")
                Timber.tag("UserProfileRepository").e("processCopyProfileEvent: device.pid =${possibleDevice?.pid}")
                val newDevices = possibleDevice?.pid?.let { pid ->
                    loopFindDeviceMap(pid, findCopySourceProfile)?.let { listOf(it) }
                } ?: emptyList()
                val devices = newDevices.map { it["name"] }
                Timber.tag("UserProfileRepository").d("processCopyProfileEvent: find newDevices=$devices")

                // 生成所有現有配置檔案的名稱，包含暫存的和已保存的
                val existingNames =
                    (tempUserProfileManager.tempUserProfile.value?.profileBaseConfigs?.mapNotNull { it.name }
                        ?: emptyList()) +
                        (userProfile.value?.profileItems?.map { profileItem -> profileItem.profileName.value } ?: emptyList())

                // 產生新的檔案名稱
                val newProfileName =
                    generateProfileNameForDuplicating(existingNames.toSet(), sourceProfileName)
                // The names checked include temp base configs as well as saved profiles, so a copy
                // does not reuse a name that exists only as an unsaved edit.
                Timber.tag("UserProfileRepository").d("processCopyProfileEvent: newProfileName=$newProfileName")

                // 建立新的配置檔案
                val newProfileItem = findCopySourceProfile.copy(
                    profileId = UUID.randomUUID().toString(),
                    profileName = ProfileName(getCurrentTime(), newProfileName),
                    createTime = getCurrentTime(),
                    updateTime = getCurrentTime(),
                    sourceId = findCopySourceProfile.sourceId ?: findCopySourceProfile.profileId,
                    devices = newDevices
                )

                syncProcessEvent(Event.AddProfileEvent(newProfileItem))
            }

            deferred.complete(true)
        } catch (e: Throwable) {
            // Any Throwable, including one from the direct AddProfileEvent call, completes the
            // deferred with false.
            deferred.complete(false)
        }
        Timber.tag("UserProfileRepository").d("processCopyProfileEvent: end")
    }

    /**
     * Records the saved time, then posts the copy and waits; cancellation at either step cancels
     * the deferred and returns false.
     */
    override suspend fun copyProfile(sourceProfileId: String, sourceProfileName: String): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        try {
            // 更新使用者配置檔案的儲存時間
            quantumPreferencesDataSource.updateUserProfileSavedTime("default", getCurrentTime())
        } catch (e: CancellationException) {
            Timber.tag("UserProfileRepository").e("copyProfile: CancellationException=${e.message}")
            deferred.cancel()
            return false
        }
        return try {
            trySendEvent(
                Event.CopyProfileEvent(
                    deferred = deferred,
                    sourceProfileId = sourceProfileId,
                    sourceProfileName = sourceProfileName
                )
            )
            // 這裡會等待複製完成
            withContext(coroutineContext) {
                deferred.await()
            }
        } catch (e: CancellationException) {
            Timber.tag("UserProfileRepository").e("copyProfile: CancellationException=${e.message}")
            deferred.cancel()
            return false
        }
    }

    // Builds a new profile from the template and the connected device's stored map,
    // then reports the outcome through [deferred].
    private suspend fun processAddProfileItemEvent(
        deferred: CompletableDeferred<Boolean>,
        id: String,
        name: String,
        color: UInt,
    ) {
        runCatching {
            val tempUserProfile = templateUserProfile.value
            Timber.tag("UserProfileRepository")
                .d("processAddProfileItemEvent: templateUserProfile =%s", tempUserProfile.profileName)
            val address = address ?: ""
            val device = quantumDeviceRepository.selectByAddress(address)
            Timber.tag("UserProfileRepository")
                .d("processAddProfileItemEvent: device.pid =%s", device?.pid)
            // The new profile holds at most one device map: the connected device's entry found by
            // loopFindDeviceMap in the template or one level up, or none when no device or pid is
            // known.
            val deviceProfileUserMemoryMap: List<Map<String, JsonElement>> = device?.pid?.let {
                loopFindDeviceMap(it, tempUserProfile)?.let { userMemoryMap -> listOf(userMemoryMap) }
            } ?: emptyList()

            // sourceId is set to the template's id, which tempAndLocalIsSame uses to find the
            // template as this profile's source.
            val savedTime = getCurrentTime()
            val updateTime = getCurrentTime()
            syncProcessEvent(
                Event.AddProfileEvent(
                    profileItem = tempUserProfile.copy(
                        createTime = savedTime,
                        updateTime = updateTime,
                        profileId = id,
                        sourceId = tempUserProfile.profileId,
                        profileName = ProfileName(
                            updateTime = getCurrentTime(),
                            value = name,
                        ),
                        color = ProfileColor(
                            updateTime = getCurrentTime(),
                            value = color,
                        ),
                        devices = deviceProfileUserMemoryMap,
                    )
                )
            )
        }.onFailure {
            deferred.complete(false)
        }.onSuccess {
            deferred.complete(true)
        }
    }

    /**
     * Records the saved time, posts the add and waits; cancellation cancels the deferred and
     * returns false.
     */
    override suspend fun addProfile(
        id: String,
        name: String,
        color: UInt,
    ): Boolean {
        val result = CompletableDeferred<Boolean>()
        try {
            val currentTime = getCurrentTime()
            quantumPreferencesDataSource.updateUserProfileSavedTime(
                customerId = "default",
                time = currentTime,
            )
            trySendEvent(Event.AddProfileItemEvent(result, id, name, color))
            return withContext(coroutineContext) {
                result.await()
            }
        } catch (e: CancellationException) {
            Timber.tag("UserProfileRepository").e("addProfile: CancellationException=%s", e.message)
            result.cancel()
            return false
        }
    }

    /**
     * Edits only the temp copy; the saved profile changes when saveTempToLocalUserProfile merges
     * temp into local. The handler decides which of name and color actually changed.
     */
    override suspend fun updateProfile(
        id: String,
        name: String,
        color: UInt,
    ): Boolean {
        Timber.tag("UserProfileRepository").d("updateProfile: id=%s, name=%s, color=%s", id, name, color)
        val result = CompletableDeferred<Boolean>()
        try {
            trySendEvent(Event.UpdateTempProfileNameColorEvent(result, id, name, color))
            return withContext(coroutineContext) {
                result.await()
            }
        } catch (e: CancellationException) {
            Timber.tag("UserProfileRepository").e("updateProfile: CancellationException=%s", e.message)
            result.cancel()
            return false
        }
    }

    /**
     * The first call to either preset check blocks on the one-time id load.
     */
    override suspend fun isPresetEqualizer(id: String): Boolean {
        return id in allPresetEqualizerIds.value
    }

    override suspend fun isPresetLighting(id: String): Boolean {
        return id in allPresetLightingIds.value
    }

    /**
     * An unknown pid counts as having no preset equalizers.
     */
    override suspend fun presetEqualizerCount(pid: String): Int {
        val presetEqualizerCountMap = equalizerManager.presetEqualizerCountMap()
        return presetEqualizerCountMap[pid] ?: 0
    }
    /**
     * Prunes a cloud-format profile before a push: it keeps items MergeHelper sees as preset
     * copies, every item userProfileManager does not treat as a preset, and the selected item when
     * it is a preset; other presets are dropped. Example: presets P1 and P2 and custom C1, where
     * only P2 is a preset copy: with P1 selected the result is P2, P1, C1; with C1 selected it is
     * P2, C1. A missing selected item is handled like a custom selection.
     */
    private suspend fun delUnSelectedPresetProfile(
        remoteUserProfile: AccountUserProfile
    ): AccountUserProfile {
        Timber.tag(TAG).d(
            "delUnSelectedPresetProfile: start=%s",
            remoteUserProfile.profileItems.map { it.profileName.value }
        )
        Timber.tag(TAG).d(
            "delUnSelectedPresetProfile: remoteUserProfile.selecteidId=%s",
            remoteUserProfile.selectedProfile
        )
        // 以下是本地默认配置
        val defaultUserProfile = userPresetProfile.value?.profileItems ?: emptyList()
        val defaultProfileItemList = remoteUserProfile.profileItems.filter {
            MergeHelper.isPresetCopy(defaultUserProfile, it)
        }
        val remoteCustomProfileItemList = remoteUserProfile.profileItems.filter { item ->
            !userProfileManager.isPresetProfile(item.id)
        }
        val selectedProfileId = remoteUserProfile.selectedProfile.id
        val selectedProfileItem = remoteUserProfile.profileItems.firstOrNull {
            it.id == selectedProfileId
        }
        Timber.tag(TAG).d(
            "delUnSelectedPresetProfile: selectedProfileItem=%s",
            selectedProfileItem?.profileName
        )
        // 1.missing selectedProfile
        val allPresetProfileList = if (selectedProfileItem == null) {
            defaultProfileItemList + remoteCustomProfileItemList
        } else {
            if (userProfileManager.isPresetProfile(selectedProfileItem.id)) {
                (defaultProfileItemList + listOf(selectedProfileItem)
                        + remoteCustomProfileItemList).distinctBy { it.id }
            } else {
                // 2. custom select
                defaultProfileItemList + remoteCustomProfileItemList
            }
        }
        Timber.tag(TAG).d(
            "delUnSelectedPresetProfile: finish=%s",
            allPresetProfileList.map { it.profileName.value }
        )
        return remoteUserProfile.copy(profileItems = allPresetProfileList)
    }

    override suspend fun presetLightCount(pid: String): Int {
        return lightingRepository.value.presetLightCountMap()[pid] ?: 0
    }

    /**
     * Clears the cloud and local profile files for the signed-in customer: it deletes the files
     * directly inside the userprofile directory and backup_remote_userprofile.json from the backup
     * directory, then pushes an empty profile with platform android_reset. ETag-named remote
     * backups are not deleted. Every failure, including a missing customer id, is thrown as a
     * plain Exception.
     */
    override suspend fun resetUserProfile() {
        Timber.tag(TAG).d("resetUserProfile:")
        val accountInfo = this.accountRepository.getAccountInfo().firstOrNull()
        val customerId = accountInfo?.customerId
            ?: throw Exception("customerId is null")
        runCatching {
            // 删除本地缓存文件
            val userprofileFile = File(application.filesDir, "userprofile")
            if (userprofileFile.exists()) {
                val fileList = userprofileFile.listFiles()
                fileList?.forEach {
                    if (it.isFile) {
                        val deleteResult = it.delete()
                        Timber.tag(TAG)
                            .d(
                                "resetUserProfile: del file=%s, del result=%s",
                                it.name,
                                deleteResult
                            )
                    }
                }
            }
            val backupUserprofileFile = File(application.filesDir, "userprofile_backup")
            if (backupUserprofileFile.exists()) {
                val fileList = backupUserprofileFile.listFiles()
                fileList?.forEach {
                    if (it.isFile && it.name == BACKUP_REMOTE_USER_PROFILE) {
                        val deleteResult = it.delete()
                        Timber.tag(TAG)
                            .d(
                                "resetUserProfile: del file=%s, del result=%s",
                                it.name,
                                deleteResult
                            )
                    }
                }
            }
        }.onFailure {
            // Any error while deleting is replaced by this exception, which does not carry the
            // original cause, and nothing is pushed.
            throw Exception("del userprofile dir error")
        }

        // 空的配置文件
        val emptyConfig = AccountUserProfile(
            customerId = customerId,
            platform = "android_reset",
            selectedProfile = SelectedProfile(0L, ""),
            profileItems = listOf(),
            deviceSettings = listOf()
        )
        // The reply's ETag is stored and the "default" saved time set to 0; a null reply throws
        // and leaves the stored ETag and saved time as they were.
        val userProfile = this.accountRepository.pushUserProfile(customerId, emptyConfig)
        if (userProfile != null) {
            userProfile.eTag?.let { eTag ->
                this.quantumPreferencesDataSource.setUserProfileETag(eTag)
            }
            this.quantumPreferencesDataSource.updateUserProfileSavedTime("default", 0L)
        } else {
            throw Exception("push empty config fail")
        }
        Timber.tag(TAG).d("resetUserProfile: finish")
    }

    /**
     * Pushes the local profile over the cloud copy: it converts local to cloud format, prunes
     * presets with delUnSelectedPresetProfile, and stamps platform android and the "default" saved
     * time, or now when none is stored. It runs for LocalOverrideRemoteEvent on the event loop and
     * is called directly, with no deferred, from mergeLocalAndRemoteUserProfile. resetSyncState
     * runs at the end whether or not the push succeeded.
     */
    private suspend fun processLocalOverrideRemoteEvent(
        deferred: CompletableDeferred<Boolean>? = null,
    ) {
        Timber.tag(TAG).d("processLocalOverrideRemoteEvent:")
        runCatching {
                // 获取本地用户配置数据
                val localUserprofile = userProfile.value ?: throw Exception("localUserprofile is null")
                // 获取用户CustmerId
                val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId
                    ?: throw Exception("customerId is null")
                // 获取本地用户配置数据保存时间
                val localSavedTime = getLocalUserProfileSavedTime() ?: getCurrentTime()
                // 将本地UserProfile转远端UserProfile
                val remoteUserProfile = localUserprofile.toRemoteUserProfile()
                //删除远端UserProfile中user_presets中未勾选的PresetProfile
                val filterPushProfile = delUnSelectedPresetProfile(remoteUserProfile)
                    .copy(platform = "android", updateTime = localSavedTime)
                // 上传本地UserProfile数据到远端UserProfile
                val pushResult = accountRepository.pushUserProfile(
                    customerId = customerId,
                    userProfile = filterPushProfile
                )
                // The bookkeeping below needs an ETag in the reply. Saving local with updateTime
                // equal to the pushed saved time lines the two up, which together with matching
                // ETags and no pending actions lets the next tryUserProfileOverride pass. A reply
                // without an ETag still counts as synced, since saveSyncResult below checks only
                // for a non-null reply.
                if (pushResult != null && pushResult.eTag != null) {
                    // 更新已处理远端的覆盖数据事件
                    quantumPreferencesDataSource.updateProcessedOverride(flag = true)
                    // 保存UPdateTime
                    userProfileManager.saveUserProfile(
                        newUserProfile = localUserprofile.copy(updateTime = localSavedTime)
                    )
                    //更新已同步状态
                    quantumPreferencesDataSource.updateUserProfileSyncedResult(
                        customerId = customerId,
                        syncedResult = true
                    )
                    //更新UserProfile同步时间
                    quantumPreferencesDataSource.updateUserProfileSyncedTime(
                        customerId = customerId,
                        time = getCurrentTime()
                    )
                    //更新相应ETag
                    quantumPreferencesDataSource.setUserProfileETag(pushResult.eTag)
                    // 备份远端 UserProfile
                    backupRemoteUserProfile(
                        eTag = pushResult.eTag!!,
                        remoteUserProfile = filterPushProfile,
                        originalRemoteUserProfile = filterPushProfile,
                        extString = "push"
                    )
                    // Besides the ETag-named backup, the pushed profile is written to
                    // backup_remote_userprofile.json, the file resetUserProfile deletes.
                    val pushProfileListString = json.encodeToString(
                        serializer = RemoteUserProfile.serializer(),
                        value = filterPushProfile,
                    )
                    safeWriteText(File(fileBackupDir, "backup_remote_userprofile.json"), pushProfileListString)
                }
                // 写入同步结果
                saveSyncResult(pushResult != null)

                Timber.tag(TAG).d("processLocalOverrideRemoteEvent: end pushResult=%s", pushResult)

                // Thrown after the synced result has been stored as false, so the deferred
                // completes false.
                if (pushResult == null) throw Exception("push to remote fail")
            }
            .onSuccess {
                deferred?.complete(true)
            }
            .onFailure {
                Timber.tag(TAG).e(it, "processLocalOverrideRemoteEvent: onFailure")
                deferred?.complete(false)
            }
            .also {
                // always reset sync state after processing
                resetSyncState()
            }
    }

    /**
     * Posts the override and waits for it, so it must not be called from inside an event handler;
     * tryUserProfileOverride calls it when the cloud profile has no items.
     */
    override suspend fun localOverrideRemote(): Boolean {
        val tag = "UserProfileRepository"
        Timber.tag(tag).d("localOverrideRemote:")
        val deferred = CompletableDeferred<Boolean>()
        return try {
            trySendEvent(Event.LocalOverrideRemoteEvent(deferred))
            withContext(coroutineContext) {
                deferred.await()
            }
        } catch (e: CancellationException) {
            Timber.tag(tag).e("localOverrideRemote: CancellationException=%s", e.message)
            deferred.cancel()
            false
        }
    }

    /**
     * Replaces the saved profile with the given cloud profile and sends it to the device, then
     * records synced time and result, sets the processed flag, stores the ETag when present and
     * queues the custom equalizer and lighting refresh. Without a customer id nothing changes and
     * the deferred completes false. The sync state is reset afterwards in either case.
     */
    private suspend fun processRemoteOverrideLocalEvent(
        deferred: CompletableDeferred<Boolean>,
        remoteUserProfile: AccountUserProfile
    ) {
        val tag = "UserProfileRepository"
        val result = runCatching {
            val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId
            Timber.tag(tag).d(
                "remoteOverrideLocal: customerId=%s, remoteUserProfile.updateTime=%s,eTag=%s",
                customerId,
                remoteUserProfile.updateTime,
                remoteUserProfile.eTag
            )
            Timber.tag(tag)
                .d(
                    "remoteOverrideLocal: remoteUserProfile.profileItems.size=%s",
                    remoteUserProfile.profileItems.size
                )
            if (customerId != null) {
                updateLocalUserProfile(
                    true,
                    remoteUserProfile
                )
                quantumPreferencesDataSource.updateUserProfileSyncedTime(
                    customerId,
                    getCurrentTime(),
                )
                quantumPreferencesDataSource.updateProcessedOverride(true)
                quantumPreferencesDataSource.updateUserProfileSyncedResult(customerId, true)
                remoteUserProfile.eTag?.let { quantumPreferencesDataSource.setUserProfileETag(it) }
                // Queued behind the current event, so the refresh runs only after this handler and
                // its deferred have finished.
                trySendEvent(Event.UpdateAllProductCustomEqualizerAndLightEvent)
                // Backing up the remote profile is best effort; a failure here does not fail the override
                runCatching {
                    Timber.tag(tag).d("remoteOverrideLocal: backup remote profile")
                    val targetJson = json.encodeToString(AccountUserProfile.serializer(), remoteUserProfile)
                    saveLogFile("backup_remote_userprofile.json", targetJson)
                }
                Timber.tag(tag).d("remoteOverrideLocal: end")
            } else {
                throw Exception("customerId is null")
            }
        }
        // Exactly one of these branches runs, since a Result is either a success or a failure.
        if (result.isSuccess) {
            deferred.complete(true)
        }
        result.exceptionOrNull()?.let {
            deferred.complete(false)
        }
        resetSyncState()
    }

    /**
     * Posts the override with the chosen cloud profile and waits; cancellation cancels the
     * deferred and returns false.
     */
    override suspend fun remoteOverrideLocal(remoteUserProfile: AccountUserProfile): Boolean {
        val tag = "UserProfileRepository"
        Timber.tag(tag).d("remoteOverrideLocal:")
        val deferred = CompletableDeferred<Boolean>()
        return try {
            trySendEvent(Event.RemoteOverrideLocalEvent(deferred, remoteUserProfile))
            withContext(coroutineContext) {
                deferred.await()
            }
        } catch (e: CancellationException) {
            Timber.tag(tag).e("remoteOverrideLocal: CancellationException=%s", e.message)
            deferred.cancel()
            false
        }
    }

    // Compares the ETag stored in the local data store with the ETag held in the cloud
    // for the signed-in customer.
    override suspend fun eTagIsSame(): Boolean {
        // Network state is read first; offline, the cloud ETag is taken as null without a request.
        val isNetWorkEnable = networkMonitor.isOnline.first()
        Timber.tag("UserProfileRepository")
            .d("eTagIsSame: isNetWorkEnable=%s", isNetWorkEnable)
        val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId
        if (customerId == null) {
            Timber.tag("UserProfileRepository")
                .e("eTagIsSame: customerId is null")
            return false
        }
        val eTagFromDataStore = quantumPreferencesDataSource
            .userData
            .firstOrNull()
            ?.userProfileConfig
            ?.eTag
        val result = runCatching {
            // A failed ETag request is logged and treated like a missing cloud ETag.
            if(isNetWorkEnable) accountRepository.getUserProfileETag(customerId) else null
        }
        if (result.isFailure) {
            Timber.tag("UserProfileRepository")
                .e("eTagIsSame: getUserProfileETag fail=%s", result.exceptionOrNull()?.message)
        }
        val etagFromCloud = result.getOrNull()
        Timber.tag("UserProfileRepository")
            .d("eTagIsSame: eTagFromDataStore=%s", eTagFromDataStore)
        Timber.tag("UserProfileRepository")
            .d("eTagIsSame: eTagFromCloud=%s", etagFromCloud)
        // Two missing ETags count as different. Examples: stored X and cloud X give true; stored X
        // while offline gives false; no stored ETag and a failed request give false, so callers
        // fetch the full cloud profile instead of using the tagged backup.
        return if (eTagFromDataStore == null && etagFromCloud == null) {
            false
        } else {
            eTagFromDataStore == etagFromCloud
        }
    }

    /**
     * Decides how a signed-in user's local and cloud profiles are reconciled. It returns DoNothing
     * with no customer id, Pass when ETags, times and actions match or the override was already
     * processed, Reject when the cloud profile cannot be fetched, Pass after pushing local when
     * the cloud holds no items, and otherwise UserOperation with both last-modified times for the
     * user to choose. The UserOperation path leaves the state at Syncing; the override handlers
     * reset it.
     */
    override suspend fun tryUserProfileOverride(): UserProfileOverrideEvent {
        val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId ?: return UserProfileOverrideEvent.DoNothing

        // Syncing is set only after the customer check, so a signed-out call leaves the state
        // alone; each Pass, the Reject and the null-profile throw below reset it, the
        // UserOperation return does not.
        _syncState.value = SyncState.Syncing

        // A local profile is required. Without one the sync state is reset and this throws.
        val localUserProfile = userProfile.value ?: run {
            resetSyncState()
            throw java.lang.Exception("tryUserProfileOverride: localUserProfile is null")
        }

        val eTagIsSame = eTagIsSame()
        val localUserProfileUpdateTime = localUserProfile.updateTime
        // Null when no "default" saved time is stored yet.
        val localUserProfileSavedTime = getLocalUserProfileSavedTime()
        val tempUserProfile = tempUserProfile.value

        val allProfiles = localUserProfile.profileItems
        val selectedProfile = allProfiles.firstOrNull { it.profileId == localUserProfile.selectedProfile.id }

        Timber.tag("UserProfileRepository").d(
            "tryUserProfileOverride: localUserProfileSavedTime=%s, localUserProfileUpdateTime=%s",
            localUserProfileSavedTime,
            localUserProfileUpdateTime,
        )
        val tempAndLocalIsSame = tempAndLocalIsSame(
            tempUserProfile = tempUserProfile,
            allProfiles = allProfiles,
            selectedProfile = selectedProfile,
        )

        val isProcessedOverride = isProcessedOverride.first()
        Timber.tag("UserProfileRepository").d(
            "tryUserProfileOverride: isProcessedOverride=%s, eTagIsSame=%s, localUserProfile.profilesActions.size=%s, tempAndLocalIsSame=%s",
            isProcessedOverride,
            eTagIsSame,
            localUserProfile.profilesActions.size,
            tempAndLocalIsSame,
        )
        // Pass needs matching ETags, a saved time equal to the local updateTime and no pending
        // profile actions, or else the processed flag. Example: equal ETags, saved time 1000,
        // updateTime 1000 and no actions give Pass; after a profile is selected the saved time
        // moves to now, the times differ and the cloud profile is fetched.
        if ((eTagIsSame && localUserProfileSavedTime == localUserProfileUpdateTime && localUserProfile.profilesActions.isEmpty()) || isProcessedOverride) {
            resetSyncState()
            Timber.tag("UserProfileRepository")
                .d("tryUserProfileOverride: check UserProfileOverrideEvent.Pass")
            return UserProfileOverrideEvent.Pass
        }

        Timber.tag("UserProfileRepository").d("tryUserProfileOverride: check UserProfileOverrideEvent.UserOperation")
        var remoteETag: String? = null
        // The reply's ETag is kept in remoteETag and attached to the returned copies with
        // copy(eTag = remoteETag), whichever body, amended or fetched, ends up being used.
        val remoteUserProfile = try {
            val remoteUserProfileResponse = accountRepository.getUserProfile(customerId)
            val fetchedRemoteUserProfile = remoteUserProfileResponse.userProfile
            remoteETag = remoteUserProfileResponse.eTag
            runCatching {
                VerifyJson.amendRemoteUserProfile(
                    userProfileRepository = this@UserProfileRepositoryImpl,
                    lightingRepository = lightingRepository,
                    remoteUserProfile = fetchedRemoteUserProfile,
                )
            }.getOrNull().let { amendRemoteUserProfile -> amendRemoteUserProfile ?: fetchedRemoteUserProfile }
        } catch (exception: UserProfileNotFoundException) {
            // A 404 means the server has no user profile yet, so start from an empty one
            Timber.tag("UserProfileRepository")
                .e(exception, "tryUserProfileOverride: 404 error getUserProfile from cloud exception")
            com.galrifen.jbl.core.account.model.UserProfile(
                customerId,
                selectedProfile = com.galrifen.jbl.core.account.model.SelectedProfile(0L, ""),
                profileItems = emptyList(),
                deviceSettings = emptyList(),
            )
        } catch (exception: Exception) {
            Timber.tag("UserProfileRepository")
                .e(exception, "tryUserProfileOverride: error getUserProfile from cloud exception")
            null
        }

        // Any other fetch error ends here: the customer's synced result is stored as false and
        // Reject is returned.
        if (remoteUserProfile == null) {
            Timber.tag("UserProfileRepository")
                .e("tryUserProfileOverride: error remoteUserProfile is null")
            quantumPreferencesDataSource.updateUserProfileSyncedResult(
                customerId = customerId,
                syncedResult = false,
            )
            resetSyncState()
            return UserProfileOverrideEvent.Reject
        }

        // The format check only logs; its result does not change which path is taken.
        runCatching {
            Timber.tag("UserProfileRepository").d("tryUserProfileOverride: verifyJson")
            VerifyJson.verifyJsonFormat(remoteUserProfile = remoteUserProfile)
        }.onFailure {
            Timber.tag("UserProfileRepository").d("tryUserProfileOverride: verifyJson fail")
        }

        if (remoteUserProfile.profileItems.isEmpty()) {
            // Remote has no profile items: push the local profile to the server
            val localOverrideRemote = localOverrideRemote()
            // localOverrideRemote waits for the event loop, and its result only appears in the
            // log; Pass is returned either way.
            Timber.tag("UserProfileRepository")
                .d("tryUserProfileOverride: localOverrideRemote result=%s, UserProfileOverrideEvent.Pass", localOverrideRemote)
            resetSyncState()
            return UserProfileOverrideEvent.Pass
        } else {
            var userOperationData: UserOperationData? = null

            val customProfileItems = remoteUserProfile.profileItems.filterNot { userProfileItem ->
                userProfileManager.isPresetProfile(userProfileItem.id)
            }
            // Here presets are recognised by userProfileManager.isPresetProfile on the cloud item
            // id. userOperationData stays null unless the cloud copy holds more custom items than
            // the limit.
            if (customProfileItems.size > getCustomProfileItemMaxSize()) {
                userOperationData = UserOperationData(
                    customProfileItems = customProfileItems,
                    passParams = PassParams(
                        events = emptyList(),
                        customerId = customerId,
                        mergeLocalRemoteResultUserprofile = remoteUserProfile.copy(eTag = remoteETag),
                    ),
                )
            }
            return UserProfileOverrideEvent.UserOperation(
                userOperationData = userOperationData,
                localUserProfileReplace = UserProfileReplace(
                    type = UserProfileType.Local,
                    lastModify = (localUserProfileSavedTime ?: localUserProfileUpdateTime) ?: getCurrentTime(),
                ),
                remoteUserProfileReplace = UserProfileReplace(
                    type = UserProfileType.Remote,
                    lastModify = (remoteUserProfile.updateTime) ?: getCurrentTime(),
                ),
                remoteUserProfile = remoteUserProfile.copy(eTag = remoteETag),
            )
        }
    }

  /**
   * Address of the connected device; the add, copy, device-update and lighting refresh paths look
   * the device up by it, and this class only reads it.
   */
  override var address: String? = null

  /**
   * The limit is PROFILE_LIST_MAX_COUNT minus the number of preset items, using 12 as that number
   * when no preset profile is loaded, and 8 when the difference is 0 or less. Example: with 5
   * presets the limit is PROFILE_LIST_MAX_COUNT minus 5, unless that is at most 0.
   */
  override suspend fun getCustomProfileItemMaxSize(): Int =
    userPresetProfile.value?.profileItems?.size
      .let { PROFILE_LIST_MAX_COUNT - (it ?: 12) }
      .let { if (it <= 0) null else it } ?: 8

  /**
   * Wrapped in Lazy, so the manager is obtained when it is first read, not when this singleton is
   * built.
   */
  override val equalizerManager: EqualizerManager by equalizerManager

  /**
   * Looks for the pid's device map in the profile, then once in its source: the template when
   * sourceId is null or equals DEFAULT_PROFILE_ITEM_UUID, otherwise the preset with that id. It
   * goes one level only, so a source that is a custom profile, or a preset lacking the device,
   * gives null.
   */
  override suspend fun loopFindDeviceMap(pid: String, profileItem: ProfileItem): Map<String, JsonElement>? {
    var deviceMap = findDeviceMap(pid, profileItem)
    if (deviceMap != null) return deviceMap
    // A missing or all-zero source id points at the template profile.
    val sourceId = profileItem.sourceId ?: "00000000-0000-0000-0000-000000000000"
    val sourceProfile = when (sourceId) {
      "00000000-0000-0000-0000-000000000000" -> templateUserProfile.value
      else -> userPresetProfile.value?.profileItems?.find { it.profileId == sourceId }
    }
    Timber.tag(LOG_TAG).d("loopFindDeviceMap: sourceProfile=%s", sourceProfile?.profileName)
    if (sourceProfile != null) {
      deviceMap = findDeviceMap(pid, sourceProfile)
      Timber.tag(LOG_TAG).d("loopFindDeviceMap: pid=%s, findIn=%s, findResult=%s", pid.pid2DeviceId(), sourceProfile.profileName, deviceMap)
      return deviceMap
    }
    return null
  }

  /**
   * Not suspending and callable from any thread, including the equalizer listener callback; with
   * UNLIMITED capacity it fails only after the channel is closed, and then the event is only
   * logged.
   */
  override fun trySendEvent(event: Event) {
    val sendResult = userProfileChannel.trySend(event)
    if (sendResult.isFailure) Timber.tag(LOG_TAG).e("trySendEvent: isSuccess=${sendResult.isSuccess} isClose=${sendResult.isClosed} event=$event")
  }

  /**
   * Pushes the merge after the user picked custom profiles: merged items are cut down to presets
   * still in the preset profile, the chosen custom items are appended, and the selection keeps its
   * id if still present or falls to the last item. Example: merged P1, P2, C1, C2, C3 with presets
   * P1, P2, chosen C1 and C3, selected C2: the push holds P1, P2, C1, C3 with C3 selected. On
   * success _userOperationData is cleared and saved events are replayed.
   */
  private suspend fun processUserOperationMergeFinish(userOperationData: UserOperationData) {
    runCatching {
      val passParams = userOperationData.passParams
      val mergeLocalRemoteResultUserprofile = passParams.mergeLocalRemoteResultUserprofile
      val userPresetProfileIds = userPresetProfile.value?.profileItems?.map { it.profileId }?.toSet() ?: setOf()
      // Keep only merged items still present in the preset profile, then append the custom ones.
      val profileItems = mergeLocalRemoteResultUserprofile.profileItems.filter { userPresetProfileIds.contains(it.id) } + userOperationData.customProfileItems
      // An empty list makes last() throw, which lands in the failure branch below.
      val selectedProfile = profileItems.find { it.id == mergeLocalRemoteResultUserprofile.selectedProfile.id } ?: profileItems.last()
      val isPushed = pushRemoteUserProfileAndUpdateTempLocalUserProfile(
        mergeLocalRemoteResultUserprofile = mergeLocalRemoteResultUserprofile.copy(selectedProfile = mergeLocalRemoteResultUserprofile.selectedProfile.copy(id = selectedProfile.id), profileItems = profileItems),
        customerId = passParams.customerId,
      )
      saveSyncResult(isPushed)
      if (!isPushed) throw Exception("push to remote fail")
      saveSyncResult(SyncUserProfileResult.SyncUserProfileSuccess(SyncSuccessState.LocalRemote))
    }.onFailure {
      saveSyncResult(false)
      // Failure is recorded as not synced, then rethrown as a new Exception carrying only the
      // message.
      throw Exception(it.message.toString())
    }.onSuccess {
      _userOperationData.value = null
      // Saved events are replayed in order through direct syncProcessEvent calls on the caller's
      // coroutine.
      userOperationData.passParams.events.run { takeIf(List<*>::isNotEmpty)?.forEach { syncProcessEvent(it) } }
    }
  }

    /**
     * Pushes a merged profile and, on success, rewrites temp and local from it. A temp copy is
     * required; without one nothing is pushed. Pending equalizer and lighting actions are stripped
     * from both the pushed profile and the saved temp copy, so tempAndLocalIsSame sees no pending
     * actions afterwards. A Throwable resets the sync state and returns false; the other false
     * returns leave the state to the caller.
     */
    private suspend fun pushRemoteUserProfileAndUpdateTempLocalUserProfile(
        mergeLocalRemoteResultUserprofile: AccountUserProfile,
        customerId: String
    ): Boolean = try {
        val tempUserProfile = tempUserProfileManager.getTempUserProfile()?.copy()
        if (tempUserProfile == null) {
            Timber.tag(TAG)
                .e("pushRemoteUserProfileAndUpdateTempLocalUserProfile: error tempUserProfile is null")
            false
        } else {
            val clonedMergeLocalRemoteResultUserprofile =
                mergeLocalRemoteResultUserprofile.copy().copy(
                    deviceSettings =
                        removeDeviceSettingsAction(mergeLocalRemoteResultUserprofile.deviceSettings),
                )
            val pushResult =
                pushRemoteUserProfile(customerId, clonedMergeLocalRemoteResultUserprofile)
            Timber.tag(TAG)
                .i("pushRemoteUserProfileAndUpdateTempLocalUserProfile: push to remote success pushResult=%s", pushResult)

            if (!pushResult) {
                Timber.tag(TAG)
                    .e("pushRemoteUserProfileAndUpdateTempLocalUserProfile: error push to remote fail")
                false
            } else {
                tempUserProfileManager.saveTempUserProfile(
                    newTempUserProfile =
                        tempUserProfile.copy(
                            deviceSettings =
                                removeDeviceSettingsAction(tempUserProfile.deviceSettings),
                        ),
                )
                Timber.tag(TAG)
                    .d("pushRemoteUserProfileAndUpdateTempLocalUserProfile: update tempUserProfile finish")
                // This path passes sendCommand as true, while
                // continueToProcessMergeLocalAndRemoteEvent passes false.
                updateLocalUserProfile(
                    sendCommand = true,
                    mergeResultRemoteUserProfile = clonedMergeLocalRemoteResultUserprofile,
                )
                // The custom equalizer and lighting refresh is queued and runs after the current
                // event.
                trySendEvent(Event.UpdateAllProductCustomEqualizerAndLightEvent)
                true
            }
        }
    } catch (throwable: Throwable) {
        resetSyncState()
        false
    }

    /**
     * Push path used by mergeLocalRemoteAndPush: it checks cloud sync again, strips pending
     * actions, pushes, records the result, and on success updates the synced time, rewrites local
     * without sending commands to the device and queues the refresh. Unlike
     * pushRemoteUserProfileAndUpdateTempLocalUserProfile, it leaves the temp copy untouched.
     */
    private suspend fun continueToProcessMergeLocalAndRemoteEvent(
        mergeLocalRemoteResultUserprofile: AccountUserProfile?,
        customerId: String
    ) {
        val cloudSyncValue = cloudSync.firstOrNull()
        if (cloudSyncValue != true) {
            Timber.tag(TAG)
                .e("continueToProcessMergeLocalAndRemoteEvent: error cloudSync is false return")
            return
        }

        Timber.tag(TAG)
            .i("continueToProcessMergeLocalAndRemoteEvent: mergeLocalRemoteResultUserprofile=%s", mergeLocalRemoteResultUserprofile?.selectedProfile)
        if (mergeLocalRemoteResultUserprofile == null) {
            return
        }
        val clonedMergeLocalRemoteResultUserprofile =
            mergeLocalRemoteResultUserprofile.copy(
                deviceSettings =
                    removeDeviceSettingsAction(mergeLocalRemoteResultUserprofile.deviceSettings),
            )
        val pushToRemoteResult =
            pushRemoteUserProfile(
                customerId = customerId,
                mergeResultRemoteUserProfile = clonedMergeLocalRemoteResultUserprofile,
            )
        // The result is stored even on failure, and a failed push returns before local is
        // rewritten, so the saved profile stays as it was.
        saveSyncResult(pushToRemoteResult)
        if (!pushToRemoteResult) {
            Timber.tag(TAG)
                .d("continueToProcessMergeLocalAndRemoteEvent: push userprofile to remote result=%s", pushToRemoteResult)
            return
        }

        quantumPreferencesDataSource.updateUserProfileSyncedTime(
            customerId = customerId,
            time = getCurrentTime(),
        )
        updateLocalUserProfile(
            sendCommand = false,
            mergeResultRemoteUserProfile = clonedMergeLocalRemoteResultUserprofile,
        )

        trySendEvent(Event.UpdateAllProductCustomEqualizerAndLightEvent)
        Timber.tag(TAG)
            .d("continueToProcessMergeLocalAndRemoteEvent: push userprofile to remote result=%s", pushToRemoteResult)
    }

    /**
     * Prunes presets, stamps platform PRODUCT and the "default" saved time, or now, as updateTime,
     * and pushes. With an ETag in the reply it stores the ETag, sets the processed flag and synced
     * time, and writes the tagged backup that mergeLocalAndRemoteUserProfile reads when ETags
     * match. It returns true for any non-null reply, even one without an ETag, and false at once
     * for a null customer id or profile.
     */
    private suspend fun pushRemoteUserProfile(
        customerId: String?,
        mergeResultRemoteUserProfile: com.galrifen.jbl.core.account.model.UserProfile?
    ): Boolean {
        Timber.tag("UserProfileRepository")
            .d(
                "pushRemoteUserProfile: customerId=%s, mergeResultRemoteUserProfile=%s",
                customerId,
                mergeResultRemoteUserProfile?.selectedProfile
            )
        if (customerId == null || mergeResultRemoteUserProfile == null) {
            return false
        }

        val savedTime = getLocalUserProfileSavedTime() ?: getCurrentTime()
        val delUnSelectedPresetProfile = delUnSelectedPresetProfile(mergeResultRemoteUserProfile)
        delUnSelectedPresetProfile.copy(
            platform = PRODUCT,
            updateTime  = savedTime,
        ).let { pushProfile ->
            val pushResult = accountRepository.pushUserProfile(customerId, pushProfile)
            pushResult?.eTag?.let { newETag ->
                quantumPreferencesDataSource.setUserProfileETag(newETag)
                quantumPreferencesDataSource.updateProcessedOverride(true)
                quantumPreferencesDataSource.updateUserProfileSyncedTime(
                    customerId,
                    getCurrentTime()
                )
                // backupRemoteUserProfile deletes older tagged backups first, so only the backup
                // for the newest ETag remains.
                backupRemoteUserProfile(newETag, pushProfile, pushProfile, "push")
                val backupData = json.encodeToString(pushProfile)
                safeWriteText(File(
                    fileBackupDir,
                    BACKUP_REMOTE_USERPROFILE_FILENAME
                ), backupData)
            }
            Timber.tag("UserProfileRepository")
                .i(
                    "pushRemoteUserProfile: pushResult=%s, customerId=%s",
                    pushResult,
                    customerId
                )
            saveLogFile(
                BACKUP_PUSH_REMOTE_USERPROFILE_FILENAME,
                json.encodeToString(pushProfile)
            )
            return pushResult != null
        }
    }

    /**
     * Update the local userProfile from the remote userProfile
     * @param sendCommand 是否发送命令
     * @param mergeResultRemoteUserProfile 合并结果远程用户配置
     * @param profileActions 用户操作列表
     */
    private suspend fun updateLocalUserProfile(
        sendCommand: Boolean,
        mergeResultRemoteUserProfile: com.galrifen.jbl.core.account.model.UserProfile,
        profileActions: List<ActionStruct>? = null
    ) {
        // 本地用户配置最后保存的时间
        val localUserProfileLastSavedTime = getLocalUserProfileSavedTime() ?: getCurrentTime()

        // 处理用户操作列表
        val safeProfileActions = profileActions?.takeIf { it.isNotEmpty() } ?: emptyList()

        // 用户配置转换成新增的数据结构
        val localUserProfile = mergeResultRemoteUserProfile.toLocalUserProfile().copy(
            updateTime = localUserProfileLastSavedTime,
            profilesActions = safeProfileActions,
        )

        // 构建用户配置
        var buildUserProfile = localUserProfile.copy(
            profileItems = buildLocalUserprofile(localUserProfile)
        )

        // 删除本地配置里不支持设备的内容
        buildUserProfile = runCatching {
            // A failure while removing unsupported devices is logged and the unfiltered profile is
            // kept.
            VerifyJson.delLocalUserProfileUnSupportDevice(buildUserProfile)
        }.onFailure {
            Timber.tag(TAG).e(it, "updateLocalUserProfile: delLocalUserProfileUnSupportDevice error")
        }.getOrNull() ?: buildUserProfile

        // 更新本地最近配置列表
        runCatching {
            // Recent ids for profiles missing from the new profile are dropped, keeping the order
            // of the rest; a failure here is logged and does not stop the save.
            val allProfileIdSet = buildUserProfile.profileItems.map { it.profileId }.toSet()
            Timber.tag(TAG).d("updateLocalUserProfile: before update recentlyList(${recentlyUserProfiles.first().size})=${recentlyUserProfiles.first()}")
            val updateRecentlyIds = recentlyUserProfiles.first().filter { it in allProfileIdSet }
            Timber.tag(TAG).d("updateLocalUserProfile: update recentlyList(${updateRecentlyIds.size})=${updateRecentlyIds}")
            quantumPreferencesDataSource.setUserProfileRecentlyUsedIds(updateRecentlyIds)
        }.onFailure {
            Timber.tag(TAG).e(it, "updateLocalUserProfile: update recentlyUserProfiles")
        }

        // The saved profile carries updateTime equal to the "default" saved time, or now when none
        // is stored, which is the value tryUserProfileOverride compares with the saved time.
        userProfileManager.saveUserProfile(buildUserProfile)
        userProfileManager.initUserProfile()
        // The selected id and sendCommand are passed on; processUpdateOperationEvent reads the
        // manager's active profile, so the save above must happen first.
        val event = Event.RunOperationEvent(
            operation = Operation.SetPropertyToDevice(
                buildUserProfile.selectedProfile.id,
                sendCommand,
            )
        )
        processUpdateOperationEvent(event = event)
        Timber.tag(TAG).d("updateLocalUserProfile: updateLocalUserProfile finish sendCommand=$sendCommand")
    }

    // 本地custom的Profile和网络获取下来的profile的合并
    private fun buildLocalUserprofile(remote2LocalUserProfile: UserProfile): List<ProfileItem> {
        // Merges incoming items into preset order: each preset keeps its place, taking the
        // incoming item with the same id when there is one, and incoming items with other ids are
        // appended after. Example: presets P1, P2 and incoming P2', C1 give P1, P2', C1, so a
        // preset missing from the incoming profile is kept.
        val local2LocalUserProfile = userPresetProfile.value?.profileItems ?: emptyList()
        val globalLocal2LocalIds = local2LocalUserProfile.map { it.profileId }.toSet()

        // Remote items that replace a local item with the same id
        val remote2ItemsById =
            remote2LocalUserProfile.profileItems
                .filter { it.profileId in globalLocal2LocalIds }
                .associateBy { it.profileId }
        val updatedLocal2Items =
            local2LocalUserProfile.map { local2Item ->
                remote2ItemsById[local2Item.profileId]
                    ?: local2Item // 如果remote中没找到 → 保留本地自定义（Local（预设）或者自定义的数据）
            }
        val remote2Items =
            remote2LocalUserProfile.profileItems.filter {
                it.profileId !in globalLocal2LocalIds
            }
        return updatedLocal2Items + remote2Items
    }

    /**
     * Reads the saved time under "default"; null when none is stored or userData emits nothing.
     */
    private suspend fun getLocalUserProfileSavedTime(): Long? {
        return quantumPreferencesDataSource.userData.firstOrNull()
            ?.userProfileConfig?.savedTime?.get("default")
    }

    /**
     * Returns the first device map whose name entry equals the pid's device id, or null.
     */
    private fun findDeviceMap(
        pid: String,
        profileItem: ProfileItem,
    ): Map<String, JsonElement>? {
        profileItem.devices.forEach { item ->
            val deviceId = item["name"]?.toContent()
            if (deviceId == pid.pid2DeviceId()) {
                return item
            }
        }
        return null
    }

    /**
     * Routes a device response to the feature processor for its type, with the product pid and the
     * active profile. An unknown product, no active profile or no processor ends it quietly, and
     * every error is logged instead of thrown.
     */
    private suspend fun processResponseWarpEvent(event: Event.ResponseWarpEvent) {
        try {
            val product = productRepository.findByProductName(event.productName)
            Timber.tag("UserProfileRepository")
                .d("processResponseWarpEvent: pname=%s, pid=%s", product?.name, product?.pid)
            if (product == null) {
                Timber.tag("UserProfileRepository").d("handleResponse: product is null")
                return
            }
            val activeProfile = userProfileManager.getActiveProfile()
            if (activeProfile == null) {
                Timber.tag("UserProfileRepository").d("handleResponse: activeProfile is null return")
                return
            }
            val processor = featuresProcessorFactory.getProcessor(event.response)
            Timber.tag("UserProfileRepository").i(
                "processResponseWarpEvent: processor=%s,response=%s",
                processor,
                event.response::class.java.simpleName,
            )
            processor?.processorFeature(
                event.isFakeResponse,
                event.response,
                this@UserProfileRepositoryImpl,
                product.pid,
                activeProfile,
            )
        } catch (e: Throwable) {
            Timber.tag("UserProfileRepository").e(e, "ResponseWarpEvent")
        }
    }

    /**
     * Process update operation event by updating the corresponding settings on the device.
     *
     * @param event The update operation event to be processed.
     */
    private suspend fun processUpdateOperationEvent(event: Event.RunOperationEvent) {
        // Only SetPropertyToDevice does work. It finds the connected device by address and its
        // product, then takes the active profile's map for that device. For a preset that map is
        // used as is; for a custom profile the source's map is overlaid with the profile's own,
        // whose keys win. Example: source name, equalizer E0, lighting L0 and own name, equalizer
        // E1 give name, equalizer E1, lighting L0.
        Timber.tag(TAG).i("processUpdateOperationEvent: deviceAddress=${equalizerManager.address}")
        val start = System.currentTimeMillis()
        try {
            val deviceAddress = address
            val operation = event.operation
            val device = quantumDeviceRepository.selectByAddress(deviceAddress ?: "")
            val product = device?.let { productRepository.findByProductName(it.name) }
            when (operation) {
                is Operation.SetPropertyToDevice -> {
                    Timber.tag(TAG).d("SetupPropertyToDevice: operation =$operation")
                    Timber.tag(TAG).d("SetupPropertyToDevice: product =$product")
                    if (product != null) {
                        val activeProfile = userProfileManager.getActiveProfile()
                        Timber.tag(TAG).d("SetupPropertyToDevice: activeProfile=%s,", activeProfile?.profileName)
                        activeProfile ?: run {
                            Timber.tag(TAG).e("SetupPropertyToDevice: activeProfile is null return")
                            return
                        }
                        val originDeviceMap = activeProfile.devices
                            .firstOrNull { it["name"]?.toContent() == product.pid.pid2DeviceId() }
                            .orEmpty()
                        val isPresetProfile = userProfileManager.isPresetProfile(activeProfile.profileId)

                        val devices = if (isPresetProfile) {
                            originDeviceMap
                        } else {
                            val sourceId = activeProfile.sourceId ?: DEFAULT_PROFILE_ITEM_UUID
                            val sourceProfile = userProfileManager.findSourceProfile(sourceId)
                            val sourceDeviceMap = sourceProfile?.let { loopFindDeviceMap(product.pid, it) }.orEmpty()
                            sourceDeviceMap + originDeviceMap
                        }
                        // A map with at most one entry, such as only the name, sends nothing. For
                        // custom profiles the merged map replaces that device's entry in the saved
                        // profile before sending, so later reads see the full map.
                        if (devices.size > 1) {
                            val userProfile = userProfileManager.userProfile.value
                            if (userProfile != null && !isPresetProfile) {
                                Timber.tag(TAG).d("SetPropertyToDevice: update deviceMap")
                                val deviceId = product.pid.pid2DeviceId()
                                val updatedDeviceMap = activeProfile.devices
                                    .filter { it["name"]?.toContent() != deviceId } + devices
                                val updateProfileItems = userProfile.profileItems.map {
                                    if (it.profileId == activeProfile.profileId) {
                                        activeProfile.copy(devices = updatedDeviceMap)
                                    } else {
                                        it
                                    }
                                }
                                userProfileManager.saveUserProfile(userProfile.copy(profileItems = updateProfileItems))
                            }
                            // Product-wide device settings are sent together with the merged map,
                            // and operation.sendCommand is passed through to the helper.
                            val productDeviceSetting = userProfileManager.getProductDeviceSetting(product.pid).orEmpty()
                            setupPropertyToDeviceHelper.setAllPropertyToDevice(
                                deviceSettings = productDeviceSetting,
                                profileName = activeProfile.profileName.value,
                                device = devices,
                                address = address,
                                pid = product.pid,
                                sendCommand = operation.sendCommand
                            )
                        } else {
                            Timber.tag(TAG).e("SetPropertyToDevice: device is null or empty return=%s", devices)
                            return
                        }
                    }
                }

                Operation.UnKnown -> Unit
            }
            Timber.tag(TAG).d("updateOperation: value=$event")
        } catch (e: Throwable) {
            Timber.tag(TAG).e(e, "processUpdateOperationEvent")
        }
        Timber.tag(TAG).d("processUpdateOperationEvent: cost=${System.currentTimeMillis() - start}ms")
    }

    /**
     * Merges temp into local on defaultDispatcher and does not touch the cloud copy.
     */
    override suspend fun saveTempToLocalUserProfile(): SyncUserProfileResult {
        return withContext(defaultDispatcher) {
            mergeTempAndLocalUserProfile()
        }.also {
            Timber.tag(TAG).d("saveTempToLocalUserProfile: result=$it")
        }
    }

    /**
     * Gives retryMergeSyncResult 30 seconds on defaultDispatcher; a timeout becomes
     * SyncUserProfileFail, while other exceptions reach the caller.
     */
    override suspend fun retryMergeLocalAndRemoteUserProfile(events: List<Event>): SyncUserProfileResult {
        return try {
            withTimeout(30.toDuration(DurationUnit.SECONDS)) {
                withContext(defaultDispatcher) {
                    retryMergeSyncResult(events)
                }
            }
        } catch (e: TimeoutCancellationException) {
            Timber.tag(TAG).e(e, "manualSync: timeout after 30s")
            SyncUserProfileResult.SyncUserProfileFail
        }
    }

    /**
     * Without a processed override the reconciliation is decided again through
     * tryUserProfileOverride; once it is processed, a manual sync runs instead.
     */
    override suspend fun retryMergeOrOverride(): RetryResult {
        Timber.tag(TAG).d("retryMerge:")
        val isProcessedOverride = isProcessedOverride.first()
        Timber.tag(TAG).d("retryMerge: isProcessedOverride=$isProcessedOverride")
        return if (!isProcessedOverride) {
            val event = tryUserProfileOverride()
            Timber.tag(TAG).d("retryMerge: event=$event")
            RetryResult.RetryUserProfileOverrideEventResult(event)
        } else {
            val result = manualSync()
            Timber.tag(TAG).d("retryMerge: manualSync result=$result")
            RetryResult.RetrySyncUserProfileResult(result)
        }
    }

    override fun resetSyncState() {
        _syncState.value = SyncState.SyncIdle
    }

    /**
     * Posts a device update for the profile and waits for the handler's result; cancellation
     * returns false.
     */
    override suspend fun setPropertyToDevice(profileId: String): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        return try {
            trySendEvent(
                Event.RunOperationEvent(deferred, Operation.SetPropertyToDevice(profileId))
            )
            withContext(coroutineContext) {
                deferred.await()
            }
        } catch (e: CancellationException) {
            Timber.tag(TAG).e("setPropertyToDevice: CancellationException=%s", e.message)
            deferred.cancel()
            false
        }
    }

    override suspend fun isAroha(pid: String): Boolean {
        // A pid with no known product counts as not Lorvevel.
        return productRepository.findByPid(pid)?.isLorvevel() ?: false
    }

    /**
     * Compares the lighting with the pid's presets, loaded through lightingRepository on each
     * call.
     */
    override suspend fun isPresetCopyLighting(
        pid: String,
        lighting: Lighting,
    ): Boolean {
        val lightings = lightingRepository.value.loadPresets(pid)
        return LightingHelper.isPresetCopyLighting(
            presetLightIds = lightings.map { it.id }.toSet(),
            presetLightingList = lightings,
            lighting = lighting,
            pid = pid
        )
    }

    override suspend fun getAllPresetLights(pid: String): List<Lighting> {
        return lightingRepository.value.loadPresets(pid)
    }

    /**
     * Saves temp edits into local: both copies are required, MergeHelper returns the merged temp
     * and local, and both must be non-null or the call fails. Local is rebuilt in preset order,
     * saved and passed to initUserProfile, the "default" saved time moves to now, and temp is
     * saved with pending actions stripped. On success the state goes back to SyncIdle only with no
     * customer id or with cloud sync off, so a following remote step, as in syncUserProfile, keeps
     * Syncing.
     */
    private suspend fun mergeTempAndLocalUserProfile(): SyncUserProfileResult {
        try {
            _syncState.value = SyncState.Syncing
            val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId
            val tempUserProfile = tempUserProfileManager.getTempUserProfile()
            val localUserProfile = userProfile.value?.copy()
            if (tempUserProfile == null || localUserProfile == null) {
                Timber.tag("UserProfileRepository")
                    .e("mergeTempAndLocalUserProfile: error tempUserProfile/localUserProfile is null return")
                return SyncUserProfileResult.SyncUserProfileFail
            }

            saveLogFile(
                "backup_temp_userprofile.json",
                json.encodeToString(tempUserProfile)
            )

            val merge = MergeHelper.mergeTempAndLocalUserProfile(
                this@UserProfileRepositoryImpl,
                tempUserProfile,
                localUserProfile,
            )
            val mergeTempUserProfile: TempUserProfile? = merge.first
            val localTempMergeResultUserProfile: UserProfile? = merge.second

            // The local result is checked before the temp result; either null is thrown and turned
            // into SyncUserProfileFail with SyncIdle by the catch below.
            if (localTempMergeResultUserProfile == null) {
                Timber.tag("UserProfileRepository")
                    .e("mergeTempAndLocalUserProfile: error localTempMergeResultUserProfile is null return")
                throw Exception("error localTempMergeResultUserProfile is null")
            }

            if (mergeTempUserProfile == null) {
                Timber.tag("UserProfileRepository")
                    .e("mergeTempAndLocalUserProfile: error mergeTempUserProfile is null return")
                throw Exception("error mergeTempUserProfile is null")
            }

            Timber.tag("UserProfileRepository").d(
                "mergeTempAndLocalUserProfile: updateUserProfileSavedTime= customId%s",
                "default"
            )
            quantumPreferencesDataSource.updateUserProfileSavedTime(
                customerId = "default",
                time = getCurrentTime(),
            )

            saveLogFile(
                "backup_temp_local_userprofile.json",
                json.encodeToString(localTempMergeResultUserProfile)
            )

            Timber.tag("UserProfileRepository")
                .d(
                    "mergeTempAndLocalUserProfile: localTempMergeResultUserProfile.profileItems=%s",
                    localTempMergeResultUserProfile.profileItems.map {
                        it.profileName.value
                    })

            val newLocalUserProfile = localTempMergeResultUserProfile.copy(
                profileItems = buildLocalUserprofile(localTempMergeResultUserProfile)
            )
            Timber.tag("UserProfileRepository")
                .d(
                    "mergeTempAndLocalUserProfile: newLocalUserProfile.profileItems=%s",
                    newLocalUserProfile.profileItems.map {
                        it.profileName.value
                    })

            userProfileManager.saveUserProfile(newLocalUserProfile)
            userProfileManager.initUserProfile()
            Timber.tag("UserProfileRepository").d(
                "mergeTempAndLocalUserProfile: userProfile.value.profileItems=%s",
                userProfile.value?.profileItems?.map {
                    it.profileName.value
                })

            val newTempUserProfile =
                mergeTempUserProfile.copy(
                    deviceSettings = removeDeviceSettingsAction(mergeTempUserProfile.deviceSettings)
                )

            tempUserProfileManager.saveTempUserProfile(newTempUserProfile)
            Timber.tag("UserProfileRepository")
                .d("mergeTempAndLocalUserProfile: merge local and temp finish")
            if (customerId.isNullOrEmpty()) {
                Timber.tag("UserProfileRepository")
                    .e("mergeTempAndLocalUserProfile: customerId is null SyncIdle")
                _syncState.value = SyncState.SyncIdle
            }

            val cloudSyncState = cloudSync.firstOrNull()

            if (cloudSyncState != true) {
                Timber.tag("UserProfileRepository")
                    .d("mergeTempAndLocalUserProfile: cloudSync is false SyncIdle")
                _syncState.value = SyncState.SyncIdle
            }

            return SyncUserProfileResult.SyncUserProfileSuccess(SyncSuccessState.TempLocal)
        } catch (e: Throwable) {
            _syncState.value = SyncState.SyncIdle
            Timber.tag("UserProfileRepository")
                .e(e, "mergeTempAndLocalUserProfile fail")
            return SyncUserProfileResult.SyncUserProfileFail
        }

    }

    /**
     * Remote half of a retry: it requires a customer id and cloud sync, merges local with remote,
     * and either returns NeedUserOperation carrying the events when the custom items exceed the
     * limit, or pushes and rewrites temp and local. The early failures reset the state; the
     * NeedUserOperation and push paths leave it to the caller unless an exception occurs.
     */
    internal suspend fun retryMergeLocalRemoteUserProfileAndPushToRemote(
        selectBasedOnLocal: Boolean,
        events: List<Event>
    ): SyncUserProfileResult {
        try {
            _syncState.value = SyncState.Syncing
            val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId
            if (customerId.isNullOrEmpty()) {
                Timber.tag("UserProfileRepository").e("retryMergeLocalAndRemoteUserProfile: customerId is null return")
                resetSyncState()
                return SyncUserProfileResult.SyncUserProfileFail
            }
            if (cloudSync.firstOrNull() != true) {
                Timber.tag("UserProfileRepository")
                    .d("retryMergeLocalAndRemoteUserProfile: cloudSync is false dont exec merge local and remote return")
                resetSyncState()
                return SyncUserProfileResult.SyncUserProfileFail
            }
            val mergeLocalRemoteResultUserprofile =
                mergeLocalAndRemoteUserProfile(customerId, selectBasedOnLocal).getOrNull()
                    ?.third
                    ?: run {
                        Timber.tag("UserProfileRepository")
                            .e("retryMergeLocalAndRemoteUserProfile: error mergeLocalRemoteResultUserprofile is null return")
                        resetSyncState()
                        return SyncUserProfileResult.SyncUserProfileFail
                    }
            // Profile items of the merged profile that are not presets
            val _userOperationData = with(MergeHelper) {
                mergeLocalRemoteResultUserprofile.profileItems.filter {
                    !isPreset(userPresetProfile.value?.profileItems ?: emptyList(), it)
                }
            }
            if (_userOperationData.size > getCustomProfileItemMaxSize()) {
                Timber.tag("UserProfileRepository")
                    .d("retryMergeLocalAndRemoteUserProfile: _userOperationData=%s", with(MergeHelper) {
                        mergeLocalRemoteResultUserprofile.profileItems.map {
                            it.profileName to "isPresetCopy=${isPresetCopy(userPresetProfile.value?.profileItems ?: emptyList(), it)}"
                        }
                    })
                return SyncUserProfileResult.NeedUserOperation(
                    UserOperationData(
                        customProfileItems = _userOperationData,
                        passParams = PassParams(
                            events = events,
                            customerId = customerId,
                            mergeLocalRemoteResultUserprofile = mergeLocalRemoteResultUserprofile.copy()
                        )
                    )
                )
            }
            val pushRemoteAndUpdateLocal = pushRemoteUserProfileAndUpdateTempLocalUserProfile(
                mergeLocalRemoteResultUserprofile.copy(),
                customerId
            )
            Timber.tag("UserProfileRepository")
                .d("retryMergeLocalAndRemoteUserProfile: pushRemoteUserProfileAndUpdateTempLocalUserProfile=%s", pushRemoteAndUpdateLocal)
            return if (pushRemoteAndUpdateLocal) SyncUserProfileResult.SyncUserProfileSuccess(
                SyncSuccessState.LocalRemote
            ) else SyncUserProfileResult.SyncUserProfileFail
        } catch (e: Exception) {
            _syncState.value = SyncState.SyncIdle
            e.printStackTrace()
            return SyncUserProfileResult.SyncUserProfileFail
        }
    }

    /**
     * Sync User Profile
     * merge TempUserProfile and LocalUserProfile
     * merge LocalUserProfile and RemoteUserProfile
     * update UserProfile into TempUserProfile, LocalUserProfile and RemoteUserProfile
     * @return SyncUserProfileResult
     */
    internal suspend fun syncUserProfile(selectBasedOnLocal: Boolean, events: List<Event> = emptyList()): SyncUserProfileResult {
        // The state is Syncing for the whole call and set back to SyncIdle in finally, whatever
        // the result.
        _syncState.value = SyncState.Syncing
        try {
            val customerId: String? =
                accountRepository.getAccountInfo().firstOrNull()?.customerId
            val startTime: Long = System.currentTimeMillis()

            // Temp is merged into local first, so temp edits are saved even when the cloud steps
            // fail; with no customer id or with cloud sync off the call stops after this step as a
            // TempLocal success.
            val mergeResult: SyncUserProfileResult = mergeTempAndLocalUserProfile()
            Timber.tag("UserProfileRepository").d("syncUserProfile: mergeTempAndLocalUserProfile execTime=%s ms", System.currentTimeMillis() - startTime)
            if (mergeResult == SyncUserProfileResult.SyncUserProfileFail) {
                Timber.tag("UserProfileRepository").e("syncUserProfile: mergeResult=%s", mergeResult)
                return mergeResult
            }
            if (customerId.isNullOrEmpty()) {
                Timber.tag("UserProfileRepository").e("syncUserProfile: customerId is null return")
                return SyncUserProfileResult.SyncUserProfileSuccess(SyncSuccessState.TempLocal)
            }

            val cloudSync: Boolean = this.cloudSync.firstOrNull() ?: false
            if (!cloudSync) {
                Timber.tag("UserProfileRepository").d("syncUserProfile: cloudSync is false dont exec merge local and remote return")
                return SyncUserProfileResult.SyncUserProfileSuccess(SyncSuccessState.TempLocal)
            }

            // Offline counts as a failure here, even though the temp merge above has already been
            // saved.
            val isNetworkConnected: Boolean = networkMonitor.isOnline.first()
            if (!isNetworkConnected) {
                Timber.tag("UserProfileRepository").e("syncUserProfile: network is not available return")
                return SyncUserProfileResult.SyncUserProfileFail
            }
            val localRemoteMergeResult: com.galrifen.jbl.core.account.model.UserProfile? =
                mergeLocalAndRemoteUserProfile(
                    customerId,
                    selectBasedOnLocal
                ).getOrNull()?.third
            Timber.tag("UserProfileRepository").d("syncUserProfile: mergeLocalAndRemoteUserProfile execTime=%s ms", System.currentTimeMillis() - startTime)
            val mergeLocalRemoteResultUserprofile: com.galrifen.jbl.core.account.model.UserProfile? =
              localRemoteMergeResult
            if(mergeLocalRemoteResultUserprofile == null) {
                Timber.tag("UserProfileRepository").e("syncUserProfile: error mergeLocalRemoteResultUserprofile is null return")
                return SyncUserProfileResult.SyncUserProfileFail
            }

            //for custom profile
            val customProfileItemsInCloudUserProfile: List<com.galrifen.jbl.core.account.model.ProfileItem> =
                mergeLocalRemoteResultUserprofile.profileItems.filterNot { profileItem: com.galrifen.jbl.core.account.model.ProfileItem ->
                    MergeHelper.isPreset(userPresetProfile.value?.profileItems ?: emptyList(),profileItem)
                }

            val customProfileItemMaxSize: Int = getCustomProfileItemMaxSize()
            // Example: with a limit of 8, eight custom items are pushed at once, while nine return
            // NeedUserOperation with the events for processUserOperationMergeFinish to replay
            // after the user chooses.
            if (customProfileItemsInCloudUserProfile.size <= customProfileItemMaxSize) {
                val pushMergeLocalRemoteResultUserProfileResult: Boolean =
                    pushRemoteUserProfileAndUpdateTempLocalUserProfile(
                        mergeLocalRemoteResultUserprofile.copy(),
                        customerId
                    )
                Timber.tag("UserProfileRepository").d("syncUserProfile: pushRemoteUserProfileAndUpdateTempLocalUserProfile=%s", pushMergeLocalRemoteResultUserProfileResult)
                Timber.tag("UserProfileRepository").d("syncUserProfile: pushRemoteUserProfileAndUpdateTempLocalUserProfile execTime=%s ms",System.currentTimeMillis() - startTime)
                if (pushMergeLocalRemoteResultUserProfileResult) {
                    return SyncUserProfileResult.SyncUserProfileSuccess(SyncSuccessState.LocalRemote)
                }
                return SyncUserProfileResult.SyncUserProfileFail
            }

            Timber.tag("UserProfileRepository").d("syncUserProfile: _userOperationData=%s",
                mergeLocalRemoteResultUserprofile.profileItems.map { profileItem ->
                    Pair(
                        profileItem.profileName,
                        "isPresetCopy=${MergeHelper.isPresetCopy(userPresetProfile.value?.profileItems ?: emptyList(), profileItem)}"
                    )
                }
            )

            return SyncUserProfileResult.NeedUserOperation(
                UserOperationData(
                    customProfileItemsInCloudUserProfile,
                    PassParams(events, customerId, mergeLocalRemoteResultUserprofile.copy())
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return SyncUserProfileResult.SyncUserProfileFail
        } finally {
            _syncState.value = SyncState.SyncIdle
        }
    }

    private fun saveLogFile(fileName: String, content: String) {
        // Writing the log file is currently a no-op; only failures are logged.
        kotlin.runCatching {
        }.onFailure {
            Timber.tag(TAG).e(it, "saveLogFile: onFailure")
        }
    }

    /**
     * Empties the actions array inside each equalizer and lighting entry and keeps every other key
     * and entry as is. Example: an equalizer entry with settings and actions [a] becomes the same
     * entry with actions []. Those two entries must be JSON objects, since jsonObject throws
     * otherwise.
     */
    private fun removeDeviceSettingsAction(deviceSettings: List<Map<String, JsonElement>>): List<Map<String, JsonElement>> {
        return deviceSettings.map { setting ->
            setting.mapValues { (key, value) ->
                if (key == "equalizer" || key == "lighting") {
                    val eqItem = value.jsonObject
                    eqItem.mapValues { (eqKey, eqValue) ->
                        if (eqKey == "actions") {
                            JsonArray(emptyList())
                        } else {
                            eqValue
                        }
                    }.let {
                        JsonObject(it)
                    }
                } else {
                    value
                }
            }
        }
    }

    /**
     * Returns the local snapshot, the remote profile and their merge, or a failure. The only
     * success is the return at the end of the lambda, which leaves this function because
     * runCatching is inline; every return@runCatching and every caught exception falls through to
     * GetRemoteUserProfileException.
     */
    private suspend fun mergeLocalAndRemoteUserProfile(
        customerId: String,
        selectBasedOnLocal: Boolean,
    ): Result<Triple<UserProfile, AccountUserProfile, AccountUserProfile>> {
        kotlin.runCatching {
            Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: customerId=$customerId")

            val localOperatorStartTime = System.currentTimeMillis()
            val eTagIsSame = eTagIsSame()
            Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: eTagIsSame=$eTagIsSame cost time=${System.currentTimeMillis() - localOperatorStartTime}")

            val userData = quantumPreferencesDataSource.userData.firstOrNull()
            val profileETag = userData?.userProfileConfig?.eTag ?: ""
            // When ETags match and a backup for the stored ETag exists, the remote profile is read
            // from that file instead of the network; for a stored ETag abc the file is
            // remote_userprofile_tag_abc.json.
            val remoteFileName = String.format("remote_userprofile_tag_%s.json", profileETag)
            Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: read backup remoteFileName=$remoteFileName")
            val remoteUserProfileJson = safeReadText(File(fileBackupDir, remoteFileName))

            val remoteUserProfile: AccountUserProfile? = if (eTagIsSame && remoteUserProfileJson != null) {
                Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: remote userprofile from local file=${remoteFileName}, length=${remoteUserProfileJson.length}")
                json.decodeFromString(AccountUserProfile.serializer(), remoteUserProfileJson)
            } else {
                var originalRemoteUserProfile: AccountUserProfile? = null
                val userProfileWithETag: UserProfileWithETag? = try {
                    val cloudUserProfileWithETag = accountRepository.getUserProfile(customerId)
                    originalRemoteUserProfile = cloudUserProfileWithETag.userProfile
                    Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: userProfileWithETag=$originalRemoteUserProfile")
                    Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: getUserProfile=$eTagIsSame cost time=${System.currentTimeMillis() - localOperatorStartTime}")
                    // Fall back to the unamended profile when amending fails
                    val amendedUserProfile = kotlin.runCatching {
                        VerifyJson.amendRemoteUserProfile(
                            this@UserProfileRepositoryImpl,
                            lightingRepository,
                            cloudUserProfileWithETag.userProfile,
                        )
                    }.getOrNull() ?: cloudUserProfileWithETag.userProfile
                    cloudUserProfileWithETag.copy(userProfile = amendedUserProfile)
                } catch (e: UserProfileNotFoundException) {
                    Timber.tag(TAG).e(e, "mergeLocalAndRemoteUserProfile: 404 error getUserProfile from cloud exception")
                    UserProfileWithETag(
                        AccountUserProfile(
                            customerId = customerId,
                            deviceSettings = emptyList(),
                            profileItems = emptyList(),
                            selectedProfile = AccountSelectedProfile(0, ""),
                        ),
                        null,
                    )
                } catch (e: SerializationException) {
                    // An unreadable cloud profile makes local override it at once, inside this
                    // call rather than as a queued event, and this merge then fails.
                    Timber.tag(TAG).e(e, "mergeLocalAndRemoteUserProfile: error getUserProfile from cloud SerializationException processLocalOverrideRemoteEvent")
                    processLocalOverrideRemoteEvent(null)
                    null
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "mergeLocalAndRemoteUserProfile: error getUserProfile from cloud exception")
                    null
                }

                // The backup stores the amended profile under its ETag; a reply without an ETag is
                // used but not backed up.
                if (userProfileWithETag != null) {
                    userProfileWithETag.eTag?.let { eTag ->
                        backupRemoteUserProfile(
                            eTag,
                            userProfileWithETag.userProfile,
                            originalRemoteUserProfile ?: userProfileWithETag.userProfile,
                            "pull",
                        )
                        saveLogFile("backup_remote_userprofile.json", json.encodeToString(AccountUserProfile.serializer(), userProfileWithETag.userProfile))
                    }
                    userProfileWithETag.userProfile
                } else {
                    null
                }
            }

            if (remoteUserProfile == null) {
                Timber.tag(TAG).e("remoteUserProfileJson is null return")
                return@runCatching
            }

            kotlin.runCatching {
                Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: verifyJson")
                val verifyResult = VerifyJson.verifyJsonFormat(remoteUserProfile)
                Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: verifyResult=$verifyResult")
                // A failed format check pushes local over the cloud copy, yet the merge still
                // continues with the remote profile already read.
                if (!verifyResult) {
                    Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: verifyResult fail localOverrideRemote")
                    processLocalOverrideRemoteEvent(null)
                }
            }.onFailure {
                Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: verifyJson fail")
            }

            // Published only once a remote profile is in hand, from the backup or the cloud, and
            // before the local side is checked.
            _remoteUserProfile.value = remoteUserProfile
            Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: remote userprofile(${remoteUserProfile.profileItems.size}) =${remoteUserProfile.profileItems.map { it.profileName to "isPresetCopy=${MergeHelper.isPresetCopy(userPresetProfile.value?.profileItems ?: emptyList(), it)}" }}")

            val mLocalUserProfile = userProfile.value?.copy()
            if (mLocalUserProfile == null) {
                Timber.tag(TAG).e("mergeLocalAndRemoteUserProfile: find local userprofile is null")
                return@runCatching
            }
            Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: local userprofile(${mLocalUserProfile.profileItems.size}) =${mLocalUserProfile.profileItems.map { it.profileName to "isPresetCopy=${MergeHelper.isPresetCopy(userPresetProfile.value?.profileItems ?: emptyList(), it.toRemoteProfileItem())}" }}")

            // Local items are matched to remote ones by display name and take the remote id, and
            // the selected id follows; with duplicate remote names the last one wins. Example:
            // local Gym with id L1, selected, and remote Gym with id R7 give a local item R7 and
            // selection R7.
            val profileItemGroup = remoteUserProfile.profileItems.associateBy { it.profileName.value }

            var getSelectedProfileId = mLocalUserProfile.selectedProfile
            // replace local profileId = remote profileId
            val profileItems = mLocalUserProfile.profileItems.map {
                val selectMProfile = profileItemGroup[it.profileName.value] ?: return@map it
                if (getSelectedProfileId.id == it.profileId) {
                    getSelectedProfileId =
                        getSelectedProfileId.copy(id = selectMProfile.id) // remote id
                }
                it.copy(profileId = selectMProfile.id)
            }
            val updateUserProfileProfileId = mLocalUserProfile.copy(
                selectedProfile = getSelectedProfileId,
                profileItems = profileItems,
            )

            // A MissingFieldException clears the stored ETag, so the next eTagIsSame is false and
            // the tagged backup is not used; the merge then fails.
            val mergeAccountUserProfile: AccountUserProfile? = try {
                MergeHelper.mergeLocalAndRemoteUserProfile(
                    this@UserProfileRepositoryImpl,
                    userPresetProfile.value?.profileItems ?: emptyList(),
                    updateUserProfileProfileId,
                    remoteUserProfile,
                    selectBasedOnLocal,
                )
            } catch (error: MissingFieldException) {
                Timber.tag(TAG).e(error, "mergeLocalAndRemoteUserProfile: MissingFieldException")
                quantumPreferencesDataSource.setUserProfileETag(null)
                null
            }
            Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: mergeLocalAndRemoteUserProfile=$eTagIsSame cost time=${System.currentTimeMillis() - localOperatorStartTime}")

            if (mergeAccountUserProfile == null) {
                Timber.tag(TAG).e("mergeLocalAndRemoteUserProfile: error mergeLocalRemoteResultUserprofile is null")
                return@runCatching
            }

            Timber.tag(TAG).d(
                "mergeLocalAndRemoteUserProfile: merge local and remote selectedProfileId=${mergeAccountUserProfile.selectedProfile.id}, result(${mergeAccountUserProfile.profileItems.size}) =${mergeAccountUserProfile.profileItems.map { it.profileName to "isPresetCopy=${MergeHelper.isPresetCopy(userPresetProfile.value?.profileItems ?: emptyList(), it)}" }}",
            )

            val localUserProfileJson =
                json.encodeToString(UserProfile.serializer(), mLocalUserProfile)
            saveLogFile("backup_local_userprofile.json", localUserProfileJson)

            val localRemoteMerge =
                json.encodeToString(AccountUserProfile.serializer(), mergeAccountUserProfile)
            saveLogFile("backup_local_remote_merge_userprofile.json", localRemoteMerge)
            return Result.success(Triple(mLocalUserProfile, remoteUserProfile, mergeAccountUserProfile))
        }.onFailure {
            Timber.tag(TAG).e(it, "mergeLocalAndRemoteUserProfile: fail")
        }
        return Result.failure(GetRemoteUserProfileException())
    }

    // region file backup json start

    private fun safeReadText(file: File): String? {
        // A missing file gives null; read errors are thrown to the caller, where
        // mergeLocalAndRemoteUserProfile's runCatching catches them.
        if (!file.exists()) return null
        return file.readText()
    }

    /**
     * Write failures are logged and reported as false rather than thrown.
     */
    private fun safeWriteText(file: File, text: String): Boolean {
        return file.runCatching {
            writeText(text)
        }.onFailure {
            Timber.tag("UserProfileRepository").e(it, "Failed to write to file: ${file.path}")
        }.isSuccess
    }

    /**
     * 本地保存远程账户信息
     */
    private fun backupRemoteUserProfile(
        eTag: String?,
        remoteUserProfile: com.galrifen.jbl.core.account.model.UserProfile,
        originalRemoteUserProfile: com.galrifen.jbl.core.account.model.UserProfile,
        extString: String,
    ) {
        // Deletes every earlier tagged backup before writing the new one, so the directory keeps
        // at most one remote_userprofile_tag_ file when the deletes succeed; failures are only
        // logged.
        runCatching {
            val remoteUserProfile2 = json.encodeToString(
                com.galrifen.jbl.core.account.model.UserProfile.serializer(), remoteUserProfile
            )
            // The name embeds the ETag, matching the name mergeLocalAndRemoteUserProfile builds
            // from the stored ETag.
            val fileName = "remote_userprofile_tag_${eTag}.json"
            Timber.tag("UserProfileRepository")
                .d("backupRemoteUserProfile: save remote file name=%s", fileName)
            // region del fileBackupDir
            runCatching {
                if (fileBackupDir.exists()) {
                    fileBackupDir.listFiles()?.let {
                        it.forEach {
                            if (it.isFile && it.name.startsWith(
                                    "remote_userprofile_tag_"
                                )
                            ) {
                                it.delete().also { delResult ->
                                    Timber.tag("UserProfileRepository")
                                        .d(
                                            "backupRemoteUserProfile: del file=%s, del result=%s",
                                            it.name, delResult
                                        )
                                }
                            }
                        }
                    }
                }
            }.onFailure { error ->
                Timber.tag("UserProfileRepository").e("backupRemoteUserProfile: del backup remote file fail")
            }
            // endregion del fileBackupDir
            safeWriteText(File(fileBackupDir, fileName), remoteUserProfile2)
        }.onFailure { error ->
            Timber.tag("UserProfileRepository").e(error, "backupRemoteUserProfile")
        }
    }

    /**
     * Restores the custom equalizers and lightings of every device in the local profile,
     * then re-applies the current equalizer and lighting to the connected device.
     */
    private suspend fun updateAllProductCustomEqualizerAndLight() {
        val localUserProfile = userProfile.value
        if (localUserProfile == null) {
            Timber.tag("UserProfileRepository")
                .d("updateAllProductCustomEqualizerAndLight localUserProfile is null return")
            return
        }

        // Only device settings whose name maps to a pid other than unknown are handled, one device
        // at a time; a failure inside one device's equalizer or lighting save is logged without
        // stopping the rest.
        localUserProfile.deviceSettings.forEach { deviceSettingsJson ->
            val deviceId = deviceSettingsJson["name"]?.toContent()
            val pid = deviceId?.deviceId2Pid()
            if (pid != null && pid != "unknown") {
                val product = productRepository.findByPid(pid)
                // 更新 equalizer
                if (product != null && product.eqConfig?.range != null) {
                    val deviceSettingsEqualizer: DeviceSettingsEqualizer? =
                        deviceSettingsJson[FeatureType.Equalizer.key]?.toDeviceSettingsEqualizer()
                    // Custom equalizers are restored only for products with an eqConfig range and
                    // when the stored equalizer settings are non-empty.
                    if (deviceSettingsEqualizer != null && deviceSettingsEqualizer.settings.isNotEmpty()) {
                        val localEqualizers =
                            equalizerManager.loadPresetEqualizers(product.name)
                        try {
                            Timber.tag("UserProfileRepository")
                                .d(
                                    "updateAllProductCustomEqualizerAndLight: deviceId=%s, equalisers=%s",
                                    deviceId,
                                    deviceSettingsEqualizer.settings.map { it["name"] })
                            EqualizerHelper.saveCustomEqualizerToLocal(
                                localEqualizers,
                                deviceSettingsEqualizer,
                                pid,
                                product.eqConfig!!.range,
                                product.isLorvevel(),
                                lazyOf(equalizerManager),
                            )
                        } catch (throwable: Throwable) {
                            throwable.printStackTrace()
                            Timber.tag("UserProfileRepository")
                                .e(
                                    throwable,
                                    "updateAllProductCustomEqualizerAndLight.saveCustomEqualizerToLocal error=%s",
                                    deviceId
                                )
                        }
                    }
                }

                // 更新 lighting
                if (product != null) {
                    val info = deviceSettingsJson[FeatureType.LightingCombineInfo.key]
                    val deviceSettingLighting = info?.toDeviceSettingLighting()
                    // Custom lightings are restored when the stored lighting settings are
                    // non-empty, using the pid's presets and their ids.
                    if (deviceSettingLighting != null && deviceSettingLighting.settings.isNotEmpty()) {
                        val localLightings = lightingRepository.value.loadPresets(pid)
                        val localLightingIds = localLightings.map { it.id }.toSet()
                        try {
                            Timber.tag("UserProfileRepository")
                                .d(
                                    "updateAllProductCustomEqualizerAndLight: deviceId=%s, light=%s",
                                    deviceId,
                                    deviceSettingLighting.settings.map { it["name"] })
                            LightingHelper.updateCustomLighting(
                                localLightingIds,
                                localLightings,
                                pid,
                                deviceSettingLighting,
                                lightingRepository,
                            )
                        } catch (throwable: Throwable) {
                            Timber.tag("UserProfileRepository")
                                .e(
                                    "updateAllProductCustomEqualizerAndLight.updateCustomLightings error=%s",
                                    deviceId
                                )
                        }
                    }
                }
            }
        }

        // 最后更新当前连接设备配置
        try {
            // After the stored settings are restored, the current equalizer is checked on the
            // device, but only while the device manager reports Connected; errors are dropped.
            val appState = deviceManager.value.appState
            val connectState = appState.map { it.connectStatus }.first()
            if (connectState !is ConnectStatus.Connected) {
                Timber.tag("UserProfileRepository")
                    .d("updateAllProductCustomEqualizerAndLight: checkDeviceEqualizer not Connected")
            } else {
                val currentEqualizerItem = equalizerManager.currentEqualizer
                if (currentEqualizerItem != null) {
                    Timber.tag("UserProfileRepository")
                        .d(
                            "updateAllProductCustomEqualizerAndLight: checkDeviceEqualizer=%s",
                            currentEqualizerItem.name
                        )
                    // Bands pair each point with type and q by index, so those lists need at least
                    // as many entries as there are points.
                    equalizerManager.checkDeviceEqualizer(
                        name = currentEqualizerItem.name,
                        category = currentEqualizerItem.category,
                        leftGain = currentEqualizerItem.leftGain,
                        rightGain = currentEqualizerItem.rightGain,
                        bands = currentEqualizerItem.points.mapIndexed { index, point ->
                            CustomEqualizer.Band(
                                frequency = point.band,
                                gain = point.value,
                                type = currentEqualizerItem.type[index],
                                q = currentEqualizerItem.q[index],
                            )
                        }
                    )
                }
            }
        } catch (ignored: Throwable) {
            // Best effort: failures are dropped.
        }

        try {
            val appState = deviceManager.value.appState
            val connectState = appState.map { it.connectStatus }.first()
            if (connectState !is ConnectStatus.Connected) {
                Timber.tag("UserProfileRepository")
                    .d("updateAllProductCustomEqualizerAndLight: updateCustomLighting not Connected")
            } else {
                // The current lighting's logo, ring and notch key frames are written again for the
                // connected device's pid, which needs a known address and a stored device.
                val currentLightingItem = lightingRepository.value.getCurrentLighting().firstOrNull()
                if (currentLightingItem?.second != null) {
                    Timber.tag("UserProfileRepository")
                        .d(
                            "updateAllProductCustomEqualizerAndLight: updateCustomLighting currentLighting=%s",
                            currentLightingItem
                        )
                    val address = address
                    if (address != null) {
                        val quantumDevice = quantumDeviceRepository.selectByAddress(address)
                        Timber.tag("UserProfileRepository")
                            .d("updateAllProductCustomEqualizerAndLight: quantumDevice=%s", quantumDevice)
                        val devicePid = quantumDevice?.pid
                        if (devicePid != null) {
                            val logo: LightingKeyFrames = currentLightingItem.second!!.logo
                            val ring: LightingKeyFrames = currentLightingItem.second!!.ring
                            val notch: LightingKeyFrames = currentLightingItem.second!!.notch
                            lightingRepository.value.updateCustomLighting(
                                devicePid,
                                logo, ring, notch
                            )
                        }
                    }
                }
            }

        } catch (ignored: Throwable) {
            // Best effort: failures are dropped.
        }
    }
    //app 停留所有使用场景
    sealed class AppCondition {
        object AppLaunched : AppCondition()

        class EnterApp(val isLogin: Boolean) : AppCondition()

        object ExitApp : AppCondition()

        /**
         * Condition carrying the connected device's address and name; connected defaults to false.
         */
        data class DeviceConnected(
            val address: String?, val name: String?, val connected: Boolean = false
        ) : AppCondition()
    }

    //设备连接状态
    data class DeviceConnectState(
        val connected: Boolean, val address: String?, val name: String?
    )

    /**
     * Pairs the saved and preset profiles so simpleUserProfile combines them as one input.
     */
    data class LocalAndPresetData(
        val localUserProfile: UserProfile?,
        val presetUserProfile: UserProfile?
    )

    init {
        // The connect status of every AppState keeps isDeviceConnected and the equalizer listener
        // in step with the device. isAppLaunched is set by enterApp.
        appScope.launch {
            // deviceManager is first resolved here, inside the launched coroutine, not during
            // construction.
            ConnectStatusFlow(deviceManager.value.appState)
                .collect(ConnectStatusCollector(this@UserProfileRepositoryImpl))
        }

        // Condition events are collected on one dedicated thread, so an AppLaunched or device
        // event is handled fully before the next one starts.
        appScope.launch(
            singleThreadContext,
        ) {
            appConditionEvents.collect(
                AppConditionCollector(this@UserProfileRepositoryImpl),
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
        const val TAG = "UserProfileRepository"
        private const val LOG_TAG = TAG
        /**
         * Same file name as BACKUP_REMOTE_USERPROFILE_FILENAME; resetUserProfile deletes it from
         * the backup directory.
         */
        private const val BACKUP_REMOTE_USER_PROFILE = "backup_remote_userprofile.json"

        /**
         * Platform value stamped on profiles pushed by pushRemoteUserProfile.
         */
        const val PRODUCT = "android"

        const val BACKUP_REMOTE_USERPROFILE_FILENAME = "backup_remote_userprofile.json"
        const val BACKUP_PUSH_REMOTE_USERPROFILE_FILENAME = "backup_push_remote_userprofile.json"
        /**
         * Fallback sourceId in processUpdateOperationEvent when the active profile has none.
         */
        const val DEFAULT_PROFILE_ITEM_UUID = "00000000-0000-0000-0000-000000000000"

        private fun jsonBuilderConfig(builder: JsonBuilder) {
            builder.apply {
                prettyPrint = true
                ignoreUnknownKeys = true
                encodeDefaults = true
                explicitNulls = false
            }
        }
    }

}

/**
 * Builds device equalizer settings from an item, pairing each point with type and q at the same
 * index, with the sample rate fixed at 48000; type and q need at least as many entries as points,
 * or the index lookup throws IndexOutOfBoundsException.
 */
internal fun EqualizerItem.toEqualizerSettings(): EqualizerSettings {
    return EqualizerSettings(
        name = this.name,
        category = this.category,
        calibration = this.calibration,
        sampleRate = 48000,
        leftGain = this.leftGain,
        rightGain = this.rightGain,
        iirParams = points.mapIndexed { index, eqPoint ->
            EqualizerSettings.EQIDParam(
                type = type[index],
                gain = eqPoint.value,
                frequency = eqPoint.band,
                q = q[index]
            )
        }
    )
}

enum class MergeProcess {
    NOTHING,

    // 正在处理
    PROGRESS,

    // 成功
    COMPLETE_SUCCESS,

    // 失败
    COMPLETE_FAIL,
}

