/*
 * Looks up the account's customerId in the map; the result is null when the account, customerId or
 * entry is missing.
 */
package com.galrifen.jbl.feature.userprofile.viewmodel

import com.galrifen.jbl.core.model.data.AccountInfo

internal suspend fun syncedTime(accountInfo: AccountInfo?, syncedTimeMap: Map<String, Long>): Long? {
    return accountInfo?.customerId?.let { syncedTimeMap[it] }
}
