package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import com.galrifen.jbl.core.designsystem.icon.Warning
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * 기본 스캐폴드에 QuantumTheme의 기본 배경색을 적용하며 주어진 콘텐츠 컬러와 함께 콘텐츠를 배치하는
 * [Scaffold] 변형 함수입니다.
 *
 * 이 함수는 기본적으로 `snackbarHost`와 `floatingActionButton`을 배제하여 단순한 레이아웃 구성을 제공합니다.
 *
 * [content]의 인자로 [PaddingValues]를 제공하므로, 이를 처리하지 않고 레이아웃을 구성할 시 미관상
 * 좋지 않을 수 있습니다.
 * 콘텐츠의 기본 레이아웃은 일반적으로 `Modifier.padding(paddingValues)`를 사용합니다.
 *
 * @param modifier 전용 [Modifier].
 * @param topBar 스캐폴드가 최상단에 표시할 컨텐츠의 슬롯 API입니다.
 * @param bottomBar 스캐폴드가 최하단에 표시할 컨텐츠의 슬롯 API입니다.
 * @param containerColor 스캐폴드가 사용할 컨테이너 컬러입니다.
 * @param contentColor 스캐폴드가 사용할 content color로, [content]의 [Surface]에 적용됩니다.
 * @param contentWindowInsets [content]를 windowInsets과 함께 표시하기 위한 `contentWindowInsets`
 * 매개변수입니다.
 * [topBar]와 [bottomBar] 영역을 제외한 콘텐츠 영역에 [WindowInsets]을 배치할 때 유용합니다.
 * @param content 인자 [PaddingValues]을 받는 콘텐츠 슬롯 API입니다.
 */
@Composable
fun QuantumScaffold(
  modifier: Modifier = Modifier,
  topBar: @Composable () -> Unit = {},
  bottomBar: @Composable () -> Unit = {},
  containerColor: Color = QuantumTheme.colorScheme.bg0,
  contentColor: Color = QuantumTheme.colorScheme.fgWh,
  contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
  content: @Composable (PaddingValues) -> Unit
): Unit =
  Scaffold(
    modifier = modifier,
    topBar = topBar,
    bottomBar = bottomBar,
    containerColor = containerColor,
    contentColor = contentColor,
    contentWindowInsets = contentWindowInsets,
    content = content
  )

/**
 * 기본 스캐폴드에 QuantumTheme의 기본 배경색을 적용하며 주어진 콘텐츠 컬러와 함께 콘텐츠를 배치하는
 * [Scaffold] 변형 함수입니다.
 *
 * 이 함수는 기본적으로 `bottomBar`와 `floatingActionButton`을 배제하여 단순한 레이아웃 구성을 제공합니다.
 *
 * 입력 인자 [topBar] 및 [snackbarHost]는 별도의 오프셋 처리를 거치지 않습니다.
 * [content] 슬롯 API로 입력된 콘텐츠가 배치됨에 따라 스캐폴드의 콘텐츠 영역을 벗어나지 않도록
 * 미리 조절이 필요한 경우 적절히 수정이 요구됩니다.
 *
 * 입력 인자 [content]는 스캐폴드 높이에서 이미 [topBar]가 차지하는 공간을 제외한 사이즈가 [Constraints]로
 * 부여됩니다.
 *
 * @param modifier 전용 [Modifier].
 * @param topBar 스캐폴드가 최상단에 표시할 컨텐츠의 슬롯 API입니다.
 * @param snackbarHost 스캐폴드가 [topBar] 바로 아래에 가로 중앙 정렬로 표시할 컨텐츠의 슬롯 API입니다.
 * @param containerColor 스캐폴드가 사용할 컨테이너 컬러입니다.
 * @param contentColor 스캐폴드가 사용할 content color로, [content]의 [Surface]에 적용됩니다.
 * @param content 스캐폴드의 콘텐츠 슬롯 API입니다.
 */
@Composable
fun QuantumScaffold(
  modifier: Modifier = Modifier,
  topBar: @Composable () -> Unit = {},
  snackbarHost: @Composable () -> Unit = {},
  containerColor: Color = QuantumTheme.colorScheme.bg0,
  contentColor: Color = QuantumTheme.colorScheme.fgWh,
  content: @Composable () -> Unit
): Unit = Surface(modifier = modifier, color = containerColor, contentColor = contentColor) {
  // The Surface provides the container and content colors for all three slots.
  ScaffoldLayout(
    topBar = topBar,
    content = content,
    snackbarHost = snackbarHost
  )
}

@Composable
private fun ScaffoldLayout(
  topBar: @Composable () -> Unit,
  content: @Composable () -> Unit,
  snackbarHost: @Composable () -> Unit,
) {
  SubcomposeLayout { constraints ->
    val layoutWidth = constraints.maxWidth
    val layoutHeight = constraints.maxHeight

    // Zero minimums let each slot measure smaller than the scaffold, while the layout itself still
    // takes the full maxWidth and maxHeight.
    val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)

    val topBarPlaceables =
      subcompose(ScaffoldLayoutContent.TopBar, topBar).map { it.measure(looseConstraints) }
    // An empty topBar slot gives a height of 0, so content and the snackbar start at the very top.
    val topBarHeight = topBarPlaceables.maxByOrNull { it.height }?.height ?: 0

    val snackbarPlaceables = subcompose(ScaffoldLayoutContent.Snackbar, snackbarHost).map {
      it.measure(looseConstraints)
    }
    val snackbarWidth = snackbarPlaceables.maxByOrNull { it.width }?.width ?: 0

    val contentPlaceables =
      subcompose(
        ScaffoldLayoutContent.MainContent, { content() }
      )
        .map {
          // Shrinks only the maximum height by the top bar height, so content gets the space below
          // it: maxHeight 800 with a 56px top bar gives content at most 744. The offset result
          // never goes below 0, and an unbounded height stays unbounded.
          it.measure(looseConstraints.offset(vertical = -topBarHeight))
        }

    layout(layoutWidth, layoutHeight) {
      // Placed first, so content placed afterwards draws above the top bar wherever they overlap.
      topBarPlaceables.forEach {
        it.place(0, 0)
      }
      contentPlaceables.forEach {
        it.place(
          0,
          topBarHeight
        )
      }
      // The snackbar is placed last so it draws over the content. It sits at the top bar's bottom
      // edge, over the top of the content, centered horizontally: width 360 with a 320-wide
      // snackbar gives x = 20.
      snackbarPlaceables.forEach {
        it.place(
          x = (layoutWidth - snackbarWidth) / 2,
          y = (topBarHeight)
        )
      }
    }
  }
}

/**
 * Quantum의 [QuantumScaffold] 컴포저블의 콘텐츠 [QuantumSnackbar]를 표시합니다.
 *
 * @param data UI 콘텐츠 시각적 표시 정보를 포함하고 있는 [QuantumSnackbarData]
 */
@Composable
fun QuantumSnackbar(
  data: QuantumSnackbarData? = null
) {
  // The full-width box centers the surface itself. As a snackbarHost this fills the scaffold
  // width, so the scaffold places it at x = 0.
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .wrapContentHeight(),
    contentAlignment = Alignment.Center
  ) {
    Surface(
      modifier = Modifier.wrapContentSize(),
      shape = RoundedCornerShape(8.dp),
      color = QuantumTheme.colorScheme.bg7.copy(alpha = SNACKBAR_BACKGROUND_ALPHA)
    ) {
      // widthIn comes before padding, so the 320dp cap includes the 16dp padding. That leaves
      // 288dp inside, and 264dp for text after the icon and spacer. Longer messages wrap.
      Row(
        modifier = Modifier
          .widthIn(max = 320.dp)
          .align(Alignment.Center)
          .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
      ) {
        Icon(
          imageVector = QuantumIcons.Warning,
          contentDescription = null,
          modifier = Modifier.size(16.dp),
          tint = QuantumTheme.colorScheme.fg1
        )
        Spacer(Modifier.width(8.dp))
        // A null data or message shows an empty text, but the icon is still shown.
        Text(
          text = data?.visuals?.message.orEmpty(),
          color = QuantumTheme.colorScheme.fg1,
          style = QuantumTheme.typography.body2Light
        )
      }
    }
  }
}

/**
 * [QuantumSnackbar]의 Surface의 배경에 설정하는 알파 값입니다.
 */
private const val SNACKBAR_BACKGROUND_ALPHA = 0.90f
