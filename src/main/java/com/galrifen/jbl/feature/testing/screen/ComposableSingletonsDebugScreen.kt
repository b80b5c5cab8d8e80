package com.galrifen.jbl.feature.testing.screen

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.designsystem.icon.ArrowLeft
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.feature.testing.viewmodel.DebugViewModel
import java.io.File

/**
 * DebugScreen가 사용하는 Compose UI 람다를 싱글턴으로 모아둔 내부 파일.
 *
 * 캡처가 없는 Composable 람다를 이 object 의 val 로 두어 재구성마다 새 인스턴스를 만들지 않고
 * 단일 인스턴스를 재사용한다.
 */
@Suppress("ktlint:standard:filename")
internal object ComposableSingletonsDebugScreen {
    // 상단 바 제목 Text.
    val debugTitle: @Composable () -> Unit = {
        Text("Debug")
    }

    // 뒤로 가기 아이콘.
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = QuantumIcons.ArrowLeft,
            contentDescription = null,
        )
    }

    // 샘플 상태와 빈 콜백으로 DebugContent 를 그린다.
    val debugContent: @Composable () -> Unit = {
        val uiState =
            DebugViewModel.UiState(
                otaFile = File("/tmp/hello.bin"),
            )
        DebugContent(
            uiState = uiState,
            onBackClick = {},
            onUserMessageConsumed = {},
            onBinFileSelected = {},
            onLocalOtaCyclesChecked = {},
            onOtaCycleChecked = {},
            onOtaIgnoreDongleChecked = {},
            onAwsAnalyticDialogEnable = {},
            onColorSet = {},
            onCnType = {},
            onDeviceInfoChecked = {},
            onAlwaysShowAccountEntryChecked = {},
            onExport = {},
            onResetUserProfile = {},
        )
    }
}
