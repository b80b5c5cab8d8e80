/*
 * Declares one record per injectable definition, each as a Koin MetaDefinition annotation. A
 * record gives the implementation class in value, the types it is bound under in binds, the inputs
 * it needs in dependencies, and the module it belongs to in moduleTagId. Records fall under three
 * tags, ending in DataSourceModule, MonitorModule and RepositoryModule, and repository records
 * list data sources and monitors as dependencies, so values flow from the first two tags into the
 * third. Each property getter only returns Unit and all content lives in annotation strings, so no
 * state is shared and no call order applies. DeviceManager and DataHolder are the most widely
 * listed dependencies.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * KoinMeta - Definitions for Modules found with KSP
 */

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.datasource.internal.impl.connection.DataHolderImpl",
    binds = ["com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder",
        "com.galrifen.jbl.core.data.datasource.internal.impl.connection.DataHolderImpl"],
    moduleTagId = "9m0ud1:ComQuantumJblCoreDataDiDataSourceModule"
)
/**
 * The getter has no backing field, so this property stores nothing and always yields Unit. It
 * exists only to carry the annotation above it. The name is _KSP_ followed by a bound type with
 * its dots removed and each segment capitalised. For example,
 * com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder becomes
 * ComQuantumJblCoreDataDatasourceInternalConnectionDataHolder. Top-level property names must be
 * unique in the package, so two entries can never end with the same bound type.
 */
val _KSP_ComQuantumJblCoreDataDatasourceInternalConnectionDataHolder: Unit get() = Unit

/**
 * Each dependency entry is a parameter name, a colon, then the fully qualified type. A type ending
 * in _Q_ plus a suffix carries a qualifier, so the entry matches only a CoroutineDispatcher under
 * that qualifier, not any dispatcher. In moduleTagId, the text after the colon is the module's
 * qualified name with the dots removed. For example, ComQuantumJblCoreDataDiDataSourceModule
 * stands for com.galrifen.jbl.core.data.di.DataSourceModule.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.datasource.internal.impl.product.ProductLoaderImpl",
    binds = ["com.galrifen.jbl.core.data.datasource.internal.product.ProductLoader"],
    dependencies = ["application:android.app.Application",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "json:kotlinx.serialization.json.Json"],
    moduleTagId = "9m0ud1:ComQuantumJblCoreDataDiDataSourceModule"
)
/**
 * The property name follows the bound type, not the implementation class: it ends in ProductLoader
 * while value names ProductLoaderImpl. The dependency list is the application, the IO-qualified
 * dispatcher and a Json instance. Five other data source records ask for these same three:
 * ProductUrlLoader, PresetEqualizer, PresetLighting, ProductFeatureConfigLoader and
 * CustomizedGesture. A change to how any of the three is provided therefore reaches all six.
 */
val _KSP_ComQuantumJblCoreDataDatasourceInternalProductProductLoader: Unit get() = Unit

/**
 * This record asks for two CoroutineDispatcher values, ioDispatcher and defaultDispatcher, that
 * differ only by their qualifier suffix. Without the suffixes, both entries would name the same
 * type with nothing to separate them. Within the data source tag, only this record lists appScope
 * or the OTA file DAO.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.datasource.internal.impl.product.OtaConfigLoaderImpl",
    binds = ["com.galrifen.jbl.core.data.datasource.internal.product.OtaConfigLoader"],
    dependencies = ["application:android.app.Application",
        "appScope:kotlinx.coroutines.CoroutineScope",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "defaultDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesDefaultDispatcher",
        "networkDataSource:com.galrifen.jbl.core.network.NetworkDataSource",
        "otaFileDao:com.galrifen.jbl.core.database.dao.OtaFileDao"],
    moduleTagId = "9m0ud1:ComQuantumJblCoreDataDiDataSourceModule"
)
/**
 * OtaRepository's record further down names OtaConfigLoader, the type in this record's binds, not
 * OtaConfigLoaderImpl. Records are linked only by matching type text, so renaming the bind without
 * updating that dependency string leaves the two records out of step.
 */
val _KSP_ComQuantumJblCoreDataDatasourceInternalProductOtaConfigLoader: Unit get() = Unit

/**
 * ProductUrlLoader and ProductUrlRemoteLoader are separate records with different inputs. This one
 * takes the application, IO dispatcher and Json, while the remote one takes only the network data
 * source. ProductUrlsRepository lists both, so it receives one of each.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.datasource.internal.impl.product.ProductUrlLoaderImpl",
    binds = ["com.galrifen.jbl.core.data.datasource.internal.product.ProductUrlLoader"],
    dependencies = ["application:android.app.Application",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "json:kotlinx.serialization.json.Json"],
    moduleTagId = "9m0ud1:ComQuantumJblCoreDataDiDataSourceModule"
)
val _KSP_ComQuantumJblCoreDataDatasourceInternalProductProductUrlLoader: Unit get() = Unit

/**
 * Four records list the network data source: this one, OtaConfigLoader, LegalRepository and
 * BannersRepository. That dependency is therefore shared across both the data source tag and the
 * repository tag.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.datasource.internal.impl.product.ProductUrlRemoteLoaderImpl",
    binds = ["com.galrifen.jbl.core.data.datasource.internal.product.ProductUrlRemoteLoader"],
    dependencies = ["networkDataSource:com.galrifen.jbl.core.network.NetworkDataSource"],
    moduleTagId = "9m0ud1:ComQuantumJblCoreDataDiDataSourceModule"
)
val _KSP_ComQuantumJblCoreDataDatasourceInternalProductProductUrlRemoteLoader: Unit get() = Unit

/**
 * LogDataSource needs only the application. LogRepository, under the repository tag, is the one
 * record that lists it.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.datasource.internal.impl.log.LogDataSourceImpl",
    binds = ["com.galrifen.jbl.core.data.datasource.internal.log.LogDataSource"],
    dependencies = ["application:android.app.Application"],
    moduleTagId = "9m0ud1:ComQuantumJblCoreDataDiDataSourceModule"
)
val _KSP_ComQuantumJblCoreDataDatasourceInternalLogLogDataSource: Unit get() = Unit

/**
 * EqualizerRepository is the only record that lists this source. There it sits beside the custom
 * equalizer DAO and the preferences data source, as separate dependencies.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.datasource.internal.impl.device.PresetEqualizerDataSourceImpl",
    binds = ["com.galrifen.jbl.core.data.datasource.internal.device.PresetEqualizerDataSource"],
    dependencies = ["application:android.app.Application",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "json:kotlinx.serialization.json.Json"],
    moduleTagId = "9m0ud1:ComQuantumJblCoreDataDiDataSourceModule"
)
val _KSP_ComQuantumJblCoreDataDatasourceInternalDevicePresetEqualizerDataSource: Unit get() = Unit

/**
 * Takes the same three inputs as the equalizer preset record above. LightingRepository is the only
 * record that lists it.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.datasource.internal.impl.device.PresetLightingDataSourceImpl",
    binds = ["com.galrifen.jbl.core.data.datasource.internal.device.PresetLightingDataSource"],
    dependencies = ["application:android.app.Application",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "json:kotlinx.serialization.json.Json"],
    moduleTagId = "9m0ud1:ComQuantumJblCoreDataDiDataSourceModule"
)
val _KSP_ComQuantumJblCoreDataDatasourceInternalDevicePresetLightingDataSource: Unit get() = Unit

/**
 * LeftRightSoundBalanceRepository is the only record that lists this loader, naming it by the
 * bound interface ProductFeatureConfigLoader.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.datasource.internal.impl.device.ProductFeatureConfigLoaderImpl",
    binds = ["com.galrifen.jbl.core.data.datasource.internal.device.ProductFeatureConfigLoader"],
    dependencies = ["application:android.app.Application",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "json:kotlinx.serialization.json.Json"],
    moduleTagId = "9m0ud1:ComQuantumJblCoreDataDiDataSourceModule"
)
val _KSP_ComQuantumJblCoreDataDatasourceInternalDeviceProductFeatureConfigLoader: Unit get() = Unit

/**
 * GestureRepository lists this source together with DeviceManager and DataHolder. Renaming the
 * bind here means changing that dependency string too, because the link between the two records
 * exists only as identical type text.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.datasource.internal.impl.device.CustomizedGestureDataSourceImpl",
    binds = ["com.galrifen.jbl.core.data.datasource.internal.device.CustomizedGestureDataSource"],
    dependencies = ["application:android.app.Application",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "json:kotlinx.serialization.json.Json"],
    moduleTagId = "9m0ud1:ComQuantumJblCoreDataDiDataSourceModule"
)
val _KSP_ComQuantumJblCoreDataDatasourceInternalDeviceCustomizedGestureDataSource: Unit get() = Unit

/**
 * The three records under this module tag share one tag string and the same two dependencies, the
 * application and the IO dispatcher. Records in other modules reach them by interface:
 * DeviceManager lists BluetoothMonitor, while FeedbackRepository and UserProfileRepositoryImpl
 * list NetworkMonitor.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.util.LocationMonitorImpl",
    binds = ["com.galrifen.jbl.core.data.util.LocationMonitor"],
    dependencies = ["application:android.app.Application",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher"],
    moduleTagId = "b5blh0:ComQuantumJblCoreDataDiMonitorModule"
)
val _KSP_ComQuantumJblCoreDataUtilLocationMonitor: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.util.BluetoothMonitorImpl",
    binds = ["com.galrifen.jbl.core.data.util.BluetoothMonitor"],
    dependencies = ["application:android.app.Application",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher"],
    moduleTagId = "b5blh0:ComQuantumJblCoreDataDiMonitorModule"
)
val _KSP_ComQuantumJblCoreDataUtilBluetoothMonitor: Unit get() = Unit

/**
 * Here value is ConnectivityManagerNetworkMonitor rather than a name ending in Impl, so value can
 * be any class. The property name still ends in NetworkMonitor because it follows the bound type.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.util.ConnectivityManagerNetworkMonitor",
    binds = ["com.galrifen.jbl.core.data.util.NetworkMonitor"],
    dependencies = ["application:android.app.Application",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher"],
    moduleTagId = "b5blh0:ComQuantumJblCoreDataDiMonitorModule"
)
val _KSP_ComQuantumJblCoreDataUtilNetworkMonitor: Unit get() = Unit

/**
 * This is the first record under the repository tag. It combines the application, Json and the
 * preferences data source, and none of these are bound by a data source or monitor record.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.rating.internal.RatingRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.rating.RatingRepository"],
    dependencies = ["application:android.app.Application",
        "json:kotlinx.serialization.json.Json",
        "quantumPreferencesDataSource:com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryRatingRatingRepository: Unit get() = Unit

/**
 * DeviceManager has fifteen dependencies, second only to UserProfileRepositoryImpl. It names
 * DataHolder by its implementation class, DataHolderImpl, while the device repositories below name
 * the DataHolder interface. The first record lists both DataHolder and DataHolderImpl in binds, so
 * both dependency strings match a bind.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.connection.internal.DeviceManagerImpl",
    binds = ["com.galrifen.jbl.core.data.repository.connection.DeviceManager"],
    dependencies = ["application:android.app.Application",
        "appScope:kotlinx.coroutines.CoroutineScope",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "json:kotlinx.serialization.json.Json",
        "bluetoothMonitor:com.galrifen.jbl.core.data.util.BluetoothMonitor",
        "productRepository:com.galrifen.jbl.core.data.repository.product.ProductRepository",
        "quantumDeviceRepository:com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository",
        "deviceConnectRepository:com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectRepository",
        "debugConfigRepository:com.galrifen.jbl.core.data.repository.config.DebugConfigRepository",
        "otaRepository:com.galrifen.jbl.core.data.repository.device.OtaRepository",
        "equalizerManager:com.galrifen.jbl.core.data.repository.device.EqualizerManager",
        "lightingRepository:com.galrifen.jbl.core.data.repository.device.LightingRepository",
        "analyticsRepository:com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository",
        "linkDeviceManager:com.galrifen.jbl.core.data.repository.userprofile.coordinator.LinkDeviceManagerImpl",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.impl.connection.DataHolderImpl"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
/**
 * Most device repository records below list DeviceManager, the interface bound here, so a change
 * to this record's binds reaches all of them.
 */
val _KSP_ComQuantumJblCoreDataRepositoryConnectionDeviceManager: Unit get() = Unit

/**
 * Only DeviceManager lists this repository, by its interface in the connect package. It needs just
 * the application and appScope, the CoroutineScope that carries no qualifier suffix. appScope is
 * also listed by OtaConfigLoader, DeviceManager, LinkDeviceManager, UserProfileRepositoryImpl,
 * AccountRepository and AnalyticsRepository.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.connection.internal.connect.impl.DeviceConnectRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectRepository"],
    dependencies = ["application:android.app.Application",
        "appScope:kotlinx.coroutines.CoroutineScope"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryConnectionInternalConnectDeviceConnectRepository: Unit get() = Unit

/**
 * This record needs only the preferences data source. DeviceConfigRepository and
 * UserDataRepository have that same single dependency.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.config.internal.DebugConfigRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.config.DebugConfigRepository"],
    dependencies = ["quantumPreferencesDataSource:com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryConfigDebugConfigRepository: Unit get() = Unit

/**
 * Uses only the application and the IO dispatcher, the same pair as the three monitor records and
 * TempUserProfileManager, yet it carries the repository tag. The moduleTagId string, not the shape
 * of the dependencies, places a record in a module.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.language.internal.LanguageRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.language.LanguageRepository"],
    dependencies = ["application:android.app.Application",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryLanguageLanguageRepository: Unit get() = Unit

/**
 * Takes the local and remote URL loaders from the data source tag side by side. Each dependency
 * string ends in a bound interface, ProductUrlLoader and ProductUrlRemoteLoader, not the Impl
 * classes.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.product.internal.ProductUrlsRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository"],
    dependencies = ["application:android.app.Application",
        "json:kotlinx.serialization.json.Json",
        "productUrlLoader:com.galrifen.jbl.core.data.datasource.internal.product.ProductUrlLoader",
        "productUrlRemoteLoader:com.galrifen.jbl.core.data.datasource.internal.product.ProductUrlRemoteLoader"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryProductProductUrlsRepository: Unit get() = Unit

/**
 * Depends on ProductLoader and the product card ordering DAO. ProductRepository is listed by
 * DeviceManager, OtaRepository, EqualizerRepository, UserProfileRepositoryImpl and
 * PresetUserProfileManager. Resolving any of those therefore needs ProductLoader first, which in
 * turn needs the application, the IO dispatcher and Json.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.product.internal.ProductRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.product.ProductRepository"],
    dependencies = ["productLoader:com.galrifen.jbl.core.data.datasource.internal.product.ProductLoader",
        "productCardOrderingDao:com.galrifen.jbl.core.database.dao.ProductCardOrderingDao"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryProductProductRepository: Unit get() = Unit

/**
 * Draws one dependency from the repository tag, AnalyticsRepository, and one from the monitor tag,
 * NetworkMonitor.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.feedback.internal.FeedbackRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.feedback.FeedbackRepository"],
    dependencies = ["analyticsRepository:com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository",
        "networkMonitor:com.galrifen.jbl.core.data.util.NetworkMonitor"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryFeedbackFeedbackRepository: Unit get() = Unit

/**
 * LogDataSource arrives here by its interface from the data source tag. This record also lists the
 * IO dispatcher, which LogDataSource's own record does not list.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.log.internal.LogRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.log.LogRepository"],
    dependencies = ["application:android.app.Application",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "logDataSource:com.galrifen.jbl.core.data.datasource.internal.log.LogDataSource"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryLogLogRepository: Unit get() = Unit

/**
 * A dependency list made up of only DeviceManager and DataHolder appears in seventeen device
 * repository records. Three of them, CheckMyBestFit, VoiceAssistant and SmartAudioGaming, list
 * DataHolder first, so the order of entries is not consistent across records.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.SpatialSoundRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.SpatialSoundRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceSpatialSoundRepository: Unit get() = Unit

/**
 * This record has the same pair as the one above. Like every device repository here, it names
 * DataHolder by the interface, which is the first entry in the first record's binds.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.PowerSavingRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.PowerSavingRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDevicePowerSavingRepository: Unit get() = Unit

/**
 * Mixes inputs from several places: preferences, the OTA config loader from the data source tag,
 * DataHolder, the OTA file DAO and ProductRepository. OtaConfigLoader itself lists the same OTA
 * file DAO type, so this repository and its loader each receive that DAO.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.OtaRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.OtaRepository"],
    dependencies = ["quantumPreferencesDataSource:com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource",
        "otaConfigLoader:com.galrifen.jbl.core.data.datasource.internal.product.OtaConfigLoader",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder",
        "otaFileDao:com.galrifen.jbl.core.database.dao.OtaFileDao",
        "productRepository:com.galrifen.jbl.core.data.repository.product.ProductRepository"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceOtaRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.DeviceStatusRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceDeviceStatusRepository: Unit get() = Unit

/**
 * Lists DeviceManager alone, without DataHolder. DonglePairingRepository is the only other record
 * whose whole list is that single dependency.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.AudioSourceRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.AudioSourceRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceAudioSourceRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.AutoPowerOffRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceAutoPowerOffRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.VoicePromptsRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceVoicePromptsRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.CheckMyBestFitRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.CheckMyBestFitRepository"],
    dependencies = ["dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder",
        "deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceCheckMyBestFitRepository: Unit get() = Unit

/**
 * Adds the customized gesture source to the usual pair. That third dependency comes from a record
 * under the data source tag, so this record depends on a different module as well as its own.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.GestureRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.GestureRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder",
        "customizedGestureDataSource:com.galrifen.jbl.core.data.datasource.internal.device.CustomizedGestureDataSource"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceGestureRepository: Unit get() = Unit

/**
 * Lists ProductFeatureConfigLoader first, then the DeviceManager and DataHolder pair.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.LeftRightSoundBalanceRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.LeftRightSoundBalanceRepository"],
    dependencies = ["productFeatureConfigLoader:com.galrifen.jbl.core.data.datasource.internal.device.ProductFeatureConfigLoader",
        "deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceLeftRightSoundBalanceRepository: Unit get() = Unit

/**
 * This record has seven dependencies. The type of customEqualizerDao, CustomEqualizerDaoCompat,
 * sits in the repository's own extensions package rather than the database dao package used by
 * TransactionRunnerDao. The name before the colon drops the Compat suffix, so names and types need
 * not match.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.EqualizerRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.EqualizerRepository"],
    dependencies = ["quantumPreferencesDataSource:com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource",
        "presetEqualizerDataSource:com.galrifen.jbl.core.data.datasource.internal.device.PresetEqualizerDataSource",
        "productRepository:com.galrifen.jbl.core.data.repository.product.ProductRepository",
        "transactionRunnerDao:com.galrifen.jbl.core.database.dao.TransactionRunnerDao",
        "customEqualizerDao:com.galrifen.jbl.core.data.repository.device.internal.extensions.CustomEqualizerDaoCompat",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder",
        "deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceEqualizerRepository: Unit get() = Unit

/**
 * This record has eight dependencies, including the IO dispatcher, the preset lighting source, the
 * custom lighting DAO and the transaction runner DAO. The transaction runner DAO is listed by
 * three records: this one, EqualizerRepository, and the record further down that also takes the
 * device DAO.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.LightingRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.LightingRepository"],
    dependencies = ["ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "quantumPreferencesDataSource:com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource",
        "presetLightingDataSource:com.galrifen.jbl.core.data.datasource.internal.device.PresetLightingDataSource",
        "customLightingDao:com.galrifen.jbl.core.database.dao.CustomLightingDao",
        "transactionRunnerDao:com.galrifen.jbl.core.database.dao.TransactionRunnerDao",
        "quantumDeviceRepository:com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository",
        "deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceLightingRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.SafeSoundRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.SafeSoundRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceSafeSoundRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.GameChatBalanceRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.GameChatBalanceRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceGameChatBalanceRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.VoiceAssistantRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.VoiceAssistantRepository"],
    dependencies = ["dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder",
        "deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceVoiceAssistantRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.DeviceInfoRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.DeviceInfoRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceDeviceInfoRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.DeviceUsageSummaryRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.DeviceUsageSummaryRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceDeviceUsageSummaryRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.BatteryRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.BatteryRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceBatteryRepository: Unit get() = Unit

/**
 * Adds the preferences data source to the pair, placing it between DeviceManager and DataHolder.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.AscRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.AscRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "quantumPreferencesDataSource:com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceAscRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.SupportRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.SupportRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceSupportRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.AutoPlayPauseRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.AutoPlayPauseRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceAutoPlayPauseRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.WirelessMicRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.WirelessMicRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceWirelessMicRepository: Unit get() = Unit

/**
 * Lists DataHolder before DeviceManager, as CheckMyBestFit and VoiceAssistant do.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.SmartAudioGamingRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.SmartAudioGamingRepository"],
    dependencies = ["dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder",
        "deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceSmartAudioGamingRepository: Unit get() = Unit

/**
 * Needs only the device DAO and the transaction runner DAO, with no other repository among its
 * inputs. DeviceManager, LightingRepository and UserProfileRepositoryImpl all list the interface
 * bound here, so this record feeds into all three.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.QuantumDeviceRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository"],
    dependencies = ["quantumDeviceDao:com.galrifen.jbl.core.database.dao.QuantumDeviceDao",
        "transactionRunnerDao:com.galrifen.jbl.core.database.dao.TransactionRunnerDao"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceQuantumDeviceRepository: Unit get() = Unit

/**
 * This is the last of the seventeen records whose entire dependency list is DeviceManager and
 * DataHolder.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.FindMyBudsRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.FindMyBudsRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "dataHolder:com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceFindMyBudsRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.DonglePairingRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.DonglePairingRepository"],
    dependencies = ["deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceDonglePairingRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.device.internal.DeviceConfigRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.device.DeviceConfigRepository"],
    dependencies = ["quantumPreferencesDataSource:com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryDeviceDeviceConfigRepository: Unit get() = Unit

/**
 * Its userProfileLink dependency names UserProfileRepositoryLink, which appears in binds only on
 * the UserProfileRepositoryImpl records below. This manager therefore receives that implementation
 * through its second bound type. The name userProfileLink also differs from the type's simple
 * name.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.userprofile.coordinator.LinkDeviceManagerImpl",
    binds = ["com.galrifen.jbl.core.data.repository.userprofile.coordinator.LinkDeviceManager"],
    dependencies = ["ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "appScope:kotlinx.coroutines.CoroutineScope",
        "userProfileLink:com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryUserprofileCoordinatorLinkDeviceManager: Unit get() = Unit

/**
 * Takes PresetUserProfileManager, bound by a record further down, plus the application, the IO
 * dispatcher and preferences. UserProfileRepositoryImpl then lists both this manager and
 * TempUserProfileManager.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.userprofile.internal.UserProfileManagerImpl",
    binds = ["com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager"],
    dependencies = ["application:android.app.Application",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "presetUserProfileManager:com.galrifen.jbl.core.data.repository.userprofile.PresetUserProfileManager",
        "quantumPreferencesDataSource:com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryUserprofileUserProfileManager: Unit get() = Unit

/**
 * Lists only the application and the IO dispatcher. Unlike UserProfileManager, it lists neither
 * preferences nor the preset profile manager.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.userprofile.internal.TempUserProfileManagerImpl",
    binds = ["com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager"],
    dependencies = ["application:android.app.Application",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryUserprofileTempUserProfileManager: Unit get() = Unit

/**
 * This record has sixteen dependencies, the longest list here, and two bound types. Its two
 * dispatchers are separated only by their _Q_ suffixes. The name setupPropertyToDeviceHelper
 * differs from its type, SetPropertyToDeviceHelper.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.userprofile.internal.UserProfileRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository",
        "com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink"],
    dependencies = ["ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "defaultDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesDefaultDispatcher",
        "appScope:kotlinx.coroutines.CoroutineScope",
        "accountRepository:com.galrifen.jbl.core.data.repository.account.AccountRepository",
        "productRepository:com.galrifen.jbl.core.data.repository.product.ProductRepository",
        "userProfileManager:com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager",
        "tempUserProfileManager:com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager",
        "equalizerManager:com.galrifen.jbl.core.data.repository.device.EqualizerManager",
        "deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "lightingRepository:com.galrifen.jbl.core.data.repository.device.LightingRepository",
        "quantumDeviceRepository:com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository",
        "setupPropertyToDeviceHelper:com.galrifen.jbl.core.data.repository.userprofile.helper.SetPropertyToDeviceHelper",
        "featuresProcessorFactory:com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeaturesProcessorFactory",
        "application:android.app.Application",
        "quantumPreferencesDataSource:com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource",
        "networkMonitor:com.galrifen.jbl.core.data.util.NetworkMonitor"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryUserprofileUserProfileRepository: Unit get() = Unit

/**
 * The same value, binds, dependencies and moduleTagId appear again here. Only the property name
 * differs: it ends in UserProfileRepositoryLink, the second bound type. Editing one of these two
 * annotations without the other leaves them describing the same class differently.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.userprofile.internal.UserProfileRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository",
        "com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink"],
    dependencies = ["ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "defaultDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesDefaultDispatcher",
        "appScope:kotlinx.coroutines.CoroutineScope",
        "accountRepository:com.galrifen.jbl.core.data.repository.account.AccountRepository",
        "productRepository:com.galrifen.jbl.core.data.repository.product.ProductRepository",
        "userProfileManager:com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager",
        "tempUserProfileManager:com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager",
        "equalizerManager:com.galrifen.jbl.core.data.repository.device.EqualizerManager",
        "deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager",
        "lightingRepository:com.galrifen.jbl.core.data.repository.device.LightingRepository",
        "quantumDeviceRepository:com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository",
        "setupPropertyToDeviceHelper:com.galrifen.jbl.core.data.repository.userprofile.helper.SetPropertyToDeviceHelper",
        "featuresProcessorFactory:com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeaturesProcessorFactory",
        "application:android.app.Application",
        "quantumPreferencesDataSource:com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource",
        "networkMonitor:com.galrifen.jbl.core.data.util.NetworkMonitor"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryUserprofileCoordinatorUserProfileRepositoryLink: Unit get() = Unit

/**
 * Depends on the application, LightingRepository, EqualizerManager and ProductRepository.
 * UserProfileManager is the only record that lists it.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.userprofile.internal.PresetUserProfileManagerImpl",
    binds = ["com.galrifen.jbl.core.data.repository.userprofile.PresetUserProfileManager"],
    dependencies = ["application:android.app.Application",
        "lightingRepository:com.galrifen.jbl.core.data.repository.device.LightingRepository",
        "equalizerManager:com.galrifen.jbl.core.data.repository.device.EqualizerManager",
        "productRepository:com.galrifen.jbl.core.data.repository.product.ProductRepository"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryUserprofilePresetUserProfileManager: Unit get() = Unit

/**
 * This is the only record that takes an OkHttpClient, written on the same line as the application
 * entry. Line layout inside a Kotlin array literal does not change its elements, only each
 * string's content does. UserProfileRepositoryImpl is the only record that lists
 * AccountRepository.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.account.internal.AccountRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.account.AccountRepository"],
    dependencies = ["application:android.app.Application", "httpClient:okhttp3.OkHttpClient",
        "appScope:kotlinx.coroutines.CoroutineScope",
        "analyticsRepository:com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryAccountAccountRepository: Unit get() = Unit

/**
 * Takes the application, Json, the IO dispatcher, preferences and the network data source.
 * BannersRepository below lists the same five types in a different order.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.legal.internal.LegalRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.legal.LegalRepository"],
    dependencies = ["application:android.app.Application",
        "json:kotlinx.serialization.json.Json",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "quantumPreferencesDataSource:com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource",
        "networkDataSource:com.galrifen.jbl.core.network.NetworkDataSource"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryLegalLegalRepository: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.userdata.internal.UserDataRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.userdata.UserDataRepository"],
    dependencies = ["quantumPreferencesDataSource:com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryUserdataUserDataRepository: Unit get() = Unit

/**
 * Takes the same five inputs as LegalRepository, with the network data source placed ahead of
 * preferences.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.banner.internal.BannersRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.banner.BannersRepository"],
    dependencies = ["application:android.app.Application",
        "json:kotlinx.serialization.json.Json",
        "ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher",
        "networkDataSource:com.galrifen.jbl.core.network.NetworkDataSource",
        "quantumPreferencesDataSource:com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryBannerBannersRepository: Unit get() = Unit

/**
 * This is the only record that takes AnalyticsHelper, alongside the application and appScope.
 * DeviceManager, FeedbackRepository and AccountRepository list AnalyticsRepository, the type bound
 * here, so each of them depends on this record.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.data.repository.analytics.internal.AnalyticsRepositoryImpl",
    binds = ["com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository"],
    dependencies = ["application:android.app.Application",
        "analyticsHelper:com.galrifen.jbl.core.analytics.AnalyticsHelper",
        "appScope:kotlinx.coroutines.CoroutineScope"],
    moduleTagId = "8fo7lc:ComQuantumJblCoreDataDiRepositoryModule"
)
val _KSP_ComQuantumJblCoreDataRepositoryAnalyticsAnalyticsRepository: Unit get() = Unit
