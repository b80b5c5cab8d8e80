/*
 * Registers three device-state monitors as Koin singletons: location, Bluetooth and network
 * connectivity. Each is also exposed through its interface, and the core module is included first.
 * Every monitor takes one container-resolved dependency plus the dispatcher qualified by the
 * IODispatcher name. A definition with that exact qualifier must exist in the combined graph, or
 * the lookup fails when the monitor is first requested.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.data.di.MonitorModule
import com.galrifen.jbl.core.data.util.BluetoothMonitor
import com.galrifen.jbl.core.data.util.BluetoothMonitorImpl
import com.galrifen.jbl.core.data.util.ConnectivityManagerNetworkMonitor
import com.galrifen.jbl.core.data.util.LocationMonitor
import com.galrifen.jbl.core.data.util.LocationMonitorImpl
import com.galrifen.jbl.core.data.util.NetworkMonitor
import com.galrifen.jbl.core.json.CoreModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

public val com_galrifen_jbl_core_data_di_MonitorModule: Module get() = module {
    includes(CoreModule().module)
    // The instance is created on first lookup and then shared by every consumer.
    single {
        LocationMonitorImpl(
            get(),
            get(named("com.galrifen.jbl.core.coroutines.IODispatcher"))
        )
    }.bind(LocationMonitor::class)
    single {
        BluetoothMonitorImpl(
            get(),
            get(named("com.galrifen.jbl.core.coroutines.IODispatcher"))
        )
    }.bind(BluetoothMonitor::class)
    // Bind adds NetworkMonitor as a secondary type, so this one instance can be resolved by its
    // class or by the interface.
    single {
        ConnectivityManagerNetworkMonitor(
            get(),
            get(named("com.galrifen.jbl.core.coroutines.IODispatcher"))
        )
    }.bind(NetworkMonitor::class)
}
public val MonitorModule.module: Module get() = com_galrifen_jbl_core_data_di_MonitorModule
