/*
 * Adds host, app, account and connected-device parameters to analytics events, then passes them to
 * a lazily obtained AnalyticsHelper, but only when Analytics.initialized is true. Setters store
 * account and device state in mutable fields, and each log method reads that state while building
 * its parameter list, so events logged before the setters run carry fewer parameters. logEvent
 * also waits for a device version and drops repeats of certain setting events until the device
 * state is reset. In every log method the built parameters come before the event's own extras in
 * the combined list.
 */
package com.galrifen.jbl.core.data.repository.analytics

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.galrifen.jbl.core.analytics.Analytics
import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.analytics.AnalyticsHelper
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import timber.log.Timber

/**
 * The AnalyticsHelper is wrapped in dagger Lazy, so it is only created on the first log call that
 * reaches Analytics.initialized being true.
 */
class AnalyticsRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val analyticsHelper: Lazy<AnalyticsHelper>,
    private val appScope: CoroutineScope
) : AnalyticsRepository {
    private val appVersion: String by lazy {
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS).versionName!!
    }
    private val sharedPref: SharedPreferences = context.getSharedPreferences("analytics", Context.MODE_PRIVATE)
    /**
     * Read from the "analytics" preferences; on first access a random UUID is generated and saved,
     * so later launches reuse the same host id until app data is cleared.
     */
    private val deviceUuid by lazy {
        (sharedPref.getString(COMMON_KEY_DEVICE_UUID, null) ?: UUID.randomUUID().toString()
            .also {
                sharedPref.edit().apply {
                    putString(COMMON_KEY_DEVICE_UUID, it)
                    apply()
                }
            })
    }

    private var accountId:String? = null
    private var deviceConnected = false
    private var devicePid:String? = null
    private var deviceVersion:String? = null
    private var deviceNameList = listOf<String>()
    private val logger get() = Timber.tag("AnalyticsRepository")
    override fun setAccountId(accountId: String?) {
        this.accountId = accountId
    }

    override fun setDeviceConnected(flag: Boolean) {
        // The reset is tested against the flag stored before the new one is assigned below, and it
        // also empties the once-per-connection list so those events can be sent again.
        if (deviceConnected == false) {
            //reset device version
            devicePid = null
            deviceVersion = null
            reportMakeList.clear()
            deviceNameList = listOf<String>()
        }
        deviceConnected = flag
    }
    override fun setDevicePid(pid:String?) {
        // Root locale keeps the lowercasing independent of the device language.
        devicePid = pid?.lowercase(Locale.ROOT)
        logger.d("setDevicePid=$pid")
    }

    override fun setDeviceVersion(version: String?) {
        deviceVersion = version
        logger.d("setDeviceVersion=$version")
    }

    override fun getDeviceVersion():String? {
        return deviceVersion
    }

    // event types that are reported only once per connection
    private val reportMakeList = mutableListOf<String>()
    override fun logEvent(event: AnalyticsEvent) {
        // Types recorded in reportMakeList are dropped until setDeviceConnected clears the list.
        if (reportMakeList.contains(event.type)) {
            logger.d("${event.type} intercept only report one time $event")
            return
        }
        if (deviceVersion.isNullOrEmpty()) {
            appScope.launch {
                logger.d("deviceVersion is null retry after 2 sec")
                // With 3 and a post-decrement, the loop waits at most three times (6 seconds);
                // after the third wait the check 0>0 fails and the counter ends at -1.
                var flagDeviceVersion = 3
                while (deviceVersion.isNullOrEmpty() && isActive && flagDeviceVersion-- >0) {
                    delay(2.seconds)
                }
                // If the version arrives during the last wait the counter is 0 but the version is
                // set, so the event is still retried.
                if (flagDeviceVersion<=0 && deviceVersion.isNullOrEmpty()) {
                    return@launch
                }
                // Re-entering logEvent repeats the duplicate check, because another event of the
                // same type may have been recorded during the wait.
                logEvent(event)
            }
            return
        }
        logger.d("logEvent=$event")
        // Types are recorded only after the version check passes, so a deferred event is marked
        // only when its retry goes through, and it is marked even if Analytics is not initialized.
        when (event.type) {
            "event_setting_lighting" ->{reportMakeList.add(event.type)}
            "event_setting_eq" ->{reportMakeList.add(event.type)}
            "event_setting_auto_power_off" ->{reportMakeList.add(event.type)}
            "event_setting_asc" ->{reportMakeList.add(event.type)}
            "event_setting_mic" ->{reportMakeList.add(event.type)}
            "event_setting_spatial_sound" -> { reportMakeList.add(event.type)}
        }
        val params = buildList {
            addDefaultParams(this)
            // Settings.Secure.ANDROID_ID can be null, in which case di_device_uid is left out.
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.run{
                add(AnalyticsEvent.StringParam("di_device_uid",this))
            }
            //set device info
            devicePid?.run{
                add(AnalyticsEvent.StringParam("di_device_pid", this))
            }
            deviceVersion?.run {
                add(AnalyticsEvent.StringParam("di_device_version", this))
                // Connection events carry the version under both keys.
                if(event.type == "event_device_connected"){
                    add(AnalyticsEvent.StringParam("di_device_fw_version", this))
                }
            }
            logger.d("deviceVersion=$deviceVersion")
        }
        if(Analytics.initialized) {
            analyticsHelper.get().logEvent(event.copy(extras = params + event.extras))
        }
    }

    override fun logOpenPrivacyTerms(event: AnalyticsEvent) {
        logger.d("logOpenPrivacyTerms=$event")
        val params = buildList {
            // These four entries match addDefaultParams but are written inline here.
            add(AnalyticsEvent.StringParam("di_host_uid", deviceUuid))
            add(AnalyticsEvent.StringParam("di_host_type", "android"))
            add(AnalyticsEvent.StringParam("di_app_version", appVersion))
            accountId?.run {
                add(AnalyticsEvent.StringParam("di_account_uid", this))
            }
        }
        if(Analytics.initialized) {
            analyticsHelper.get().logEvent(event.copy(extras = params + event.extras))
        }
    }

    override fun logAccountEvent(event: AnalyticsEvent) {
        logger.d("logAccountEvent=$event")
        val params = buildList {
            addDefaultParams(this)
        }
        if(Analytics.initialized) {
            analyticsHelper.get().logEvent(event.copy(extras = params + event.extras))
        }
    }

    override fun logFeedbackEvent(event: AnalyticsEvent) {
        logger.d("feedbackEvent=$event")
        val params = buildList {
            addDefaultParams(this)
            var deviceName = ""
            // Each name gets a trailing comma, so ["A","B"] becomes "A,B,"; an empty list leaves
            // the string empty and the parameter is skipped.
            deviceNameList.forEach {
                deviceName += "$it,"
            }
            if (deviceName.isNotEmpty()) {
                add(AnalyticsEvent.StringParam("di_device_name_list", deviceName))
            }
            val hostVersion = Build.VERSION.RELEASE // ex: 6.0.1
            add(AnalyticsEvent.StringParam("di_host_version", hostVersion))
        }
        if(Analytics.initialized) {
            analyticsHelper.get().logEvent(event.copy(extras = params + event.extras))
        }
    }

    override fun logEventAction(event: AnalyticsEvent) {
        // Any other type throws before anything is logged.
        if(event.type != "event_action"){
            throw Exception("logEventAction method only support 'event_action'. : ${event.type}")
        }
        logger.d("logEventAction=$event")
        val params = buildList {
            addDefaultParams(this)
        }
        if(Analytics.initialized) {
            analyticsHelper.get().logEvent(event.copy(extras = params + event.extras))
        }
    }

    override fun setDeviceNameList(list: List<String>){
        deviceNameList = list
        logger.d("deviceName=${list}")
    }

    /**
     * di_account_uid is added only after setAccountId has stored a non-null id.
     */
    private fun addDefaultParams(params: MutableList<AnalyticsEvent.Param<*>>) {
        params.add(AnalyticsEvent.StringParam("di_host_uid", deviceUuid))
        params.add(AnalyticsEvent.StringParam("di_host_type", "android"))
        params.add(AnalyticsEvent.StringParam("di_app_version", appVersion))
        accountId?.run{
            params.add(AnalyticsEvent.StringParam("di_account_uid", this))
        }
    }
    companion object {
        private const val COMMON_KEY_DEVICE_UUID = "device-uuid"
    }
}
