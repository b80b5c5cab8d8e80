/*
 * Holds the gesture card screen's composable lambdas as properties of one object, so each lambda
 * is created once, when the object is first initialized. controlTitleCard places rightArrowTailing
 * in a title card's trailing slot. gestureCardPreview renders GestureCardContent from fixed state.
 */
package com.galrifen.jbl.feature.gesture.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.viewmodel.GestureCardViewModel

internal object ComposableSingletonsGestureCardScreen {
  /**
   * Decorative arrow for a RowScope slot. The null contentDescription keeps it out of
   * accessibility announcements, so the card title carries the meaning.
   */
  val rightArrowTailing:
      @Composable
      RowScope.() -> Unit =
      { Icon(contentDescription = null, imageVector = QuantumIcons.ArrowRight) }

  /**
   * heightIn comes before padding, so the 56 dp minimum includes the 16 dp top and bottom padding.
   * That leaves at least 24 dp for the card, which Arrangement.Center centers vertically.
   */
  val controlTitleCard:
      @Composable
      ColumnScope.() -> Unit =
      {
          Column(
              modifier =
                  Modifier
                      .fillMaxWidth()
                      .heightIn(min = 56.dp)
                      .padding(
                          start = 16.dp,
                          top = 16.dp,
                          end = 16.dp,
                          bottom = 16.dp,
                      ),
              verticalArrangement = Arrangement.Center,
          ) {
              // Passes the arrow icon from rightArrowTailing as the card's content, with the control
              // string as the title.
              DashboardTitleCard(
                  title = stringResource(id = R.string.control),
                  tailing = rightArrowTailing,
              )
          }
      }

  /**
   * Fills all available space and stacks the card from the top.
   */
  val gestureCardPreview:
      @Composable
      () -> Unit =
      {
          Column(
              modifier = Modifier.fillMaxSize(),
              verticalArrangement = Arrangement.Top,
          ) {
              // Fixed state with gestures enabled and empty callbacks, so taps and gesture actions
              // in this layout change nothing.
              GestureCardContent(
                  modifier = Modifier,
                  uiState =
                      GestureCardViewModel.UiState(
                          gestureAddress = "00:00:00:00:00:00",
                          isGestureEnabled = true,
                      ),
                  onEnableGestureClick = {},
                  onGestureAction = { _, _ -> },
              )
          }
      }
}
