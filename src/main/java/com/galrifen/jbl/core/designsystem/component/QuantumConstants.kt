/*
 * Pairs each preview icon with its text label.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.ui.graphics.vector.ImageVector
import com.galrifen.jbl.core.designsystem.icon.ArrowLeft
import com.galrifen.jbl.core.designsystem.icon.Edit
import com.galrifen.jbl.core.designsystem.icon.Mic
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons

/**
 * Icons and their content descriptions for the component previews.
 */
internal object QuantumConstants {
    /**
     * Each getter reads QuantumIcons again on every access; the NIC constant next to each gives
     * its content description.
     */
    val ICArrowBack: ImageVector get() = QuantumIcons.ArrowLeft
    const val NICArrowBack = "Back"
    val ICMicIcon: ImageVector get() = QuantumIcons.Mic
    const val NICMicIcon = "Microphone"
    val ICEditIcon: ImageVector get() = QuantumIcons.Edit
    const val NICEditIcon = "Edit"
}
