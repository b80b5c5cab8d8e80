package com.galrifen.jbl.feature.product.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.feature.product.viewmodel.ProductsViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, because Timber.tag applies only to the next log call, so
 * the tag is set again on every access.
 */
private val logger get() = Timber.tag("ProductsScreen")

@Composable
fun ProductsScreen(
    productsViewModel: ProductsViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onShowDashboardPage: (macAddress: String) -> Unit,
    onShowAppBluetoothSettingsPage: () -> Unit,
    onShowAppLocationSettingsPage: () -> Unit,
    onShowSystemBluetoothSettingsPage: () -> Unit,
    onShowSystemLocationSettingsPage: () -> Unit,
    onAddClick: () -> Unit,
onBannerClick: (jumpUrl: String,title:String) -> Unit,
    onConnectionGuideClick: () -> Unit,
    onUserProfileClick: (displayName: String?) -> Unit,
) {
    // Collects only while RESUMED, so the state stops updating once the screen is merely paused
    // and stays at its last value until it resumes.
    val productUiState by productsViewModel.productUiState.collectAsStateWithLifecycle(
        minActiveState = Lifecycle.State.RESUMED
    )

    // Restarts whenever the state changes by equality, so each distinct state is logged once.
    LaunchedEffect(productUiState) {
        logger.d("state=${productUiState}")
    }

    val owner = LocalLifecycleOwner.current
    // Keyed on the owner so the effect is disposed and re-registered if the lifecycle owner
    // changes; productsEffect must return the onDispose result from this scope.
    DisposableEffect(owner) {
        productsEffect(owner, productsViewModel, this)
    }

    ProductsContent(
        productUiState = productUiState,
        onBackClick = onBackClick,
        onDeviceClick = { device ->
            logger.d("device.name=${device.name}")
            onShowDashboardPage(device.address)
        },
        onBluetoothPermissionGranted = productsViewModel::onBluetoothPermissionGranted,
        onBluetoothDialogShown = productsViewModel::onBluetoothDialogShown,
        onShowDashboardPage = onShowDashboardPage,
        onShowAppBluetoothSettingsPage = onShowAppBluetoothSettingsPage,
        onShowAppLocationSettingsPage = onShowAppLocationSettingsPage,
        onShowSystemBluetoothSettingsPage = onShowSystemBluetoothSettingsPage,
        onShowSystemLocationSettingsPage = onShowSystemLocationSettingsPage,
        connectUnpairedDevice = productsViewModel::connectUnpairedDevice,
        removeUnpairedDevice = productsViewModel::removeUnpairedDevice,
        onAddClick = onAddClick,
        onBannerClick = { banner, title ->
            productsViewModel.analyticsBannerClick(banner)
            onBannerClick(banner.jumpUrl, title)
        },
        onConnectionGuideClick = onConnectionGuideClick,
        onUserProfileClick = onUserProfileClick,
    )
}
