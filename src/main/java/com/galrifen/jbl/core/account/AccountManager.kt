/*
 * Keeps an account's sign-in state in one DataStore-backed JSON file and fronts the network calls
 * for support checks, registration, login, logout, password reset and profiles. Network work goes
 * through a lazily built data source that is handed getTokens, saveTokens and clearTokens, so it
 * reads and rewrites the same stored tokens this class uses. The support and accountInfo flows are
 * mapped from the stored preferences, so they emit again whenever login, logout, getAccountInfo,
 * updateAccountInfo or a support check writes to the store. startSyncingSupport and
 * stopSyncingSupport share one job field under the instance lock.
 */
package com.galrifen.jbl.core.account

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import com.galrifen.jbl.core.account.internal.AccountNetworkDataSource
import com.galrifen.jbl.core.account.internal.AccountPreferencesSerializer
import com.galrifen.jbl.core.account.internal.RetrofitAccountNetworkDataSource
import com.galrifen.jbl.core.account.internal.model.AccountPreferences
import com.galrifen.jbl.core.account.internal.model.Tokens
import com.galrifen.jbl.core.account.model.PushUserProfileResult
import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.account.model.UserProfileWithETag
import com.galrifen.jbl.core.model.data.AccountExistence
import com.galrifen.jbl.core.model.data.AccountInfo
import java.io.IOException
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import retrofit2.HttpException
import timber.log.Timber

class AccountManager(private val appContext: Application, private val clientConfiguration: ClientConfiguration) {
    /**
     * Most recent support check; replaced on each start and cancelled on stop.
     */
    private var syncingJob: Job? = null

    /**
     * Runs support checks, on the configured dispatcher or on IO when none is given.
     */
    private val coroutineScope =
        CoroutineScope(
            clientConfiguration.coroutineDispatcher ?: Dispatchers.IO,
        )

    /**
     * Shared by the store serializer and the network data source: unknown keys are skipped,
     * default values are written and null properties are left out.
     */
    private val json =
        clientConfiguration.json ?: Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            explicitNulls = false
        }

    /**
     * Holds tokens, account info and the support result together; every write here uses updateData
     * with copy of the latest preferences, so one write keeps the fields it does not touch.
     */
    private val accountPreferencesDataStore: DataStore<AccountPreferences> =
        DataStoreFactory.create(
            serializer = AccountPreferencesSerializer(json),
            migrations = emptyList(),
            scope = CoroutineScope(Dispatchers.IO),
            produceFile = { appContext.dataStoreFile("account_info.json") },
        )

    /**
     * Built on first use, so creating the manager sets up no networking; the function references
     * let the data source read, replace and drop the tokens in this store.
     */
    private val accountNetworkDataSource: AccountNetworkDataSource by lazy {
        RetrofitAccountNetworkDataSource(
            clientConfiguration.configUrl,
            clientConfiguration.baseUrl,
            json,
            clientConfiguration.httpClient,
            ::getTokens,
            ::saveTokens,
            ::clearTokens,
            appContext,
        )
    }

    /**
     * Emits false until a support check has stored a result.
     */
    val support: Flow<Boolean> =
        accountPreferencesDataStore.data.map { preferences ->
            preferences.accountSupport?.accountSupport ?: false
        }

    val accountInfo: Flow<AccountInfo?> =
        accountPreferencesDataStore.data.map { preferences ->
            // Account info is only exposed while tokens are stored
            preferences.accountInfo.takeIf { preferences.tokens != null }
        }

    companion object {
        private const val HTTP_CODE_NOT_FOUND = 404
    }

    @Synchronized
    fun startSyncingSupport() {
        logger.d("startSyncingSupport")
        // Read and replaced inside the lock, so each new check chains onto the one it supersedes.
        val previousJob = syncingJob
        syncingJob = coroutineScope.launch {
            // Wait for any earlier check to finish cancelling before this one runs, so two
            // checks never write the support value at the same time.
            previousJob?.cancelAndJoin()

            // Any failure is only logged and the stored support value stays as it was.
            runCatching {
                val accountSupport = accountNetworkDataSource.checkSupport()
                accountPreferencesDataStore.updateData { preferences ->
                    preferences.copy(accountSupport = accountSupport)
                }
                logger.d("startSyncingSupport: success")
            }.onFailure {
                logger.d(it, "startSyncingSupport: failed")
            }
        }
    }

    @Synchronized
    fun stopSyncingSupport() {
        logger.d("stopSyncingSupport")
        // Only cancels; the stored support value is kept, and the cancelled job stays in the field
        // for the next start to join.
        syncingJob?.cancel()
    }

    suspend fun checkExistence(email: String): AccountExistence =
        accountNetworkDataSource.checkExistence(email)

    suspend fun register(
        email: String,
        firstName: String,
        lastName: String,
        password: String,
        subscribe: Boolean,
    ): String = accountNetworkDataSource.register(email, firstName, lastName, password, subscribe)

    suspend fun login(
        email: String,
        password: String,
    ): AccountInfo {
        // Tokens are stored before the account info request, so the data source can read them
        // through getTokens.
        val tokenInfo = accountNetworkDataSource.login(email, password)
        saveTokens(
            tokenInfo.accessToken,
            tokenInfo.expiresIn,
            tokenInfo.refreshToken,
            tokenInfo.refreshTokenExpiresIn,
        )
        // On failure the stored tokens are cleared before rethrowing, so no tokens stay stored
        // without fresh account info.
        try {
            return getAccountInfo(tokenInfo.customerId)
        } catch (e: Exception) {
            clearTokens()
            throw e
        }
    }

    suspend fun logout(): Boolean {
        logger.d("logout")
        // With no stored tokens, returns false and makes no network call.
        val tokens = getTokens() ?: return false
        val result = runCatching { accountNetworkDataSource.logout(tokens.refreshToken) }
        result.exceptionOrNull()?.let { logger.e(it, "Failed to logout") }
        // Local state is cleared whether or not the server call succeeded; the return value
        // reports only the server outcome.
        val success = result.isSuccess
        clearTokens()
        setAccountInfo(null)
        return success
    }

    /**
     * Stores the result, which the accountInfo flow emits only while tokens are stored.
     */
    suspend fun getAccountInfo(customerId: String): AccountInfo =
        accountNetworkDataSource.getAccountInfo(customerId).also {
            setAccountInfo(it)
        }

    suspend fun resetPassword(email: String): Unit = accountNetworkDataSource.resetPassword(email)

    suspend fun updateAccountInfo(
        customerId: String,
        firstName: String,
        lastName: String,
        subscribe: Boolean,
    ): AccountInfo =
        accountNetworkDataSource
            .updateAccountInfo(customerId, firstName, lastName, subscribe)
            .also { setAccountInfo(it) }

    suspend fun getUserProfileETag(customerId: String): String =
        accountNetworkDataSource.getUserProfileETag(customerId)

    @Throws(UserProfileNotFoundException::class)
    suspend fun getUserProfile(customerId: String): UserProfileWithETag {
        try {
            return accountNetworkDataSource.getUserProfile(customerId)
        } catch (e: HttpException) {
            // A 404 becomes UserProfileNotFoundException for this customer id; other HTTP errors
            // are rethrown and other exceptions pass through unchanged.
            if (e.code() == HTTP_CODE_NOT_FOUND) {
                throw UserProfileNotFoundException(customerId)
            } else {
                throw e
            }
        }
    }

    suspend fun pushUserProfile(
        customerId: String,
        userProfile: UserProfile,
    ): PushUserProfileResult? = accountNetworkDataSource.pushUserProfile(customerId, userProfile)

    private suspend fun setAccountInfo(accountInfo: AccountInfo?) {
        // An IOException from the store is logged and swallowed, so callers still get their
        // network result when saving fails; other exceptions propagate.
        try {
            accountPreferencesDataStore.updateData { it.copy(accountInfo = accountInfo) }
        } catch (e: IOException) {
            logger.e(e, "Failed to update user preferences")
        }
    }

    private val logger
        inline get() = Timber.tag("AccountManager")

    @OptIn(ExperimentalTime::class)
    internal suspend fun saveTokens(
        accessToken: String,
        accessTokenExpiresIn: Long,
        refreshToken: String,
        refreshTokenExpiresIn: Long,
    ) {
        // Relative lifetimes in seconds become absolute instants, for example expiresIn 3600 gives
        // now plus one hour; each expiry reads the clock separately.
        val tokens =
            Tokens(
                accessToken = accessToken,
                accessTokenExpiresAt =
                    Clock.System.now() + accessTokenExpiresIn.seconds,
                refreshToken = refreshToken,
                refreshTokenExpiresAt =
                    Clock.System.now() + refreshTokenExpiresIn.seconds,
            )
        accountPreferencesDataStore.updateData { preferences ->
            preferences.copy(tokens = tokens)
        }
    }

    /**
     * Reads a single snapshot; null when the store emits nothing or no tokens are stored.
     */
    internal suspend fun getTokens(): Tokens? =
        accountPreferencesDataStore.data
            .firstOrNull()
            ?.tokens

    internal suspend fun clearTokens() {
        // Account info is cleared with the tokens in one write, so the accountInfo flow emits null
        // once.
        accountPreferencesDataStore.updateData {
            it.copy(
                tokens = null,
                accountInfo = null,
            )
        }
    }
}
