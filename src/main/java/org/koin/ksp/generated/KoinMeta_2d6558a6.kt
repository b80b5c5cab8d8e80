/*
 * Records one Koin definition as annotation data. It names the DebugViewModel class, bound as
 * AndroidViewModel, together with its module tag and its seven dependencies, each written as
 * name:type.
 */
package org.koin.ksp.generated

/**
 * The dependencies include an Application and a SavedStateHandle, which the ViewModel receives
 * when it is created.
 */
@org.koin.meta.annotations.MetaDefinition(
    value = "com.galrifen.jbl.feature.testing.viewmodel.DebugViewModel",
    binds = arrayOf("androidx.lifecycle.AndroidViewModel"),
    moduleTagId = "nhwqqc:ComQuantumJblFeatureTestingTestingModule",
    dependencies = arrayOf("application:android.app.Application","ioDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher","debugConfigRepository:com.galrifen.jbl.core.data.repository.config.DebugConfigRepository","quantumDeviceRepository:com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository","userProfileRepository:com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository","deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager","handle:androidx.lifecycle.SavedStateHandle")
)
/**
 * Unit-valued property whose only role is to carry the annotation above; reading it has no effect.
 */
val _KSP_AndroidxLifecycleAndroidViewModel: Unit get() = Unit
