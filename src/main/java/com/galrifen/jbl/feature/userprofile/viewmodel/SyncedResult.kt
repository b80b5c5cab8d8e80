/*
 * Returns false only when the account's customerId is in the set; a null account or customerId
 * gives true.
 */
package com.galrifen.jbl.feature.userprofile.viewmodel

import com.galrifen.jbl.core.model.data.AccountInfo

internal suspend fun syncedResult(accountInfo: AccountInfo?, confirmedMap: Set<String>): Boolean {
    return accountInfo?.customerId?.let { !confirmedMap.contains(it) } != false
}
