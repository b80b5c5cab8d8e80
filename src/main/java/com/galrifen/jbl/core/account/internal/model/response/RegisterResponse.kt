/*
 * Decodes the body of a registration reply into one kotlinx.serialization data class. Six fields
 * are required, and the rest default to null so that a reply leaving them out still decodes.
 */
package com.galrifen.jbl.core.account.internal.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegisterResponse(
    @SerialName("customerId")
    val customerId: String,
    @SerialName("customerNo")
    val customerNo: String,
    @SerialName("email")
    val email: String,
    @SerialName("firstName")
    val firstName: String,
    @SerialName("lastName")
    val lastName: String,
    @SerialName("enabled")
    val enabled: Boolean,
    @SerialName("creationDate")
    val creationDate: String? = null,
    @SerialName("hashedLogin")
    val hashedLogin: String? = null,
    @SerialName("lastModified")
    val lastModified: String? = null,
    @SerialName("login")
    val login: String? = null,
    @SerialName("preferredLocale")
    val preferredLocale: String? = null,
    @SerialName("authType")
    val authType: String? = null,
    @SerialName("c_addtoEmailList")
    val cAddtoEmailList: Boolean? = null,
    @SerialName("c_authURL")
    val cAuthURL: String? = null,
    @SerialName("c_authURLCreationTime")
    val cAuthURLCreationTime: String? = null,
    @SerialName("c_authURLExpireTime")
    val cAuthURLExpireTime: String? = null,
    @SerialName("c_countryCode")
    val cCountryCode: String? = null,
    @SerialName("c_sfscRegisteredSite")
    val cSfscRegisteredSite: String? = null,
    @SerialName("c_token")
    val cToken: String? = null
)
