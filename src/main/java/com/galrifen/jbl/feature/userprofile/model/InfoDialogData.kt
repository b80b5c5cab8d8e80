/*
 * Holds an info dialog's title and content as Int values.
 */
package com.galrifen.jbl.feature.userprofile.model

data class InfoDialogData(val title: Int, val content: Int)
