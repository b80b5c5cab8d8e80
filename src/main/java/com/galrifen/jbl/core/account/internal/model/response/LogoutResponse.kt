package com.galrifen.jbl.core.account.internal.model.response

import kotlinx.serialization.Serializable

/**
 * Nothing of the body is read; only that the call succeeded counts.
 */
@Serializable
class LogoutResponse
