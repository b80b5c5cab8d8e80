/*
 * Provides a three-dot button that opens a drop-down menu, and an item helper to put in it.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * A "more" button that opens a drop-down menu holding [content].
 */
@Composable
internal fun OverflowMenu(content: @Composable ColumnScope.() -> Unit) {
    // Open state is remembered per call site and starts closed.
    var expanded by remember { mutableStateOf(false) }
    IconButton(onClick = { expanded = true }) {
        Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
    }
    // Dismissal closes the menu. A DropdownItem click runs only its own onClick, so an item does
    // not close the menu itself.
    DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }, content = content)
}

/**
 * onClick defaults to doing nothing.
 */
@Composable
internal fun DropdownItem(text: String, onClick: () -> Unit = {}) {
    DropdownMenuItem(text = { Text(text) }, onClick = onClick)
}
