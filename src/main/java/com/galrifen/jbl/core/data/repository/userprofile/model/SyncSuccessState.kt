/*
 * Names the two success outcomes carried by SyncUserProfileResult.SyncUserProfileSuccess.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

enum class SyncSuccessState {
    TempLocal, LocalRemote
}
