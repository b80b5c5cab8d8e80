/*
 * Wraps an AccountManager as an AccountRepository and forwards every account call and flow to it
 * unchanged. When the object is built, it starts two coroutines in the app scope, and both read
 * the manager's accountInfo flow. One sends each distinct customer id, null included, to
 * analytics. The other waits for the first account value, then logs a single host-device event
 * with the device model, OS release and total RAM.
 */
package com.galrifen.jbl.core.data.repository.account

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.galrifen.jbl.core.account.AccountManager
import com.galrifen.jbl.core.account.ClientConfiguration
import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.model.data.AccountExistence
import com.galrifen.jbl.core.model.data.AccountInfo
import com.galrifen.jbl.core.network.di.PureHttpClient
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

class AccountRepositoryImpl @Inject constructor(
    @ApplicationContext private val appContext: Context,
    @PureHttpClient private val httpClient: OkHttpClient,
    private val json: Json,
    private val appScope: CoroutineScope,
    private val analyticsRepository: AnalyticsRepository
) : AccountRepository {

    /**
     * The manager is declared lazy, but it is still built during construction, because the support
     * and accountInfo initializers below read it right away.
     */
    private val accountManager: AccountManager by lazy {
        AccountManager(
            appContext,
            ClientConfiguration(httpClient, json)
        )
    }

    override val support: Flow<Boolean> = accountManager.support
    override val accountInfo: Flow<AccountInfo?> = accountManager.accountInfo

    init {
        // Keep the analytics account id in sync with the signed-in customer
        appScope.launch {
            // distinctUntilChanged drops repeated ids, so two emissions with the same customerId
            // lead to one setAccountId call. If a newer id arrives while setAccountId is still
            // suspended, collectLatest cancels the older call.
            accountManager.accountInfo
                .map { it?.customerId }
                .distinctUntilChanged()
                .collectLatest {
                    analyticsRepository.setAccountId(it)
                }
        }

        // Report host device info once the account state is first known
        appScope.launch {
            // The emitted value is ignored. This line only waits until the flow emits once,
            // whether the value is a signed-in account or null, so the event is logged once per
            // repository. If the flow never emits, the event is never logged.
            accountManager.accountInfo.first()
            analyticsRepository.logAccountEvent(
                AnalyticsEvent(
                    "event_host_info",
                    listOf(
                        AnalyticsEvent.StringParam("di_host_model", Build.MODEL),
                        AnalyticsEvent.StringParam("di_host_version", Build.VERSION.RELEASE),
                        AnalyticsEvent.LongParam("di_host_ram", getRamSize())
                    )
                )
            )
        }
    }


    /**
     * If ACTIVITY_SERVICE does not resolve to an ActivityManager, getMemoryInfo is skipped and
     * totalMem stays at the default of a fresh MemoryInfo.
     */
    private fun getRamSize(): Long {
        val memoryInfo = ActivityManager.MemoryInfo()
        (appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(
            memoryInfo
        )
        return memoryInfo.totalMem
    }

    override fun startSyncingSupport() {
        accountManager.startSyncingSupport()
    }

    override fun stopSyncingSupport() {
        accountManager.stopSyncingSupport()
    }

    /**
     * Nothing is added here: the manager's result or its exception reaches the caller as is.
     */
    override suspend fun checkExistence(email: String): AccountExistence {
        return accountManager.checkExistence(email)
    }

    override suspend fun register(
        email: String,
        firstName: String,
        lastName: String,
        password: String,
        subscribe: Boolean
    ): String {
        return accountManager.register(email, firstName, lastName, password, subscribe)
    }

    override suspend fun login(email: String, password: String): AccountInfo {
        return accountManager.login(email, password)
    }

    override suspend fun logout(): Boolean {
        return accountManager.logout()
    }

    override suspend fun getAccountInfo(customerId: String): AccountInfo {
        return accountManager.getAccountInfo(customerId)
    }

    override suspend fun resetPassword(email: String) {
        accountManager.resetPassword(email)
    }

    override suspend fun updateAccountInfo(
        customerId: String,
        firstName: String,
        lastName: String,
        subscribe: Boolean
    ): AccountInfo {
        return accountManager.updateAccountInfo(customerId, firstName, lastName, subscribe)
    }

}
