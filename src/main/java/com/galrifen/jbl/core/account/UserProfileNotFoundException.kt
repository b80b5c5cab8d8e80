/*
 * Exception for a missing user profile; its message names the customerId.
 */
package com.galrifen.jbl.core.account

class UserProfileNotFoundException(
        customerId: String
) : Exception("User profile not found for customerId: $customerId")
