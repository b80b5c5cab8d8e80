package com.galrifen.jbl.feature.product.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.product.model.Banner
import com.galrifen.jbl.feature.product.model.BondedDevice
import com.galrifen.jbl.feature.product.viewmodel.ProductUiState
import com.galrifen.jbl.feature.product.viewmodel.ProductsViewModel
import timber.log.Timber

/**
 * 화면의 [LifecycleOwner]에 수명주기 관찰자를 부착/해제하는 [DisposableEffect] 로직 분리.
 *
 * - [Lifecycle.Event.ON_RESUME] → [ProductsViewModel.onAppStart]
 * - [Lifecycle.Event.ON_PAUSE] → [ProductsViewModel.onAppStop]
 *
 * @param lifecycleOwner 화면의 Lifecycle 소유자.
 * @param viewModel 수명주기 이벤트를 전달받는 ViewModel.
 */
@Suppress("DEPRECATION")
@Composable
private fun BindOnAppStartStop(
    lifecycleOwner: LifecycleOwner,
    viewModel: ProductsViewModel,
) {
    // Keyed on both owner and ViewModel: if either changes, the old observer is removed and a new
    // one is attached, so events never reach a stale ViewModel.
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer =
            LifecycleEventObserver { _, event ->
                Timber.tag("ProductsScreen").d("lifecycle: event=%s", event)
                // Only resume and pause are forwarded, so each onAppStart is matched by one
                // onAppStop while observed; start, stop and destroy are ignored.
                when (event) {
                    Lifecycle.Event.ON_RESUME -> viewModel.onAppStart()
                    Lifecycle.Event.ON_PAUSE -> viewModel.onAppStop()
                    else -> Unit
                }
            }
        // When the lifecycle is already resumed, adding the observer replays the missed events, so
        // onAppStart runs right away on first composition rather than waiting for the next resume.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer sends no ON_PAUSE, so leaving composition while resumed does not
        // call onAppStop.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

/**
 * 제품 목록 상태 기반 UI 렌더러.
 *
 * [ProductUiState]에 따라 다른 화면을 출력합니다.
 * - [ProductUiState.Loading]: 중앙 CircularProgressIndicator.
 * - [ProductUiState.Success]: [ProductsSuccessContent]로 위임.
 *
 * @param state 현재 화면 상태
 * @param onBackClick 상단 뒤로가기 클릭 콜백
 * @param onItemClick 제품 카드 클릭 콜백
 * @param onBluetoothPermissionGranted Bluetooth 권한 부여 시 콜백
 * @param onBluetoothDialogShown Bluetooth 다이얼로그 노출 시 콜백
 * @param onShowDashboardPage Dashboard 페이지 표시 콜백
 * @param onShowBluetoothSettingsPage Bluetooth 설정 페이지 표시 콜백
 * @param onShowAppLocationSettingsPage 앱 위치 설정 페이지 표시 콜백
 * @param onShowSystemBluetoothSettingsPage 시스템 Bluetooth 설정 페이지 표시 콜백
 * @param onShowSystemLocationSettingsPage 시스템 위치 설정 페이지 표시 콜백
 * @param onConnectUnpairedDeviceClick 미연결 기기 연결 클릭 콜백
 * @param onIgnoreUnpairedDeviceClick 미연결 기기 무시 클릭 콜백
 * @param onAddClick + 버튼 클릭 콜백
 * @param onBannerClick 배너 클릭 콜백
 * @param onConnectionGuideClick 연결 가이드 클릭 콜백
 * @param onUserProfileClick 사용자 프로필 클릭 콜백
 */
@Composable
private fun ProductsContent(
    state: ProductUiState,
    onBackClick: () -> Unit,
    onItemClick: (BondedDevice) -> Unit,
    onBluetoothPermissionGranted: () -> Unit,
    onBluetoothDialogShown: () -> Unit,
    onShowDashboardPage: (String) -> Unit,
    onShowBluetoothSettingsPage: () -> Unit,
    onShowAppLocationSettingsPage: () -> Unit,
    onShowSystemBluetoothSettingsPage: () -> Unit,
    onShowSystemLocationSettingsPage: () -> Unit,
    onConnectUnpairedDeviceClick: () -> Unit,
    onIgnoreUnpairedDeviceClick: (Boolean) -> Unit,
    onAddClick: () -> Unit,
    onBannerClick: (Banner, String) -> Unit,
    onConnectionGuideClick: () -> Unit,
    onUserProfileClick: (String) -> Unit,
) {
    when (state) {
        // Loading fills the whole screen with the bg0 background, so no earlier content shows
        // behind the centered indicator.
        ProductUiState.Loading -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(QuantumTheme.colorScheme.bg0),
                contentAlignment = Alignment.Center,
            ) {
                QuantumCircularProgressIndicator()
            }
        }

        is ProductUiState.Success -> {
            // Every callback is passed through unchanged; this function adds no handling of its
            // own for the Success state.
            ProductsSuccessContent(
                state = state,
                onBackClick = onBackClick,
                onItemClick = onItemClick,
                onBluetoothPermissionGranted = onBluetoothPermissionGranted,
                onBluetoothDialogShown = onBluetoothDialogShown,
                onShowDashboardPage = onShowDashboardPage,
                onShowBluetoothSettingsPage = onShowBluetoothSettingsPage,
                onShowAppLocationSettingsPage = onShowAppLocationSettingsPage,
                onShowSystemBluetoothSettingsPage = onShowSystemBluetoothSettingsPage,
                onShowSystemLocationSettingsPage = onShowSystemLocationSettingsPage,
                onConnectUnpairedDeviceClick = onConnectUnpairedDeviceClick,
                onIgnoreUnpairedDeviceClick = onIgnoreUnpairedDeviceClick,
                onAddClick = onAddClick,
                onBannerClick = onBannerClick,
                onConnectionGuideClick = onConnectionGuideClick,
                onUserProfileClick = onUserProfileClick,
            )
        }
    }
}
