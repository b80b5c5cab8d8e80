/*
 * Exception carrying only a fixed message, with no cause attached.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.exception

class GetRemoteUserProfileException : Exception("get remote userprofile error")
