/*
 * Adapts a lazily built AccountManager to the AccountRepository interface by forwarding existence
 * checks, registration, login, logout, password reset and account and user-profile calls to it.
 * initialize() runs its body only once, guarded by an atomic flag. That body starts an app-scoped
 * coroutine that mirrors the current customer id into analytics, logs a host-info event, then
 * starts support syncing. The user-profile calls log their elapsed time at debug level.
 * pushUserProfile turns non-cancellation failures into null, while the other calls let the
 * manager's exceptions pass through.
 */
package com.galrifen.jbl.core.data.repository.account.internal

import android.app.ActivityManager
import android.app.Application
import android.content.Context

import com.galrifen.jbl.core.account.AccountManager
import com.galrifen.jbl.core.account.ClientConfiguration
import com.galrifen.jbl.core.account.UserProfileNotFoundException
import com.galrifen.jbl.core.account.model.PushUserProfileResult
import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.account.model.UserProfileWithETag
import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.userprofile.helper.provideJsonConfig
import com.galrifen.jbl.core.model.data.AccountExistence
import com.galrifen.jbl.core.model.data.AccountInfo

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

import okhttp3.OkHttpClient

import org.koin.core.annotation.Single

import timber.log.Timber

/**
 * Registered with Koin as a single instance exposed only through AccountRepository. The json
 * parameter defaults to the shared provideJsonConfig() setup when not injected.
 */
@Single(binds = [AccountRepository::class])
internal class AccountRepositoryImpl(
    private val application: Application,
    private val httpClient: OkHttpClient,
    private val json: Json = provideJsonConfig(),
    private val appScope: CoroutineScope,
    val analyticsRepository: AnalyticsRepository,
) : AccountRepository {
    /**
     * Created on first use: initialize(), getSupport() or getAccountInfo().
     */
    private val accountManager by lazy {
        // The manager reads its configuration from one endpoint and sends API calls to a separate
        // base URL. It reuses the injected OkHttpClient and Json instances instead of creating its
        // own.
        AccountManager(
            appContext = application,
            clientConfiguration = ClientConfiguration(
                configUrl = "https://appstorage.cloud.example/platform/config/global.json",
                baseUrl = "https://apis.cloud.example/apps/v1/",
                httpClient = httpClient,
                json = json,
            ),
        )
    }

    override fun getSupport(): Flow<Boolean> = accountManager.support

    override fun getAccountInfo() = accountManager.accountInfo

    /**
     * Never reset, so after the first initialize() the flag stays true for the life of this
     * instance.
     */
    private val isInitialized = atomic(false)

    private val logger: Timber.Tree
        get() = Timber.tag("AccountRepository")

    override fun initialize() {
        // Only the caller that flips the flag from false to true does the setup, even under
        // concurrent calls. Every later call is a no-op.
        if (isInitialized.compareAndSet(false, true)) {
            appScope.launch {
                // distinctUntilChanged makes setAccountId run only when the id actually changes.
                // For example, refreshing a profile with the same customerId does nothing, while
                // logging out emits null once. collectLatest cancels a still-running setAccountId
                // if a newer id arrives. The coroutine lives as long as appScope.
                accountManager.accountInfo.map { it?.customerId }.distinctUntilChanged()
                    .collectLatest { userId ->
                        analyticsRepository.setAccountId(userId)
                    }
            }

            // Runs once per repository instance, straight after the collector is launched and
            // before syncing starts.
            analyticsRepository.logAccountEvent(
                AnalyticsEvent(
                    "event_host_info",
                    listOf(
                        AnalyticsEvent.StringParam("di_host_model", android.os.Build.MODEL),
                        AnalyticsEvent.StringParam("di_host_version", android.os.Build.VERSION.RELEASE),
                        AnalyticsEvent.LongParam("di_host_ram", getRamSize()),
                    ),
                ),
            )

            // Started last, so the account-id collector is already launched when syncing begins.
            accountManager.startSyncingSupport()
        }
    }

    /**
     * Returns the device's total memory in bytes, as reported by
     * ActivityManager.MemoryInfo.totalMem.
     */
    private fun getRamSize(): Long {
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager =
            application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo)
            return memoryInfo.totalMem
        }
        // Reached when the system service is missing or is not an ActivityManager. memoryInfo was
        // never filled in, so totalMem still holds its default of 0.
        return memoryInfo.totalMem
    }

    /**
     * Check Existence of Account
     */
    override suspend fun checkExistence(email: String): AccountExistence =
        accountManager.checkExistence(email)

    /**
     * Register an Account
     */
    override suspend fun register(
        email: String,
        firstName: String,
        lastName: String,
        password: String,
        subscribe: Boolean,
    ): String = accountManager.register(email, firstName, lastName, password, subscribe)

    /**
     * Logs in and fetches account profile.
     */
    override suspend fun login(
        email: String,
        password: String,
    ): AccountInfo = accountManager.login(email, password)

    /**
     * Logs out
     */
    override suspend fun logout(): Boolean = accountManager.logout()

    /**
     * Get the Account Profile
     */
    override suspend fun getAccountInfo(customerId: String) =
        accountManager.getAccountInfo(customerId)

    /**
     * Reset Password
     */
    override suspend fun resetPassword(email: String) {
        accountManager.resetPassword(email)
    }

    /**
     * Update the Account Profile
     */
    override suspend fun updateAccountInfo(
        customerId: String,
        firstName: String,
        lastName: String,
        subscribe: Boolean,
    ): AccountInfo =
        accountManager.updateAccountInfo(customerId, firstName, lastName, subscribe)

    /**
     * Get user profile ETag
     */
    override suspend fun getUserProfileETag(customerId: String): String {
        // The time is taken before the call, and apply returns the ETag unchanged after logging.
        // If the manager throws, nothing is logged.
        val time = System.currentTimeMillis()
        return accountManager.getUserProfileETag(customerId).apply {
            logger.d("getUserProfileETag execTime=%s ms", System.currentTimeMillis() - time)
        }
    }

    /**
     * Get user profile
     */
    @Throws(UserProfileNotFoundException::class)
    override suspend fun getUserProfile(customerId: String): UserProfileWithETag {
        // Same timing pattern as getUserProfileETag. A UserProfileNotFoundException from the
        // manager reaches the caller unchanged.
        val time = System.currentTimeMillis()
        return accountManager.getUserProfile(customerId).apply {
            logger.d("getUserProfile execTime=%s ms", System.currentTimeMillis() - time)
        }
    }

    /**
     * Push user profile
     */
    override suspend fun pushUserProfile(
        customerId: String,
        userProfile: UserProfile,
    ): PushUserProfileResult? = runCatching {
        // Any failure from the push, other than cancellation, is logged and turned into a null
        // result instead of being thrown.
        val time = System.currentTimeMillis()
        // The timing log is written only when the push succeeds. A failure skips it and goes
        // straight to onFailure.
        accountManager.pushUserProfile(customerId, userProfile).apply {
            logger.d("pushUserProfile execTime=%s ms", System.currentTimeMillis() - time)
        }
    }.onFailure { e ->
        if (e is CancellationException) throw e
        // runCatching catches every Throwable, Errors included. Only CancellationException
        // escapes, through the rethrow above, which keeps coroutine cancellation working.
        logger.e("pushUserProfile: e=%s", e.toString())
        e.printStackTrace()
    }.getOrNull()
}
