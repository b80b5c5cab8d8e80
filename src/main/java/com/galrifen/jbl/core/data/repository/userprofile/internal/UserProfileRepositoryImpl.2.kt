package com.galrifen.jbl.core.data.repository.userprofile.internal

import android.app.Application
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
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleUserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.temp.TempUserProfile
import com.galrifen.jbl.core.data.util.NetworkMonitor
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.UserProfileConfig
import java.io.File
import kotlin.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single

/*
 * Koin-bound repository that manages user profiles, their sync state and
 * device connection status.
 */
@Single(
    binds = [
        UserProfileRepository::class,
        UserProfileRepositoryLink::class,
    ],
)
/**
 * Koin creates one instance for both bound interfaces, so callers through either interface share
 * the same state flows.
 */
internal class UserProfileRepositoryImpl :
    UserProfileRepository,
    UserProfileRepositoryLink {
    companion object {
        private const val PLATFORM = "android"
    }

    private var address: String? = null

    /**
     * Volatile makes writes to this flag visible to other threads at once, but a read followed by
     * a write is still not atomic.
     */
    @Volatile
    internal var processAppConditionEventsIng = false
    private val ioDispatcher: CoroutineDispatcher
    internal val defaultDispatcher: CoroutineDispatcher
    private val appScope: CoroutineScope
    private val accountRepository: AccountRepository
    private val productRepository: ProductRepository
    private val userProfileManager: UserProfileManager
    private val tempUserProfileManager: TempUserProfileManager
    /**
     * Wrapped in Lazy, so the manager is obtained when value is first read, not when this
     * singleton is built.
     */
    internal val equalizerManager: Lazy<EqualizerManager>
    private val deviceManager: Lazy<DeviceManager>
    internal val lightingRepository: Lazy<LightingRepository>
    private val quantumDeviceRepository: QuantumDeviceRepository
    private val setupPropertyToDeviceHelper: SetPropertyToDeviceHelper
    private val featuresProcessorFactory: FeaturesProcessorFactory
    private val application: Application
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource
    private val networkMonitor: NetworkMonitor
    private val json: Json

    private val templateUserProfile: Lazy<ProfileItem>
    private val userPresetProfile: StateFlow<UserProfile?>
    private val userProfile: StateFlow<UserProfile?>
    private val tempUserProfile: StateFlow<TempUserProfile?>

    /**
     * The full package name is needed because the plain name UserProfile here means the imported
     * userprofile model type, not this account model type.
     */
    private val _remoteUserProfile: MutableStateFlow<com.galrifen.jbl.core.account.model.UserProfile?>
    private val remoteUserProfile: StateFlow<com.galrifen.jbl.core.account.model.UserProfile?>

    /**
     * Only the MutableStateFlow can be set; consumers see it as a plain Flow.
     */
    private val _userOperationData: MutableStateFlow<UserOperationData?>
    private val userOperationData: Flow<UserOperationData?>

    private val cloudSync: Flow<Boolean>

    private val isProcessedOverride: Flow<Boolean>
    private val syncedTime: Flow<Map<String, Long>>
    private val savedTime: Flow<Map<String, Long>>
    private val showSwitchingTips: Flow<Boolean>
    private val syncedResult: Flow<Set<String>>
    private val switchingTipsState: Flow<UserProfileConfig.SwitchingTipsState>

    /**
     * Only the backing flow can be written; readers get the read-only view below.
     */
    private val _syncState: MutableStateFlow<SyncState>
    private val syncState: Flow<SyncState>

    private val _isAppLaunched: MutableStateFlow<Boolean>
    private val isAppLaunched: StateFlow<Boolean>

    /**
     * This is internal rather than private, so other classes in the module can set the connect
     * state, not only this class.
     */
    internal val _isDeviceConnected: MutableStateFlow<DeviceConnectState>
    private val isDeviceConnected: StateFlow<DeviceConnectState>

    /**
     * The set is computed on the first read of value, and later reads reuse that same set.
     */
    private val allPresetEqualizerIds: Lazy<Set<String>>

    private val allPresetLightingIds: Lazy<Set<String>>

    private val appConditionEvents: Flow<AppCondition>

    private val fileBackupDir: File

    private val fileLogDir: File

    private val userProfileChannel: SendChannel<Event>

    private val localAndPresetUserProfile: Flow<LocalAndPresetData>

    private val simpleUserProfile: Flow<SimpleUserProfile?>

    private val singleThreadContext: ExecutorCoroutineDispatcher

    internal val onEqualizerChangedListener: EqualizerManager.OnEqualizerChangedListener
}
