package com.galrifen.jbl.core.data.repository.userprofile.internal

import android.app.Application
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.event.SetState
import com.galrifen.jbl.core.data.repository.userprofile.event.SyncState
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeaturesProcessorFactory
import com.galrifen.jbl.core.data.repository.userprofile.helper.SetPropertyToDeviceHelper
import com.galrifen.jbl.core.data.repository.userprofile.helper.provideJsonConfig
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncUserProfileResult
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleUserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.temp.TempUserProfile
import com.galrifen.jbl.core.data.util.NetworkMonitor
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.UserProfileConfig
import java.io.File
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * One singleton instance serves both interfaces, so the coordinator link and repository users
 * share the same state.
 */
@Single(binds = [(UserProfileRepository::class), (UserProfileRepositoryLink::class)])
class UserProfileRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,

    private val accountRepository: AccountRepository,
    productRepository: ProductRepository,
    userProfileManager: UserProfileManager,
    tempUserProfileManager: TempUserProfileManager,
    templateUserProfileLazy: Lazy<ProfileItem>,
    allPresetEqualizerIdsLazy: Lazy<Set<String>>,
    allPresetLightingIdsLazy: Lazy<Set<String>>,
    quantumDeviceRepository: QuantumDeviceRepository,
    private val setupPropertyToDeviceHelper: SetPropertyToDeviceHelper,
    featuresProcessorFactory: FeaturesProcessorFactory,
    private val application: Application,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val networkMonitor: NetworkMonitor,
    json: Json = provideJsonConfig(),
) : UserProfileRepository, UserProfileRepositoryLink {

    /**
     * Timber.tag only applies to the next log call, so a getter re-applies the tag on every use
     * instead of storing a tree once.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("UserProfileRepository")

    private val localUserProfileCore = LocalUserProfileCore(
        scope = scope,
        quantumPreferencesDataSource = quantumPreferencesDataSource,
        userProfileManager = userProfileManager,
        tempUserProfileManager = tempUserProfileManager,
    )

    /**
     * Properties initialize in declaration order. This core must come after localUserProfileCore,
     * and remoteUserProfileCore after it, or they would be handed uninitialized references.
     */
    private val mergeCore = MergeCore(
        ioDispatcher = ioDispatcher,
        defaultDispatcher = defaultDispatcher,
        quantumDeviceRepository = quantumDeviceRepository,
        quantumPreferencesDataSource = quantumPreferencesDataSource,
        localUserProfileCore = localUserProfileCore,
    )

    private val remoteUserProfileCore = RemoteUserProfileCore(
        ioDispatcher = ioDispatcher,
        defaultDispatcher = defaultDispatcher,
        scope = scope,
        quantumPreferencesDataSource = quantumPreferencesDataSource,
        userProfileManager = userProfileManager,
        productRepository = productRepository,
        mergeCore = mergeCore,
        accountRepository = accountRepository,
    )

    /**
     * Also depends on localUserProfileCore, so it stays declared after it.
     */
    private val syncCore = SyncCore(
        scope = scope,
        localUserProfileCore = localUserProfileCore,
        quantumPreferencesDataSource = quantumPreferencesDataSource,
        setupPropertyToDeviceHelper = setupPropertyToDeviceHelper,
    )

    // State
    override val templateUserProfile: Lazy<ProfileItem> = templateUserProfileLazy

    override val userPresetProfile = localUserProfileCore.userPresetProfile

    override val userProfile = localUserProfileCore.userProfile

    override val tempUserProfile = localUserProfileCore.tempUserProfile

    override val remoteUserProfile = remoteUserProfileCore.remoteUserProfile

    override val userOperationData = localUserProfileCore.userOperationData

    override val setState: Flow<SetState>
        get() = setupPropertyToDeviceHelper.setState

    /**
     * Eagerly starts collecting as soon as the repository is built. Readers see true until the
     * stored setting is first emitted.
     */
    override val cloudSync: Flow<Boolean> = localUserProfileCore.cloudSync.stateIn(
        scope,
        SharingStarted.Eagerly,
        true,
    )

    /**
     * This is not shared. Every collector, including each first() call in manualSync, maps and
     * logs independently.
     */
    private val isProcessedOverride =
        quantumPreferencesDataSource.userData.map {
            it.userProfileConfig.isProcessedOverride
        }.onEach {
            logger.d("isProcessedOverride: %s", it)
        }

    override val syncedTime = localUserProfileCore.syncedTime

    override val savedTime = localUserProfileCore.savedTime

    override val showSwitchingTips = localUserProfileCore.showSwitchingTips

    override val syncedResult = localUserProfileCore.syncedResult.onEach {
        logger.d("repo syncedResult=%s", it)
    }

    override val switchingTipsState = localUserProfileCore.switchingTipsState

    override val syncState = syncCore.syncState

    // 标记 App 是否已启动（进入主界面）
    private val _isAppLaunched = MutableStateFlow(false)

    override val allPresetEqualizerIds = allPresetEqualizerIdsLazy

    override val allPresetLightingIds = allPresetLightingIdsLazy

    val appConditionEvents: Flow<AppCondition> = queryAppConditionEvents()


    val fileBackupDir = File(application.getExternalFilesDir(null), "back")

    val fileLogDir = File(application.getExternalFilesDir(null), "log")

    /**
     * This is a cold flow, so every collector runs its own endless loop. A snapshot is emitted on
     * collection and again every 10 minutes until the collector is cancelled.
     */
    override val simpleUserProfile = flow {
        while (true) {
            // Each emission reads the current local, remote, preset and sync state anew. A
            // snapshot is never older than one interval.
            emit(value = SimpleUserProfile(
                userProfile = localUserProfileCore.readUserProfile(),
                remoteUserProfile = remoteUserProfile.value.toApiReleaseRequest(),
                userPresetProfile = localUserProfileCore.userPresetProfile.value,
                processInfo = syncCore.curProcessInfo,
                switchingTipsState = localUserProfileCore.switchingTipsState.first(),
                userProfileData = localUserProfileCore.userProfileData.first(),
            ))
            delay(10.minutes)
        }
    }

    /**
     * A getter, so every access builds a fresh mapped flow from the preferences data.
     */
    override val recentlyUserProfiles: Flow<List<String>>
        get() = quantumPreferencesDataSource.userData.map {
            it.userProfileConfig.recentlyUserProfiles
        }

    override fun isProcessedOverride(): Flow<Boolean> = isProcessedOverride

    override suspend fun manualSync(events: List<Event>): SyncUserProfileResult {
        // Reading the override flag here only feeds the log line and does not change the sync.
        logger.d("manualSync: events=%s, isProcessedOverride=%s", events.size, isProcessedOverride().first())
        val startTime = System.currentTimeMillis()
        // 使用 NonCancellable 确保手动同步不会被外部取消
        return withContext(NonCancellable) {
            try {
                // 20秒超时
                withTimeout(20.seconds) {
                    manualSyncBody(
                        events = events,
                        startTime = startTime,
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
     * Login and logout apply the same reset: cloud sync off and the processed-override flag
     * cleared.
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

    override suspend fun enterApp() {
        logger.d("enterApp: try send MergeLocalAndRemoteEvent")
        // Only the launch flag changes here. Anything that reacts to entering the app must observe
        // _isAppLaunched.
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

    override suspend fun userOperationMergeFinish(userOperationData: UserOperationData) {
        processUserOperationMergeFinish(userOperationData)
    }

    override suspend fun setCloudSync(on: Boolean) {
        quantumPreferencesDataSource.setUserProfileCloudSync(on)
    }

    sealed class AppCondition {
        class EnterApp(val isLogin: Boolean) : AppCondition()

        object ExitApp : AppCondition()

    }

    companion object

}

/**
 * PROGRESS, COMPLETE_SUCCESS and COMPLETE_FAIL describe a merge run. NOTHING is the value that is
 * none of these.
 */
enum class MergeProcess {
    NOTHING,

    // 正在处理
    PROGRESS,

    // 成功
    COMPLETE_SUCCESS,

    // 失败
    COMPLETE_FAIL,
}
