/*
 * Renders an option card with an icon and title row, then three indented checkbox rows for noise
 * cancelling, ambient aware and off. The checked states are read from a
 * QuantumTwsAACheckBoxStatus, and each row reports its CheckBoxType and requested value through
 * the single onCheckBoxClick callback. The caller therefore owns the state and must supply an
 * updated status for a row to change. Each row is placed by a ConstraintSet that keeps its label
 * beside the checkbox and centred on it.
 */
package com.galrifen.jbl.feature.gesture.component.tws

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import com.galrifen.jbl.core.designsystem.component.QuantumLargeCheckbox
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.QuantumTwsAACheckBoxStatus

/**
 * Each row forwards only its own new value, so any rule tying the three choices together has to be
 * applied by whoever handles onCheckBoxClick.
 */
@Composable
fun TabChooseItemPlayBackVaControl(
  icon: ImageVector,
  title: String,
  modifier: Modifier,
  aaCheckBoxStatus: QuantumTwsAACheckBoxStatus,
  onCheckBoxClick: (CheckBoxType, Boolean) -> Unit
) {
  Column(modifier = modifier) {
    Row {
      Icon(
        icon, contentDescription = null,
        Modifier
          .size(24.dp)
          .background(
            color = QuantumTheme.colorScheme.bg1,
            shape = RoundedCornerShape(6.dp)
          ), tint = QuantumTheme.colorScheme.fg2
      )
      Spacer(modifier = Modifier.width(8.dp))
      Text(
        text = title,
        color = QuantumTheme.colorScheme.fg3,
        style = QuantumTheme.typography.body2
      )
    }
    Spacer(modifier = Modifier.height(8.dp))
    Row(modifier = Modifier.fillMaxWidth()) {
      // 32.dp equals the 24.dp icon plus the 8.dp gap in the title row, so the checkboxes line up
      // under the title text rather than under the icon.
      Spacer(modifier = Modifier.width(32.dp))
      // weight(1f) gives the checkbox column all the width left after the 32.dp indent, which the
      // rows then fill.
      Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        CheckBoxView(
          checked = aaCheckBoxStatus.checkBoxNoiseCancel,
          textResId = R.string.noise_cancelling_2,
          modifier = Modifier.fillMaxWidth(),
          onCheckChanged = { checkBoxNoiseCancel ->
            onCheckBoxClick(
              CheckBoxType.NoiseCancelling,
              checkBoxNoiseCancel
            )
          })
        CheckBoxView(
          checked = aaCheckBoxStatus.checkBoxAmbientAware,
          textResId = R.string.ambient_aware,
          modifier = Modifier.fillMaxWidth(),
          onCheckChanged = { checkBoxAmbientAware ->
            onCheckBoxClick(
              CheckBoxType.AmbientAware,
              checkBoxAmbientAware
            )
          })
        CheckBoxView(
          checked = aaCheckBoxStatus.checkBoxOff, textResId = R.string.off_2,
          modifier = Modifier.fillMaxWidth(),
          onCheckChanged = { checkBoxOff ->
            onCheckBoxClick(
              CheckBoxType.Off,
              checkBoxOff
            )
          })
      }
    }
  }
}

/**
 * Both the whole-row click and the checkbox's own change go through onCheckChanged, so the row
 * never holds its own state and only shows the checked value it is given.
 */
@Composable
private fun CheckBoxView(
    modifier: Modifier,
    checked: Boolean = true,
    textResId: Int,
    onCheckChanged: (Boolean) -> Unit
) {
    // The string ids here must match the layoutId values on the children below; a child whose id
    // matches nothing gets no constraints from this set.
    val constraintSet = ConstraintSet {
        val icon = createRefFor("icon")
        val spacer = createRefFor("spacer")
        val invisibleText = createRefFor("invisibleText")
        val text = createRefFor("text")
        //图标约束
        constrain(icon) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
        }
        //间隔
        constrain(spacer) {
            // The spacer has no height of its own; linking its top and bottom to the icon makes it
            // span exactly the checkbox height.
            width = Dimension.value(8.dp)
            top.linkTo(icon.top)
            bottom.linkTo(icon.bottom)
            start.linkTo(icon.end)
        }
        // Centring this one-line text on the spacer centres it on the checkbox, which gives the
        // label a fixed reference line.
        constrain(invisibleText) {
            width = Dimension.fillToConstraints
            top.linkTo(spacer.top)
            bottom.linkTo(spacer.bottom)
            start.linkTo(spacer.end)
            end.linkTo(parent.end)
        }
        // With no bottom link, the visible label starts at the centred invisible line, and extra
        // lines of a long label grow downward instead of re-centring the block.
        constrain(text) {
            width = Dimension.fillToConstraints
            top.linkTo(invisibleText.top)
            start.linkTo(invisibleText.start)
            end.linkTo(invisibleText.end)
        }
    }
    ConstraintLayout(
        constraintSet,
        modifier = modifier
            .fillMaxWidth()
            .clickable { onCheckChanged.invoke(!checked) }
    ) {
        // The checkbox's own toggle forwards the value it reports unchanged, alongside the row's
        // click handler.
        QuantumLargeCheckbox(checked = checked,
            modifier = Modifier.layoutId("icon"),
            onCheckedChange = { onCheckChanged(it) }
        )
        Spacer(modifier = Modifier.layoutId("spacer"))
        // Transparent single-line copy of the label that the visible text is aligned to
        Text(
            stringResource(textResId),
            color = Color.Transparent,
            modifier = Modifier.layoutId("invisibleText"),
            style = QuantumTheme.typography.body2Light,
            textAlign = TextAlign.Start,
            maxLines = 1,
            minLines = 1
        )
        Text(
            stringResource(textResId),
            color = QuantumTheme.colorScheme.fg1,
            modifier = Modifier.layoutId("text"),
            style = QuantumTheme.typography.body2Light,
            textAlign = TextAlign.Start
        )
    }
}


@ThemePreviews
@Composable
private fun TabChooseItemPlayBackVaControlPreview() {
  QuantumTheme {

  }
}
