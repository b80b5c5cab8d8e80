package com.galrifen.jbl.feature.account.view

/**
 * How a password rule stands: not yet checked, met, or broken.
 */
enum class TipsStatus { Normal, Right, Error }
