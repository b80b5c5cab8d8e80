/*
 * Renders a vertical block of a large tinted icon, a message and a button, with the button's click
 * passed straight to the caller's onClick. The caller's modifier is applied only to the outer
 * Column, so the block's size and placement come from outside. The inner pieces use fixed sizes
 * and 32dp gaps.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * The icon's contentDescription is null, so accessibility services treat it as decorative and only
 * the message text carries meaning.
 */
@Composable
fun ProductOffItem(
    modifier: Modifier,
    icon: ImageVector,
    message: String,
    buttonText: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top, // 顶部对齐
        horizontalAlignment = Alignment.CenterHorizontally // 水平居中
    ) {
        // 1. 顶部图标
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(120.dp),
            tint = QuantumTheme.colorScheme.fg3,
        )

        // The spacers above and below the message are both 32dp, so the text sits evenly between
        // the icon and the button.
        Spacer(modifier = Modifier.height(32.dp))

        // 2. 中间文字：左对齐，占满宽度
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(), contentAlignment = Alignment.TopStart // 内容左对齐
        ) {
            // The Box fills the padded width, so a short message still starts at the left edge
            // instead of being centred by the Column.
            Text(
                text = message,
                style = QuantumTheme.typography.body1Light,
                color = QuantumTheme.colorScheme.fg1
            )
        }
        Spacer(modifier = Modifier.height(32.dp))

        // 3. 底部按钮：自适应宽度
        QuantumButton(onClick = onClick, content = {
            Text(buttonText)
        })
    }
}
