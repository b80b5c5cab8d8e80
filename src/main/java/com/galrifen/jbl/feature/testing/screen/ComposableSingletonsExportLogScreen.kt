package com.galrifen.jbl.feature.testing.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galrifen.jbl.feature.testing.viewmodel.ExportLogViewModel
import java.io.File

/**
 * ExportLogScreen이 사용하는 Compose UI 람다를 싱글턴으로 모아둔 내부 파일.
 *
 * 캡처가 없는 Composable 람다를 이 object 의 val 로 두어 재구성마다 새 인스턴스를 만들지 않고
 * 단일 인스턴스를 재사용한다.
 */
@Suppress("ktlint:standard:filename")
internal object ComposableSingletonsExportLogScreen {
    // 샘플 로그 두 개와 빈 콜백으로 ExportLogContent 를 그린다.
    val exportLogContent: @Composable () -> Unit = {
        val uiState =
            ExportLogViewModel.UiState(
                logItems =
                    listOf(
                        ExportLogViewModel.LogItem(
                            logFile = File("./2024-01-01_11_59_59.log"),
                            isSelected = true,
                            onSelectedChange = { _, _ -> },
                        ),
                        ExportLogViewModel.LogItem(
                            logFile = File("./2024-02-01_11_59_59.log"),
                            isSelected = false,
                            onSelectedChange = { _, _ -> },
                        ),
                    ),
            )
        ExportLogContent(
            uiState = uiState,
            onBackClick = {},
            onExportAllLogClick = {},
            onDurationSelect = {},
        )
    }

    // QuantumButton 의 RowScope content 로 쓰이는 라벨.
    val exportButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Export")
    }
}
