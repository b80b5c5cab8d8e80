package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.util.NetworkMonitor
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * One instance serves both interfaces, so callers of either share the same object.
 */
@Single(
    binds = [
        UserProfileRepository::class,
        UserProfileRepositoryLink::class
    ]
)
class UserProfileRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val networkMonitor: NetworkMonitor,
) : UserProfileRepository, UserProfileRepositoryLink {
    companion object

    // Compares the ETag stored in the local data store with the ETag held in the cloud
    // for the signed-in customer.
    override suspend fun eTagIsSame(): Boolean {
        val isNetWorkEnable = networkMonitor.isOnline().first()
        Timber.tag("UserProfileRepository")
            .d("eTagIsSame: isNetWorkEnable=%s", isNetWorkEnable)
        // Without an account, or when the account flow is empty, nothing is compared and the
        // result is false.
        val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId
        if (customerId == null) {
            Timber.tag("UserProfileRepository")
                .e("eTagIsSame: customerId is null")
            return false
        }
        val eTagFromDataStore = quantumPreferencesDataSource
            .getUserData()
            .firstOrNull()
            ?.userProfileConfig
            ?.eTag
        // Offline or a failed lookup leaves the cloud ETag null, so with the check below the
        // result is always false; an exception never escapes this method.
        val result = runCatching {
            if(isNetWorkEnable) accountRepository.getUserProfileETag(customerId) else null
        }
        if (result.isFailure) {
            Timber.tag("UserProfileRepository")
                .e("eTagIsSame: getUserProfileETag fail=%s", result.exceptionOrNull()?.message)
        }
        val etagFromCloud = result.getOrNull()
        Timber.tag("UserProfileRepository")
            .d("eTagIsSame: eTagFromDataStore=%s", eTagFromDataStore)
        Timber.tag("UserProfileRepository")
            .d("eTagIsSame: eTagFromCloud=%s", etagFromCloud)
        // Two missing ETags never count as a match, so a profile unknown on both sides is reported
        // as changed.
        return if (eTagFromDataStore == null && etagFromCloud == null) {
            false
        } else {
            eTagFromDataStore == etagFromCloud
        }
    }
}
