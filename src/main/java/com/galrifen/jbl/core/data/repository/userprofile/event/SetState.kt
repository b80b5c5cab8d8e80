/*
 * Two states of a set operation: in progress, or finished.
 */
package com.galrifen.jbl.core.data.repository.userprofile.event

sealed interface SetState{
    object Setting: SetState

    object SetFinish: SetState

}
