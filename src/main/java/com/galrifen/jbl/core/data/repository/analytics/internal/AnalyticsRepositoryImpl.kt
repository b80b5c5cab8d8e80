/*
 * Enriches analytics events with host, account and connected-device parameters and forwards them
 * to AnalyticsHelper. Callers push state in through the setters (account id, device pid and
 * version, connection flag, device names), and each log method reads that state when it builds
 * extra parameters placed ahead of the event's own extras. logEvent holds an event back until a
 * device version is known, and reports six setting event types only once per connection. Every log
 * path ends in logEventEnsureInitialized, which drops the event while Analytics is not
 * initialized.
 */
package com.galrifen.jbl.core.data.repository.analytics.internal

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.galrifen.jbl.core.analytics.Analytics
import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.analytics.AnalyticsHelper
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [AnalyticsRepository::class])
class AnalyticsRepositoryImpl(
    private val application: Application,
    private val analyticsHelper: Lazy<AnalyticsHelper>,
    private val appScope: CoroutineScope,
) : AnalyticsRepository {

    /**
     * Private preferences file that keeps the generated host UUID across launches.
     */
    private val sharedPref = application.getSharedPreferences("analytics", MODE_PRIVATE)

    private val appVersion: String by lazy {
        @Suppress("DEPRECATION") val packageInfo = application.packageManager.getPackageInfo(
            application.packageName,
            PackageManager.GET_CONFIGURATIONS
        )

        // Falls back to "1.0.0" when the package reports no versionName.
        packageInfo.versionName ?: "1.0.0"
    }
    /**
     * Read once per instance: an existing stored value is reused, otherwise a random UUID is
     * created and written with apply, so later launches send the same di_host_uid.
     */
    private val deviceUuid: String by lazy {
        sharedPref.getString(COMMON_KEY_DEVICE_UUID, null) ?: run {
            val generate = UUID.randomUUID().toString()
            sharedPref.edit().putString(COMMON_KEY_DEVICE_UUID, generate).apply()
            generate
        }
    }
    private var accountId: String? = null
    private var devicePid: String? = null
    private var deviceVersion: String? = null
    private var deviceNameList = listOf<String>()

    private val logger: Timber.Tree
        get() = Timber.tag("AnalyticsRepository")

    override fun setAccountId(accountId: String?) {
        this.accountId = accountId
    }

    private var deviceConnected: Boolean = false

    /**
     * The reset tests the stored flag before it is overwritten, not the new flag. For example,
     * with the stored flag false, a call with true clears pid, version, the once-only list and
     * names, then stores true. With the stored flag true, a call with false only stores false, and
     * the clearing happens on the next call.
     */
    override fun setDeviceConnected(flag: Boolean) {
        if (deviceConnected == false) {
            devicePid = null
            deviceVersion = null
            reportMakeList.clear()
            deviceNameList = listOf()
        }
        deviceConnected = flag
    }

    override fun setDevicePid(pid: String?) {
        // Stored in lower case, so di_device_pid is case-normalized; null stays null.
        this.devicePid = pid?.lowercase()
        logger.d("setDevicePid=$pid")
    }

    override fun setDeviceVersion(version: String?) {
        this.deviceVersion = version
        logger.d("setDeviceVersion=$version")
    }

    override fun getDeviceVersion(): String? {
        return deviceVersion
    }

    // Event types that were already reported and are reported only once until reset
    private val reportMakeList = mutableListOf<String>()

    @SuppressLint("HardwareIds")
    override fun logEvent(event: AnalyticsEvent) {
        if (reportMakeList.contains(event.type)) {
            logger.d("${event.type} intercept only report one time $event")
            return
        }
        if (deviceVersion.isNullOrEmpty()) {
            appScope.launch {
                logger.d("deviceVersion is null retry after 2 sec")
                // Wait for the device version, checking up to three more times
                var retry = 3
                while (deviceVersion.isNullOrEmpty() && isActive && retry-- > 0) {
                    delay(2.seconds)
                }
                // If the version is still missing, the event is not logged; otherwise
                // logEvent runs again and repeats the once-only check.
                if (deviceVersion.isNullOrEmpty()) return@launch
                logEvent(event)
            }
            return
        }

        logger.d("logEvent=$event")
        // Only these six setting types are recorded, and before sending, so a second event of the
        // same type returns early at the top until setDeviceConnected clears the list.
        when (event.type) {
            "event_setting_lighting" -> reportMakeList.add(event.type)
            "event_setting_eq" -> reportMakeList.add(event.type)
            "event_setting_auto_power_off" -> reportMakeList.add(event.type)
            "event_setting_asc" -> reportMakeList.add(event.type)
            "event_setting_mic" -> reportMakeList.add(event.type)
            "event_setting_spatial_sound" -> reportMakeList.add(event.type)
        }

        // Order of extras: the default host params, then ANDROID_ID when the resolver returns one,
        // then pid and version when set.
        val additionalParams = buildList<AnalyticsEvent.Param<*>> {
            addDefaultParams()
            Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)?.let { uid ->
                add(AnalyticsEvent.StringParam("di_device_uid", uid))
            }
            devicePid?.let { pid ->
                add(AnalyticsEvent.StringParam("di_device_pid", pid))
            }
            deviceVersion?.let { deviceVersion ->
                add(AnalyticsEvent.StringParam("di_device_version", deviceVersion))
                // For the connected event the same version value is sent twice, once as
                // di_device_fw_version.
                if (event.type == "event_device_connected") {
                    add(AnalyticsEvent.StringParam("di_device_fw_version", deviceVersion))
                }
            }
        }
        logger.d("deviceVersion=$deviceVersion")

        // The enriched params come before the caller's extras in the copied event.
        logEventEnsureInitialized(event.copy(extras = additionalParams + event.extras))
    }

    /**
     * Builds the same host params as addDefaultParams, written out inline, with no device fields.
     */
    override fun logOpenPrivacyTerms(event: AnalyticsEvent) {
        logger.d("logOpenPrivacyTerms=$event")
        val commonBasicManageParams = buildList<AnalyticsEvent.Param<*>> {
            add(AnalyticsEvent.StringParam("di_host_uid", deviceUuid))
            add(AnalyticsEvent.StringParam("di_host_type", "android"))
            add(AnalyticsEvent.StringParam("di_app_version", appVersion))
            this@AnalyticsRepositoryImpl.accountId?.let { accountId ->
                add(AnalyticsEvent.StringParam("di_account_uid", accountId))
            }
        }
        logEventEnsureInitialized(event.copy(extras = commonBasicManageParams + event.extras))
    }

    override fun logAccountEvent(event: AnalyticsEvent) {
        logger.d("logAccountEvent=$event")
        val commonBasicManageParams = buildList<AnalyticsEvent.Param<*>> {
            addDefaultParams()
        }
        logEventEnsureInitialized(event.copy(extras = commonBasicManageParams + event.extras))
    }

    override fun logFeedbackEvent(event: AnalyticsEvent) {
        logger.d("feedbackEvent=$event")
        val commonBasicManageParams = buildList<AnalyticsEvent.Param<*>> {
            addDefaultParams()
            // Joins names with a trailing comma, e.g. ["A","B"] becomes "A,B,". An empty list
            // folds to "" and the param is left out.
            deviceNameList.fold("")
            { acc, s -> "$acc$s," }.let {
                if (it.isNotEmpty()) add(AnalyticsEvent.StringParam("di_device_name_list", it))
            }
            // Android OS release string of the phone, not the connected device.
            add(AnalyticsEvent.StringParam("di_host_version", Build.VERSION.RELEASE))
        }
        logEventEnsureInitialized(event.copy(extras = commonBasicManageParams + event.extras))
    }

    override fun logEventAction(event: AnalyticsEvent) {
        // Any other type throws, so callers must only route event_action here.
        if (event.type != "event_action") {
            throw Exception("logEventAction method only support 'event_action'. : ${event.type}")
        }
        logger.d("logEventAction=$event")
        val additionalParams = buildList<AnalyticsEvent.Param<*>> {
            addDefaultParams()
        }
        logEventEnsureInitialized(event.copy(extras = additionalParams + event.extras))
    }

    /**
     * Single exit point for all log methods. Events are not queued, so anything logged before
     * initialization is lost.
     */
    private fun logEventEnsureInitialized(event: AnalyticsEvent) {
        // The Lazy helper is resolved only on the first send after initialization.
        if (Analytics.initialized) analyticsHelper.value.logEvent(event)
        else logger.w("logEventEnsureInitialized: Analytics not initialized yet, drop event: $event")
    }

    override fun setDeviceNameList(list: List<String>) {
        deviceNameList = list
        logger.d("deviceName=$list")
    }

    /**
     * Shared host params. di_account_uid is added only while an account id is set.
     */
    private fun MutableList<AnalyticsEvent.Param<*>>.addDefaultParams() {
        add(AnalyticsEvent.StringParam("di_host_uid", deviceUuid))
        add(AnalyticsEvent.StringParam("di_host_type", "android"))
        add(AnalyticsEvent.StringParam("di_app_version", appVersion))
        this@AnalyticsRepositoryImpl.accountId?.let { accountId ->
            add(AnalyticsEvent.StringParam("di_account_uid", accountId))
        }
    }


    companion object {
        /**
         * Preference key under which the host UUID is stored.
         */
        private const val COMMON_KEY_DEVICE_UUID = "device-uuid"
    }
}
