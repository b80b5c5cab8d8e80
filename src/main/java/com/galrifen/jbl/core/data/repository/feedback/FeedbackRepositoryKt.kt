/*
 * Supplies the Timber tree, tagged "FeedbackRepository", that FeedbackRepositoryImpl logs through.
 */
package com.galrifen.jbl.core.data.repository.feedback

import timber.log.Timber

internal inline val logger: Timber.Tree
    get() = Timber.tag(
        "FeedbackRepository",
    )
