/*
 * Builds the support screen's UI state by combining nine upstream flows and rebuilding the state
 * whenever any of them emits. The values arrive by position in an untyped array, so the order of
 * the flows passed in must match the casts below. A mismatched type fails with a
 * ClassCastException. Each rebuild also looks up the product by the current device address and
 * adds product settings, such as its id, earphone type and voice assistant cards.
 */
package com.galrifen.jbl.feature.support.viewmodel

import com.galrifen.jbl.core.data.api.product.isSupportByConfig
import com.galrifen.jbl.core.data.datasource.model.product.ProductUrls
import com.galrifen.jbl.core.data.repository.device.model.PartVersions
import com.galrifen.jbl.core.data.repository.userprofile.event.SetState
import com.galrifen.jbl.core.data.repository.userprofile.event.SyncState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import timber.log.Timber

internal class SupportViewModelUiStateFlow(
    private val flows: Array<Flow<Any?>>,
    private val model: SupportViewModel,
) : Flow<SupportViewModel.UiState> {
    override suspend fun collect(collector: FlowCollector<SupportViewModel.UiState>) {
        // Nothing is emitted until every flow has emitted at least once. After that, each new
        // value from any flow produces a new state.
        combine(*flows) { array ->
            val isBleConnected = array[0] as Boolean
            val isSppConnected = array[1] as Boolean
            val partVersions = array[2] as PartVersions
            val autoPowerOffInfo = array[3] as SupportViewModel.AutoPowerOffInfo
            val updateInfo = array[4] as SupportViewModel.UpdateInfo
            val isExistOta = array[5] as Boolean
            val urls = array[6] as ProductUrls
            val setState = array[7] as SetState
            val syncState = array[8] as SyncState
            // If no product is found for the address, this throws and collection fails.
            val product = model.getProductUseCase(model.support.getAddress())!!
            val isCustomerAnalyticsProduct = product.isSupportByConfig("DeviceUsageFeature")
            // Updates are blocked while the user profile is being set or synced. For example, with
            // setState Setting, isUpdateEnable is false even if updateInfo allows an update.
            val deviceUpdateInProgress =
                setState == SetState.Setting || syncState == SyncState.Syncing
            Timber.tag("SupportViewModel")
                .d("userProfileInHand=%s", deviceUpdateInProgress)
            SupportViewModel.UiState(
                address = model.support.getAddress(),
                isBleConnected = isBleConnected,
                isSppConnected = isSppConnected,
                isAutoPowerOffSupported = autoPowerOffInfo.isAutoPowerOffSupported,
                isAutoPowerOffEnable = autoPowerOffInfo.isAutoPowerOffEnable,
                autoPowerOff = autoPowerOffInfo.autoPowerOff,
                isVoiceAssistantsEnable = product.oobeConfig?.cards?.isNotEmpty() ?: false,
                qsgUrlHelp = urls.qsg,
                // No FAQ link for these product ids
                faqUrlHelp = urls.faq.takeIf { product.pid != "213d" && product.pid != "2126" },
                currentFirmware = partVersions.firmware,
                isUpdateEnable = updateInfo.isUpdateEnable && !deviceUpdateInProgress,
                updateState = updateInfo.updateState,
                localOtaCycles = updateInfo.localOtaCycles,
                enumEarProductType = product.earphoneType,
                isExistOta = isExistOta,
                isCustomerAnalyticsProduct = isCustomerAnalyticsProduct,
            )
        }.collect(collector)
    }
}
