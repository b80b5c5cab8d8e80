package com.galrifen.jbl.core.account.internal

import com.galrifen.jbl.core.account.internal.model.response.GetAccountInfoResponse
import com.galrifen.jbl.core.model.data.AccountInfo

import timber.log.Timber

// Timber's tag applies only to the next log call, so it is set anew on each access.
private val logger: Timber.Tree
    get() = Timber.tag("RetrofitAccountNetworkDataSource")

/**
 * The arguments are positional, so their order must match AccountInfo's constructor. Two adjacent
 * fields of the same type would still compile if swapped.
 */
internal fun GetAccountInfoResponse.toCustomerInfo() = AccountInfo(
        customerId,
        customerNo,
        email,
        firstName,
        lastName,
        enabled,
        creationDate,
        hashedLogin,
        lastLoginTime,
        lastModified,
        lastVisitTime,
        login,
        preferredLocale,
        previousLoginTime,
        previousVisitTime,
        authType,
        cAddtoEmailList,
        cAuthURL,
        cAuthURLCreationTime,
        cAuthURLExpireTime,
        cAuthorizedTime,
        cCountryCode,
        cCredentialsEnabled,
        cHAJBLegacyExported,
        cHAJBSFRAExported,
        cIsActive,
        cNewsletterSubscription,
        cProfileUpdated,
        cServiceCloudProfileID,
        cSfscRegisteredSite,
        cSimonDataRequest,
        cSimonDataResponse,
        cToken
)
