/*
 * Registers the data layer's repositories, managers and helpers with Koin as singletons. Koin
 * builds each one from constructor arguments that it resolves from this module and the modules it
 * includes. Each definition is created the first time something resolves it. Most are also exposed
 * under an interface through bind, so asking for the interface returns the one shared instance. A
 * plain get() argument is resolved while its owner is being built, which pulls in that
 * dependency's own chain at that moment. A lazy { get() } argument waits until first use, which
 * lets definitions that need each other both be created.
 */
@file:JvmName("RepositoryModuleGencom_quantum_jbl_core_data_diKt")

package org.koin.ksp.generated

import com.galrifen.jbl.core.analytics.AnalyticsModule
import com.galrifen.jbl.core.coroutines.di.CoroutinesModule
import com.galrifen.jbl.core.data.di.DataSourceModule
import com.galrifen.jbl.core.data.di.MonitorModule
import com.galrifen.jbl.core.data.di.RepositoryModule
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.account.internal.AccountRepositoryImpl
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.analytics.internal.AnalyticsRepositoryImpl
import com.galrifen.jbl.core.data.repository.banner.BannersRepository
import com.galrifen.jbl.core.data.repository.banner.internal.BannersRepositoryImpl
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.config.internal.DebugConfigRepositoryImpl
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.internal.DeviceManagerImpl
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectRepository
import com.galrifen.jbl.core.data.repository.connection.internal.connect.impl.DeviceConnectRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.core.data.repository.device.AudioSourceRepository
import com.galrifen.jbl.core.data.repository.device.AutoPlayPauseRepository
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository
import com.galrifen.jbl.core.data.repository.device.BatteryRepository
import com.galrifen.jbl.core.data.repository.device.CheckMyBestFitRepository
import com.galrifen.jbl.core.data.repository.device.DeviceConfigRepository
import com.galrifen.jbl.core.data.repository.device.DeviceInfoRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.DeviceUsageSummaryRepository
import com.galrifen.jbl.core.data.repository.device.DonglePairingRepository
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.EqualizerRepository
import com.galrifen.jbl.core.data.repository.device.FindMyBudsRepository
import com.galrifen.jbl.core.data.repository.device.GameChatBalanceRepository
import com.galrifen.jbl.core.data.repository.device.GestureRepository
import com.galrifen.jbl.core.data.repository.device.LeftRightSoundBalanceRepository
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.PowerSavingRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.device.SafeSoundRepository
import com.galrifen.jbl.core.data.repository.device.SmartAudioGamingRepository
import com.galrifen.jbl.core.data.repository.device.SpatialSoundRepository
import com.galrifen.jbl.core.data.repository.device.SupportRepository
import com.galrifen.jbl.core.data.repository.device.VoiceAssistantRepository
import com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.core.data.repository.device.internal.AscRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.AudioSourceRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.AutoPlayPauseRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.AutoPowerOffRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.BatteryRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.CheckMyBestFitRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.DeviceConfigRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.DeviceInfoRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.DeviceStatusRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.DeviceUsageSummaryRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.DonglePairingRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.EqualizerRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.FindMyBudsRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.GameChatBalanceRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.GestureRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.LeftRightSoundBalanceRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.LightingRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.OtaRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.PowerSavingRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.QuantumDeviceRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.SafeSoundRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.SmartAudioGamingRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.SpatialSoundRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.SupportRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.VoiceAssistantRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.VoicePromptsRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.WirelessMicRepositoryImpl
import com.galrifen.jbl.core.data.repository.device.internal.extensions.CustomEqualizerDaoCompat
import com.galrifen.jbl.core.data.repository.feedback.FeedbackRepository
import com.galrifen.jbl.core.data.repository.feedback.internal.FeedbackRepositoryImpl
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.data.repository.language.internal.LanguageRepositoryImpl
import com.galrifen.jbl.core.data.repository.legal.LegalRepository
import com.galrifen.jbl.core.data.repository.legal.internal.LegalRepositoryImpl
import com.galrifen.jbl.core.data.repository.log.LogRepository
import com.galrifen.jbl.core.data.repository.log.internal.LogRepositoryImpl
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository
import com.galrifen.jbl.core.data.repository.product.internal.ProductRepositoryImpl
import com.galrifen.jbl.core.data.repository.product.internal.ProductUrlsRepositoryImpl
import com.galrifen.jbl.core.data.repository.rating.RatingRepository
import com.galrifen.jbl.core.data.repository.rating.internal.RatingRepositoryImpl
import com.galrifen.jbl.core.data.repository.userdata.UserDataRepository
import com.galrifen.jbl.core.data.repository.userdata.internal.UserDataRepositoryImpl
import com.galrifen.jbl.core.data.repository.userprofile.PresetUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.LinkDeviceManager
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.LinkDeviceManagerImpl
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeaturesProcessorFactory
import com.galrifen.jbl.core.data.repository.userprofile.helper.provideJsonConfig
import com.galrifen.jbl.core.data.repository.userprofile.helper.SetPropertyToDeviceHelper
import com.galrifen.jbl.core.data.repository.userprofile.internal.PresetUserProfileManagerImpl
import com.galrifen.jbl.core.data.repository.userprofile.internal.TempUserProfileManagerImpl
import com.galrifen.jbl.core.data.repository.userprofile.internal.UserProfileManagerImpl
import com.galrifen.jbl.core.data.repository.userprofile.internal.provideUserProfileManagerJsonConfig
import com.galrifen.jbl.core.data.repository.userprofile.internal.UserProfileRepositoryImpl
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFactory
import com.galrifen.jbl.core.database.di.DatabaseModule
import com.galrifen.jbl.core.datastore.di.DataStoreModule
import com.galrifen.jbl.core.json.CoreModule
import com.galrifen.jbl.core.network.di.NetworkDataSourceModule
import com.galrifen.jbl.core.network.di.NetworkModule

import kotlinx.serialization.json.Json

import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Lets callers write RepositoryModule().module. It delegates to the top-level getter below, so
 * each read also builds a new Module.
 */
public val RepositoryModule.module: Module get() = com_galrifen_jbl_core_data_di_RepositoryModule

/**
 * This is a getter, so each read runs the block again and returns a distinct Module with new
 * definitions and new instances of every included module class. Definitions are only registered
 * here, and instances are made when first resolved, so declaration order does not matter. That is
 * why EqualizerRepositoryImpl can use CustomEqualizerDaoCompat, which is declared further down.
 * Any type not defined in this block must come from the included modules or elsewhere in the
 * container, or Koin throws when it is first requested.
 */
public val com_galrifen_jbl_core_data_di_RepositoryModule: Module get() = module {
    // Pull in the modules these definitions depend on
    includes(CoreModule().module, CoroutinesModule().getModule(), AnalyticsModule().getModule(), DatabaseModule().getModule(), DataStoreModule().getModule(), NetworkModule().module, NetworkDataSourceModule().module, MonitorModule().module, DataSourceModule().module)

    // The unnamed third get() fills the third constructor parameter by position. Koin infers its
    // type from that parameter, so reordering the constructor changes what is resolved here.
    single {
        RatingRepositoryImpl(
            application = get(), json = get(), get()
        )
    }.bind(RatingRepository::class)
    
    // The first resolution of DeviceManager also builds ProductRepositoryImpl,
    // QuantumDeviceRepositoryImpl, DeviceConnectRepositoryImpl, DebugConfigRepositoryImpl and
    // OtaRepositoryImpl through plain get() arguments, if they do not exist yet. For example, if
    // SpatialSoundRepository is requested first, those five are built, then DeviceManagerImpl, and
    // only then SpatialSoundRepositoryImpl.
    single {
        // After otaRepository, two lazy and two plain unnamed arguments fill the next four
        // parameters in order, so they must stay between otaRepository and dataHolder. The lazy
        // ones are resolved only when DeviceManagerImpl first reads them. Their targets can
        // therefore depend on DeviceManager without recursion during construction.
        DeviceManagerImpl(
            application = get(), appScope = get(), ioDispatcher = get(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher")), json = get(),
            bluetoothMonitor = get(), productRepository = get(), quantumDeviceRepository = get(), deviceConnectRepository = get(), debugConfigRepository = get(), otaRepository = get(), lazy { get() }, lazy { get() }, get(), get(), dataHolder = get()
        )
    }.bind(DeviceManager::class)
    
    single {
        DeviceConnectRepositoryImpl(
            application = get(), appScope = get()
        )
    }.bind(DeviceConnectRepository::class)
    
    // DeviceManagerImpl takes this eagerly, so it exists whenever a device manager does.
    single {
        DebugConfigRepositoryImpl(
            quantumPreferencesDataSource = get()
        )
    }.bind(DebugConfigRepository::class)
    
    single {
        // The dispatcher is chosen by the exact qualifier string. A misspelt string still compiles
        // but fails at first resolution, because no definition carries that name.
        LanguageRepositoryImpl(
            application = get(), ioDispatcher = get(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher"))
        )
    }.bind(LanguageRepository::class)
    
    single {
        // The two trailing unnamed get() calls fill the third and fourth parameters by position,
        // after application and json.
        ProductUrlsRepositoryImpl(
            application = get(), json = get(), get(), get()
        )
    }.bind(ProductUrlsRepository::class)
    
    // It is not built from anything defined in this block. DeviceManagerImpl, OtaRepositoryImpl,
    // EqualizerRepositoryImpl, EqualizerManager and UserProfileRepositoryImpl take it eagerly, and
    // PresetUserProfileManagerImpl and FeaturesProcessorFactory take it lazily. All of them get
    // this one instance.
    single {
        ProductRepositoryImpl(
            productLoader = get(), productCardOrderingDao = get()
        )
    }.bind(ProductRepository::class)
    
    // Both dependencies are eager, so the first FeedbackRepository request also creates
    // AnalyticsRepositoryImpl if it does not exist yet.
    single {
        FeedbackRepositoryImpl(
            analyticsRepository = get(), networkMonitor = get()
        )
    }.bind(FeedbackRepository::class)
    
    single {
        LogRepositoryImpl(
            application = get(), ioDispatcher = get(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher")), logDataSource = get()
        )
    }.bind(LogRepository::class)
    
    // This and the similar device feature repositories below take deviceManager eagerly. Whichever
    // of them is resolved first therefore triggers the DeviceManagerImpl chain, and all of them
    // share that single DeviceManagerImpl.
    single {
        SpatialSoundRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(SpatialSoundRepository::class)
    
    single {
        PowerSavingRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(PowerSavingRepository::class)
    
    // DeviceManagerImpl builds this repository eagerly. Its preference source, product repository
    // and three positional dependencies must therefore be resolvable before any device manager can
    // exist.
    single {
        // The three unnamed get() calls fill the second through fourth parameters by position.
        // They must stay between quantumPreferencesDataSource and productRepository.
        OtaRepositoryImpl(
            quantumPreferencesDataSource = get(), get(), get(), get(), productRepository = get()
        )
    }.bind(OtaRepository::class)
    
    single {
        DeviceStatusRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(DeviceStatusRepository::class)
    
    single {
        AudioSourceRepositoryImpl(
            deviceManager = get()
        )
    }.bind(AudioSourceRepository::class)
    
    single {
        AutoPowerOffRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(AutoPowerOffRepository::class)
    
    single {
        VoicePromptsRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(VoicePromptsRepository::class)
    
    // Both arguments are named, so listing dataHolder before deviceManager has no effect on which
    // parameter each fills.
    single {
        CheckMyBestFitRepositoryImpl(
            dataHolder = get(), deviceManager = get()
        )
    }.bind(CheckMyBestFitRepository::class)
    
    single {
        // The trailing unnamed get() fills the third parameter and must remain after the two named
        // arguments.
        GestureRepositoryImpl(
            deviceManager = get(), dataHolder = get(), get()
        )
    }.bind(GestureRepository::class)
    
    single {
        // The leading unnamed get() fills the first constructor parameter and must stay first. The
        // named arguments after it can be reordered freely.
        LeftRightSoundBalanceRepositoryImpl(
            get(), deviceManager = get(), dataHolder = get()
        )
    }.bind(LeftRightSoundBalanceRepository::class)
    
    // EqualizerManager takes this repository eagerly, so creating EqualizerManager also builds
    // this one, its DAO wrapper and DeviceManagerImpl.
    single {
        // The unnamed get() fills the second constructor parameter by position. It must stay
        // directly after quantumPreferencesDataSource.
        EqualizerRepositoryImpl(
            quantumPreferencesDataSource = get(), get(), productRepository = get(), transactionRunnerDao = get(), customEqualizerDao = get(), dataHolder = get(), deviceManager = get()
        )
    }.bind(EqualizerRepository::class)
    
    // UserProfileRepositoryImpl, PresetUserProfileManagerImpl and FeaturesProcessorFactory reach
    // this lazily, so none of them forces its creation. Its own deviceManager and
    // quantumDeviceRepository are eager.
    single {
        // The unnamed get() fills the third parameter by position. It must stay between
        // quantumPreferencesDataSource and customLightingDao.
        LightingRepositoryImpl(
            ioDispatcher = get(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher")), quantumPreferencesDataSource = get(), get(), customLightingDao = get(), transactionRunnerDao = get(), quantumDeviceRepository = get(), deviceManager = get(),
            dataHolder = get()
        )
    }.bind(LightingRepository::class)
    
    single {
        SafeSoundRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(SafeSoundRepository::class)
    
    single {
        GameChatBalanceRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(GameChatBalanceRepository::class)
    
    single {
        // As with the balance repository above, the leading unnamed get() fills the first
        // parameter by position.
        VoiceAssistantRepositoryImpl(
            get(), deviceManager = get()
        )
    }.bind(VoiceAssistantRepository::class)
    
    // It has no bind, so it resolves only as CustomEqualizerDaoCompat. EqualizerRepositoryImpl
    // depends on it through customEqualizerDao = get().
    single {
        // The source is not defined in this block. The wrapper is first built when
        // EqualizerRepositoryImpl is created.
        CustomEqualizerDaoCompat(
            source = get()
        )
    }
    
    single {
        DeviceInfoRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(DeviceInfoRepository::class)
    
    single {
        DeviceUsageSummaryRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(DeviceUsageSummaryRepository::class)
    
    single {
        BatteryRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(BatteryRepository::class)
    
    single {
        // FeaturesProcessorFactory also reaches this lazily, so building that factory does not
        // create it.
        AscRepositoryImpl(
            deviceManager = get(), quantumPreferencesDataSource = get(), dataHolder = get()
        )
    }.bind(AscRepository::class)
    
    single {
        SupportRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(SupportRepository::class)
    
    single {
        AutoPlayPauseRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(AutoPlayPauseRepository::class)
    
    single {
        WirelessMicRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(WirelessMicRepository::class)
    
    single {
        // The leading unnamed get() fills the first parameter by position, followed by the named
        // deviceManager.
        SmartAudioGamingRepositoryImpl(
            get(), deviceManager = get()
        )
    }.bind(SmartAudioGamingRepository::class)
    
    single {
        // It needs only two DAOs, so within this block it is a leaf. DeviceManagerImpl,
        // LightingRepositoryImpl, EqualizerManager and UserProfileRepositoryImpl take it eagerly.
        QuantumDeviceRepositoryImpl(
            quantumDeviceDao = get(), transactionRunnerDao = get()
        )
    }.bind(QuantumDeviceRepository::class)
    
    single {
        FindMyBudsRepositoryImpl(
            deviceManager = get(), dataHolder = get()
        )
    }.bind(FindMyBudsRepository::class)
    
    single {
        DonglePairingRepositoryImpl(
            deviceManager = get()
        )
    }.bind(DonglePairingRepository::class)
    
    single {
        DeviceConfigRepositoryImpl(
            quantumPreferencesDataSource = get()
        )
    }.bind(DeviceConfigRepository::class)
    
    // It has no bind, so only a request for EqualizerManager itself finds it.
    // UserProfileRepositoryImpl and PresetUserProfileManagerImpl take it lazily.
    single {
        // It uses the main-immediate qualifier rather than IO, so it resolves a different
        // dispatcher definition from its neighbours.
        EqualizerManager(
            appScope = get(), mainImmediateDispatcher = get(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.MainImmediateDispatcher")),
            productRepository = get(), quantumDeviceRepository = get(), equalizerRepository = get()
        )
    }
    
    // userProfileLink is resolved on first access, not at construction.
    // LinkDeviceManagerImpl can therefore be created before UserProfileRepositoryImpl exists.
    // Turning it into a plain get() would build the repository and its whole dependency graph
    // here.
    single {
        LinkDeviceManagerImpl(
            ioDispatcher = get(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher")), appScope = get(), userProfileLink = lazy { get() }
        )
    }.bind(LinkDeviceManager::class)
    
    single {
        // dataHolder is named first and appScope last. The six lazy { get() } arguments fill
        // parameters two through seven by position and are resolved only when the factory first
        // reads them. SetPropertyToDeviceHelper reaches this factory lazily, so building
        // UserProfileRepositoryImpl does not build it.
        SetDeviceFactory(
            dataHolder = get(), lazy { get() }, lazy { get() }, lazy { get() }, lazy { get() }, lazy { get() }, lazy { get() }, appScope = get()
        )
    }.bind(SetDeviceFactory::class)
    
    // json keeps its default, the profile managers' own Json.
    single {
        // presetUserProfileManager is eager, so the first UserProfileManager request also builds
        // PresetUserProfileManagerImpl.
        UserProfileManagerImpl(
            application = get(), ioDispatcher = get(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher")), presetUserProfileManager = get()
        )
    }.bind(UserProfileManager::class)
    
    single {
        // It needs only the application and the IO dispatcher and depends on no other definition
        // in this block.
        TempUserProfileManagerImpl(
            application = get(), ioDispatcher = get(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher"))
        )
    }.bind(TempUserProfileManager::class)
    
    // One instance backs both UserProfileRepository and UserProfileRepositoryLink.
    // LinkDeviceManagerImpl resolves UserProfileRepositoryLink lazily and gets this same
    // instance. The three lazy parameters are resolved on first use, not when this repository is
    // built.
    single {
        // This needs three distinct dispatchers: the IO and Default qualifiers for the parameters,
        // plus the unqualified appScope. Swapping the two qualifier strings would compile,
        // because both resolve to dispatchers, but would run work on the wrong pool.
        UserProfileRepositoryImpl(
            ioDispatcher = get(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher")), defaultDispatcher = get(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.DefaultDispatcher")),
            appScope = get(), accountRepository = get(), productRepository = get(), userProfileManager = get(), tempUserProfileManager = get(), equalizerManager = lazy { get() }, deviceManager = lazy { get() },
            lightingRepository = lazy { get() }, quantumDeviceRepository = get(), setupPropertyToDeviceHelper = get(), featuresProcessorFactory = get(), application = get(), quantumPreferencesDataSource = get(), networkMonitor = get()
        )
    }.binds(arrayOf(UserProfileRepository::class, UserProfileRepositoryLink::class))
    
    // The three repositories are lazy and fetched on first use, not at construction. json keeps
    // its default.
    single {
        // UserProfileManagerImpl takes this eagerly, so it is built whenever a UserProfileManager
        // is.
        PresetUserProfileManagerImpl(
            application = get(), lightingRepository = lazy { get() }, equalizerManager = lazy { get() }, productRepository = lazy { get() }
        )
    }.bind(PresetUserProfileManager::class)
    
    // The lighting, product and ASC repositories are lazy. The factory can be built before those
    // definitions are first resolved.
    single {
        // UserProfileRepositoryImpl takes this factory eagerly as featuresProcessorFactory. Its
        // dataHolder and appScope are therefore resolved when that repository is built.
        FeaturesProcessorFactory(
            dataHolder = get(), lightingRepository = lazy { get() }, productRepository = lazy { get() }, ascRepository = lazy { get() }, appScope = get()
        )
    }.bind(FeaturesProcessorFactory::class)
    
    // setDeviceFactory is resolved lazily. The helper can exist before SetDeviceFactory has been
    // created.
    single {
        // UserProfileRepositoryImpl takes this helper eagerly as setupPropertyToDeviceHelper. The
        // helper is built together with the repository, while the factory behind it waits until
        // first use.
        SetPropertyToDeviceHelper(
            ioDispatcher = get(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher")), appScope = get(), setDeviceFactory = lazy { get() }
        )
    }.bind(SetPropertyToDeviceHelper::class)
    
    single {
        // httpClient and analyticsRepository are eager. UserProfileRepositoryImpl also takes this
        // repository eagerly, so building the profile repository creates this one and
        // AnalyticsRepositoryImpl too.
        AccountRepositoryImpl(
            application = get(), httpClient = get(), appScope = get(), analyticsRepository = get()
        )
    }.bind(AccountRepository::class)
    
    single {
        // Every argument is named. This definition and the banners one below list
        // networkDataSource and quantumPreferencesDataSource in opposite orders, and that has no
        // effect.
        LegalRepositoryImpl(
            application = get(), json = get(), ioDispatcher = get(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher")), quantumPreferencesDataSource = get(), networkDataSource = get()
        )
    }.bind(LegalRepository::class)
    
    single {
        UserDataRepositoryImpl(
            quantumPreferencesDataSource = get()
        )
    }.bind(UserDataRepository::class)
    
    single {
        BannersRepositoryImpl(
            application = get(), json = get(), ioDispatcher = get(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher")), networkDataSource = get(), quantumPreferencesDataSource = get()
        )
    }.bind(BannersRepository::class)
    
    single {
        // The second parameter is lazy, filled by position, and fetched only on first use.
        // FeedbackRepositoryImpl and AccountRepositoryImpl receive this instance eagerly.
        AnalyticsRepositoryImpl(
            application = get(), lazy { get() }, appScope = get()
        )
    }.bind(AnalyticsRepository::class)
    
    // This definition and the next are both bound to Json, and the json = get() arguments above
    // ask for Json. Which configuration those classes receive therefore rests on how Koin settles
    // two definitions of one type. Changing either provider can change serialization in several
    // repositories.
    single {
        provideUserProfileManagerJsonConfig()
    }.bind(Json::class)
    
    // UserProfileManagerImpl, TempUserProfileManagerImpl and PresetUserProfileManagerImpl pass no
    // json argument, so they keep their own default whatever this returns.
    single {
        provideJsonConfig()
    }.bind(Json::class)
}
