/*
 * Carries Koin definition metadata for the main view model, which takes eight dependencies, among
 * them a Bluetooth monitor, the device manager and a SavedStateHandle, and is bound as an
 * AndroidViewModel.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * Each dependency string joins the constructor parameter name and its full type name with a colon.
 */
@MetaDefinition(
    value = "com.ralteto.quantum.ui.main.viewmodel.MainViewModel",
    dependencies = arrayOf("application:android.app.Application", "bluetoothMonitor:com.galrifen.jbl.core.data.util.BluetoothMonitor", "userDataRepository:com.galrifen.jbl.core.data.repository.userdata.UserDataRepository", "legalRepository:com.galrifen.jbl.core.data.repository.legal.LegalRepository", "accountRepository:com.galrifen.jbl.core.data.repository.account.AccountRepository", "userProfileRepository:com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository", "deviceManager:com.galrifen.jbl.core.data.repository.connection.DeviceManager", "handle:androidx.lifecycle.SavedStateHandle"),
    binds = arrayOf("androidx.lifecycle.AndroidViewModel"),
    moduleTagId = "k5nvaa:ComJblQuantumDiAppModule"
)
public val _KSP_ComJblQuantumUiMainViewmodelMainViewModel: Unit get() = Unit
