/*
 * Draws a segmented selector: a rounded 44dp strip with one equal-width cell per item, and a row
 * of labels beneath it with one label per item. The caller owns the selection. `selectedIndex`
 * decides which cell and label are highlighted, and tapping another cell only reports its index
 * through `onSelect`, so the highlight moves only when the caller passes a new index. Each index
 * animates its own fill, border, glow and text colors between selected and unselected values. The
 * glow behind the selected cell comes from a blur modifier on API 31 and above, and from a blurred
 * native `Paint` on older versions.
 */
package com.galrifen.jbl.core.designsystem.component

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.os.Build
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Every item needs a non-null image or icon, because an item with neither throws at the icon's
 * `!!`. A `selectedIndex` outside the list highlights nothing and leaves every cell clickable.
 */
@Composable
fun QuantumToggle(
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    selectedIndex: Int,
    items: List<QuantumToggleItem>,
    onSelect: (Int) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The strip background, each cell's border and each cell's fill share this 8dp corner
        // shape, so their outlines line up.
        val backgroundShape = rememberUpdatedState(RoundedCornerShape(8.dp))
        // `requiredHeight` fixes the strip at 44dp even if the parent offers a different height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeight(44.dp)
                .background(QuantumTheme.colorScheme.bg3,backgroundShape.value),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each cell takes weight 1f, so three items in a 300dp strip get 100dp each.
            items.forEachIndexed { index, item ->
                val selected = index == selectedIndex
                // The label carries the index so each item's animation has a distinct name. The
                // fill fades to `bg7` when selected and to transparent otherwise.
                val itemContainerColor by animateColorAsState(
                    targetValue = if (selected) QuantumTheme.colorScheme.bg7 else Color.Transparent,
                    label = "QuantumToggle-itemColor-$index"
                )
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable(
                            enabled = enable && !selected
                        ) {
                            onSelect(index)
                        }
                ) {
                    val itemStrokeColor by animateColorAsState(
                        targetValue = if (selected) QuantumTheme.colorScheme.fg1 else Color.Transparent,
                        label = "QuantumToggle-borderColor-$index"
                    )
                    val shadowColor by animateColorAsState(
                        targetValue = if (selected) QuantumTheme.colorScheme.bg7 else Color.Transparent,
                        label = "QuantumToggle-shadowColor-$index"
                    )
                    // The blur modifier only takes effect from API 31; older versions draw the glow on the native canvas
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // This glow layer is composed before the content box, so it sits behind
                        // it. Its Spacer is inset only 2dp against the content's 4dp, which lets
                        // the blurred edge show around the border. `Unbounded` lets the 10dp blur
                        // spread past the cell bounds, and alpha keeps it at 75%.
                        Box(
                            Modifier
                                .blur(
                                    radiusX = 10.dp,
                                    radiusY = 10.dp,
                                    edgeTreatment = BlurredEdgeTreatment.Unbounded,
                                )
                                .alpha(.75f)
                        ) {
                            Spacer(
                                modifier = Modifier
                                    .padding(2.dp)
                                    .fillMaxSize()
                                    .background(itemContainerColor,backgroundShape.value)
                                    .shadow(
                                        elevation = 5.dp,
                                        shape = RectangleShape,
                                        ambientColor = shadowColor,
                                        spotColor = shadowColor
                                    ),
                            )
                        }
                    } else {
                        // This path draws the glow by hand because the blur modifier has no effect
                        // before API 31.
                        Canvas(
                            modifier = Modifier
                                .padding(2.dp)
                                .fillMaxSize()
                        ) {
                            // This uses a 10dp corner radius, which is 25px at density 2.5,
                            // slightly rounder than the 8dp shape used elsewhere.
                            val cornerRadiusPx = 10.dp.toPx()
                            drawIntoCanvas { canvas ->
                                val shadowPaint = Paint().apply {
                                    // `SOLID` keeps the rectangle opaque inside and blurs only
                                    // outward, producing a halo.
                                    maskFilter =
                                        BlurMaskFilter(8.dp.value, BlurMaskFilter.Blur.SOLID)
                                    color = shadowColor.toArgb()
                                    style = Paint.Style.FILL
                                    // `alpha` is set after `color` because setting the color on an
                                    // Android `Paint` also overwrites its alpha. 140 of 255 is
                                    // roughly 55% opacity.
                                    alpha = 140
                                }
                                // Only the selected cell draws here, so on these versions the glow
                                // appears and disappears at once instead of following the shadow
                                // color animation.
                                if (selected) {
                                    canvas.nativeCanvas.drawRoundRect(
                                        0f,
                                        0f,
                                        size.width,
                                        size.height,
                                        cornerRadiusPx,
                                        cornerRadiusPx,
                                        shadowPaint
                                    )
                                }
                            }
                        }
                    }
                    // When an item has both an image and an icon, the image wins and the icon is
                    // ignored.
                    if (item.image != null) {
                        Box(
                            modifier = Modifier
                                .padding(4.dp)
                                .fillMaxSize()
                                .border(1.dp, itemStrokeColor, backgroundShape.value)
                                .background(itemContainerColor,backgroundShape.value),
                            contentAlignment = Alignment.Center
                        ) {
                            // `FillHeight` scales the painter to the 30dp height and keeps its
                            // aspect ratio.
                            Image(
                                painter = item.image,
                                contentDescription = null,
                                modifier = Modifier.size(30.dp),
                                contentScale = ContentScale.FillHeight
                            )
                        }
                    } else {
                        Box(
                            modifier = Modifier
                                .padding(4.dp)
                                .fillMaxSize()
                                .border(1.dp, itemStrokeColor, backgroundShape.value)
                                .background(itemContainerColor,backgroundShape.value),
                            contentAlignment = Alignment.Center
                        ) {
                            // A 20dp icon is used only when the item has no image.
                            Icon(
                                imageVector = item.icon!!,
                                contentDescription = null,
                                modifier = Modifier.size(20.dp)
                            )
                        }
                    }

                }
            }

        }
        // This 4dp gap separates the strip from the labels.
        Spacer(modifier = Modifier.height(4.dp))
        // Labels split the row width equally after 4dp side padding and 4dp gaps between them, so
        // they only roughly align with the cells above.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            items.forEachIndexed { index, item ->
                val selected = index == selectedIndex
                // Unselected labels fade to the disabled foreground color, whether or not the
                // toggle itself is enabled.
                val textColor by animateColorAsState(
                    targetValue = if (selected) {
                        QuantumTheme.colorScheme.fg1
                    } else {
                        QuantumTheme.colorScheme.fgDisable
                    },
                    label = "QuantumToggle-textColor-$index"
                )
                // Long labels wrap to two lines and then end with an ellipsis instead of widening
                // their column.
                Text(
                    text = item.label,
                    modifier = Modifier
                        .weight(1f),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = QuantumTheme.typography.body3Light,
                )
            }
        }
        // This trailing 4dp gap is part of the component's own height, below the labels.
        Spacer(modifier = Modifier.height(4.dp))
    }
}
