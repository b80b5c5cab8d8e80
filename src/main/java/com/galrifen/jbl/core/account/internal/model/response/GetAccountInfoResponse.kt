/*
 * Holds account details decoded from a JSON response through kotlinx.serialization, as one
 * immutable data class with no behavior of its own, so callers only read its properties after
 * decoding.
 */
package com.galrifen.jbl.core.account.internal.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetAccountInfoResponse(
    val customerId: String,
    val customerNo: String,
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

    /* Custom Fields */
    @SerialName("c_addtoEmailList")
    val cAddtoEmailList: Boolean? = null,

    @SerialName("c_authURL")
    val cAuthURL: String? = null,

    @SerialName("c_authURLCreationTime")
    val cAuthURLCreationTime: String? = null,

    @SerialName("c_authURLExpireTime")
    val cAuthURLExpireTime: String? = null,

    @SerialName("c_authorizedTime")
    val cAuthorizedTime: String? = null,

    @SerialName("c_countryCode")
    val cCountryCode: String? = null,

    @SerialName("c_credentialsEnabled")
    val cCredentialsEnabled: Boolean? = null,

    @SerialName("c_HAJB_legacyExported")
    val cHAJBLegacyExported: Boolean? = null,

    @SerialName("c_HAJB_SFRAExported")
    val cHAJBSFRAExported: Boolean? = null,

    @SerialName("c_isActive")
    val cIsActive: Boolean? = null,

    @SerialName("c_newsletterSubscription")
    val cNewsletterSubscription: String? = null,

    @SerialName("c_profileUpdated")
    val cProfileUpdated: Boolean? = null,

    @SerialName("c_serviceCloudProfileID")
    val cServiceCloudProfileID: String? = null,

    @SerialName("c_sfscRegisteredSite")
    val cSfscRegisteredSite: String? = null,

    @SerialName("c_simonDataRequest")
    val cSimonDataRequest: String? = null,

    @SerialName("c_simonDataResponse")
    val cSimonDataResponse: String? = null,

    @SerialName("c_token")
    val cToken: String? = null
)
