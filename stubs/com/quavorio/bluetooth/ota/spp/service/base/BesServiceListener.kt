// Stands in for the chip maker's (BES) OTA service listener: the link state, errors, state
// changes (444 failed, 2327 transfer done) and successes of the service.
package com.quavorio.bluetooth.ota.spp.service.base

interface BesServiceListener {
    fun onTotaConnectState(isConnected: Boolean)

    fun onErrorMessage(code: Int)

    fun onStateChangedMessage(state: Int, stateMessage: String?)

    fun onSuccessMessage(code: Int)
}
