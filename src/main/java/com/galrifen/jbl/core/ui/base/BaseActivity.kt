/*
 * Abstract base activity that exposes both ComponentActivity constructors, including the one
 * taking a content layout.
 */
package com.galrifen.jbl.core.ui.base

import androidx.activity.ComponentActivity

abstract class BaseActivity : ComponentActivity {
    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)
}
