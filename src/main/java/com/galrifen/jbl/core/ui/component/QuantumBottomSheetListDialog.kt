package com.galrifen.jbl.core.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetDefaults
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetProperties
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import kotlinx.collections.immutable.ImmutableList
import kotlin.math.min

/**
 * 선택 가능한 항목 리스트를 포함하는 커스텀 바텀 시트 다이얼로그입니다.
 *
 * 내부적으로 [QuantumBottomSheet]를 래핑하며, [LazyColumn]을 사용하여 항목 목록을 표시합니다.
 * 항목이 많을 경우를 위해 다이얼로그의 최대 높이를 제한하고 스크롤 가능하도록 설정했습니다.
 * 초기 진입 시 선택된 항목이 보이도록 시작 스크롤 위치를 계산합니다.
 *
 * @param onDismissRequest 다이얼로그가 닫힐 때 호출되는 콜백 함수입니다.
 * @param shape 바텀 시트 컨테이너의 모양입니다.
 * @param containerColor 바텀 시트의 배경 색상입니다.
 * @param contentColor 바텀 시트의 콘텐츠 색상입니다.
 * @param tonalElevation 바텀 시트의 tonal elevation 값입니다.
 * @param properties 바텀 시트의 동작 및 모양을 정의하는 속성입니다.
 * @param items 선택 가능한 항목들의 이름 목록입니다.
 * @param selectedIndex 현재 선택된 항목의 인덱스입니다.
 * @param onItemClick 항목이 클릭되었을 때 호출되는 콜백 함수입니다. 클릭된 항목의 인덱스를 전달합니다.
 */
@Composable
fun QuantumBottomSheetListDialog(
  onDismissRequest: () -> Unit,
  shape: Shape = QuantumBottomSheetDefaults.expandedShape,
  containerColor: Color = QuantumBottomSheetDefaults.containerColor,
  contentColor: Color = QuantumBottomSheetDefaults.contentColor,
  tonalElevation: Dp = QuantumBottomSheetDefaults.elevation,
  properties: QuantumBottomSheetProperties = QuantumBottomSheetProperties(),
  items: ImmutableList<String>,
  selectedIndex: Int,
  onItemClick: (Int) -> Unit,
) {
  val itemHeight = 56.dp
  val maxVisibleItems = 5.5f // 다음 항목이 보이도록 0.5 추가

  val numberOfItems = items.size
  // A list shorter than 5.5 rows gets exactly its own height, and an empty list gets zero rows.
  val itemVisible = min(numberOfItems.toFloat(), maxVisibleItems)

  val density = LocalDensity.current
  val insets = WindowInsets.safeDrawing
  // 하단 시스템 인셋 높이 (dp 단위 값)
  val as_bottom =
    remember(density, insets, insets.getBottom(density)) {
      // getBottom returns pixels; dividing by the screen density converts the value to dp.
      val zeroWidthDensity = Density(density.density)
      insets.getBottom(zeroWidthDensity) / density.density
    }

  QuantumBottomSheet(
    onDismissRequest = onDismissRequest,
    shape = shape,
    containerColor = containerColor,
    contentColor = contentColor,
    tonalElevation = tonalElevation,
    properties = properties,
  ) {
    // Start the list four rows above the selection, so with 5.5 rows visible the selected item is
    // the fifth row, e.g. selectedIndex 10 starts at item 6. If the shifted index falls outside
    // items (selectedIndex below 4, or an empty list), it falls back to 0.
    val listState = rememberLazyListState(
      initialFirstVisibleItemIndex = (selectedIndex - 4).takeIf { it in items.indices } ?: 0,
    )
    LazyColumn(
      modifier = Modifier
        .fillMaxWidth()
        .height(itemHeight * itemVisible + as_bottom.dp),
      state = listState,
    ) {
      itemsIndexed(items) { index, item ->
        val isSelected = index == selectedIndex
        val textStyle =
          if (isSelected) {
            QuantumTheme.typography.body2
          } else {
            QuantumTheme.typography.body2Light
          }
        val textColor =
          if (isSelected) {
            QuantumTheme.colorScheme.fg4
          } else {
            QuantumTheme.colorScheme.fg1
          }

        Box(
          modifier = Modifier
            .fillMaxWidth()
            .height(itemHeight)
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clickable { onItemClick(index); onDismissRequest() },
          contentAlignment = Alignment.Center,
        ) {
          Text(
            text = item,
            color = textColor,
            style = textStyle,
          )
        }
      }
      item {}
    }
  }
}
