/*
 * Declares public top-level functions that take no arguments and only return Unit, so calling one
 * has no effect; what they hold is the set of their names. Kotlin compiles them into a JVM class
 * named after the file, KoinMeta_83ef4143Kt. The other KoinMeta files put functions with the same
 * empty signature into the same package, org.koin.ksp.generated. Every name here must therefore
 * differ from every name in those files, or compilation fails with a conflicting overload.
 */
package org.koin.ksp.generated

// Empty marker functions; only their names carry information.
public fun _KSP_ComQuantumJblCoreDataDatasourceInternalConnectionDataHolder() {
    // A bare return in a Unit function acts like an empty body, so edits here change nothing that
    // the name records.
    return
}
public fun _KSP_ComQuantumJblCoreDataDatasourceInternalDeviceCustomizedGestureDataSource() {
    return
}
public fun _KSP_ComQuantumJblCoreDataDatasourceInternalDevicePresetEqualizerDataSource() {
    return
}
public fun _KSP_ComQuantumJblCoreDataDatasourceInternalDevicePresetLightingDataSource() {
    return
}
public fun _KSP_ComQuantumJblCoreDataDatasourceInternalDeviceProductFeatureConfigLoader() {
    return
}
public fun _KSP_ComQuantumJblCoreDataDatasourceInternalLogLogDataSource() {
    return
}
public fun _KSP_ComQuantumJblCoreDataDatasourceInternalProductOtaConfigLoader() {
    return
}
public fun _KSP_ComQuantumJblCoreDataDatasourceInternalProductProductLoader() {
    return
}
public fun _KSP_ComQuantumJblCoreDataDatasourceInternalProductProductUrlLoader() {
    return
}
/**
 * From here the shared prefix becomes ComQuantumJblCoreDataRepository in place of
 * ComQuantumJblCoreDataDatasourceInternal, and only the trailing part tells these names apart.
 */
public fun _KSP_ComQuantumJblCoreDataRepositoryAccountAccountRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryAnalyticsAnalyticsRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryBannerBannersRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryConfigDebugConfigRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryConnectionDeviceManager() {
    return
}
/**
 * ConnectionDeviceManager sorts before ConnectionInternalConnectDeviceConnectRepository because D
 * precedes I, even though the second name is longer.
 */
public fun _KSP_ComQuantumJblCoreDataRepositoryConnectionInternalConnectDeviceConnectRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceAscRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceAudioSourceRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceAutoPlayPauseRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceAutoPowerOffRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceBatteryRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceCheckMyBestFitRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceDeviceConfigRepository() {
    return
}
/**
 * Names such as DeviceDeviceInfoRepository carry a doubled Device segment; since the name is the
 * only data, it has to stay exactly as written.
 */
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceDeviceInfoRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceDeviceStatusRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceDeviceUsageSummaryRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceDonglePairingRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceEqualizerRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceFindMyBudsRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceGameChatBalanceRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceGestureRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceLeftRightSoundBalanceRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceLightingRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceOtaRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDevicePowerSavingRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceQuantumDeviceRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceSafeSoundRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceSmartAudioGamingRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceSpatialSoundRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceSupportRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceVoiceAssistantRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceVoicePromptsRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryDeviceWirelessMicRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryFeedbackFeedbackRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryLanguageLanguageRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryLegalLegalRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryLogLogRepository() {
    return
}
/**
 * ProductProductRepository and ProductProductUrlsRepository differ only by Urls, while the loader
 * above uses ProductUrlLoader; each spelling is distinct and must be kept as it is.
 */
public fun _KSP_ComQuantumJblCoreDataRepositoryProductProductRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryProductProductUrlsRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryRatingRatingRepository() {
    return
}
public fun _KSP_ComQuantumJblCoreDataRepositoryUserdataUserDataRepository() {
    return
}
/**
 * The last three names use the prefix ComQuantumJblCoreDataUtil and still sort after every
 * Repository name, since U follows R.
 */
public fun _KSP_ComQuantumJblCoreDataUtilBluetoothMonitor() {
    return
}
public fun _KSP_ComQuantumJblCoreDataUtilLocationMonitor() {
    return
}
public fun _KSP_ComQuantumJblCoreDataUtilNetworkMonitor() {
    return
}
