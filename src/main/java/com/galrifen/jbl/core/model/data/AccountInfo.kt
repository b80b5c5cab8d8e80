/*
 * Holds one customer account record that kotlinx.serialization can encode and decode, with
 * property names used directly as serialized keys. Only customerId, email, firstName, lastName and
 * enabled lack defaults, so decoding fails when any of them is missing. Every other field defaults
 * to null and may be absent from the input.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.Serializable

/**
 * Silences the constructor-parameter naming check, since names such as cAddtoEmailList also serve
 * as the serialized keys and renaming them would change the expected field names.
 */
@Suppress("ConstructorParameterNaming")
@Serializable
data class AccountInfo(
    val customerId: String,
    val customerNo: String? = null,
    val email: String,
    val firstName: String,
    val lastName: String,
    val enabled: Boolean,

    val creationDate: String? = null,
    val hashedLogin: String? = null,
    val lastLoginTime: String? = null,
    val lastModified: String? = null,
    val lastVisitTime: String? = null,
    val login: String? = null,
    val preferredLocale: String? = null,
    val previousLoginTime: String? = null,
    val previousVisitTime: String? = null,

    val authType: String? = null,
    val cAddtoEmailList: Boolean? = null,
    val cAuthURL: String? = null,
    val cAuthURLCreationTime: String? = null,
    val cAuthURLExpireTime: String? = null,
    val cAuthorizedTime: String? = null,
    val cCountryCode: String? = null,
    val cCredentialsEnabled: Boolean? = null,
    val cHAJBLegacyExported: Boolean? = null,
    val cHAJBSFRAExported: Boolean? = null,
    val cIsActive: Boolean? = null,
    val cNewsletterSubscription: String? = null,
    val cProfileUpdated: Boolean? = null,
    val cServiceCloudProfileID: String? = null,
    val cSfscRegisteredSite: String? = null,
    val cSimonDataRequest: String? = null,
    val cSimonDataResponse: String? = null,
    val cToken: String? = null
)
