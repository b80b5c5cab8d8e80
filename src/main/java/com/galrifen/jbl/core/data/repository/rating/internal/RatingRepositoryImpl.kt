/*
 * Decides whether to show an in-app rating dialog for a pid, based on a rating config from
 * Firebase Remote Config and per-pid trigger records stored in preferences under the current app
 * version. syncWith fetches the JSON for the rating key, decodes it and publishes it in a state
 * flow. Until that happens the config is null, and every check treats rating as disabled.
 * logTrigger counts triggers per pid, throttled by the config's minimum interval, and
 * shouldShowRatingDialog compares that count with the threshold. logShowEvent marks a pid as
 * shown, and two atomic flags limit trigger and show logging to once per process.
 */
package com.galrifen.jbl.core.data.repository.rating.internal

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.galrifen.jbl.core.data.R
import com.galrifen.jbl.core.data.Synchronizer
import com.galrifen.jbl.core.data.changeListSync
import com.galrifen.jbl.core.data.repository.rating.RatingRepository
import com.galrifen.jbl.core.data.repository.rating.internal.model.RatingRemoteConfig
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.TriggerInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single
import timber.log.Timber
import java.util.concurrent.CancellationException

@Single([RatingRepository::class])
class RatingRepositoryImpl(
    private val application: Application,
    private val json: Json,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : RatingRepository {
    private val logger: Timber.Tree
        get() = Timber.tag("RatingRepository")

    private var remoteConfig: FirebaseRemoteConfig? = null

    /**
     * Falls back to "1.0.0" when the package lookup throws or yields no name; the value both keys
     * the trigger map and is matched against the app-version blacklist.
     */
    private val versionName by lazy {
        runCatching {
            application.packageManager.getPackageInfo(
                application.packageName,
                PackageManager.GET_CONFIGURATIONS
            ).versionName
        }.getOrNull() ?: "1.0.0"
    }

    /**
     * only log once for "show event" per process
     */
    private val isShowLogged = atomic(false)

    /**
     * only log once for "trigger event" per process
     */
    private val isTriggerLogged = atomic(false)

    private val _ratingRemoteConfig = MutableStateFlow<RatingRemoteConfig?>(null)

    /**
     * The first call creates and caches the instance; settings and defaults are applied
     * asynchronously and are not awaited here.
     */
    private suspend fun getRemoteConfig(): FirebaseRemoteConfig {
        return remoteConfig ?: withContext(Dispatchers.IO) {
            FirebaseRemoteConfig.getInstance().also {
                it.setConfigSettingsAsync(
                    FirebaseRemoteConfigSettings.Builder()
                        .build()
                )
                it.setDefaultsAsync(R.xml.remote_config_defaults)
            }.also {
                remoteConfig = it
            }
        }
    }

    /**
     * A null config fails the first test, so callers that pass this check can use config!! on the
     * same local value.
     */
    private fun isEnable(ratingRemoteConfig: RatingRemoteConfig?, pid: String): Boolean {
        return ratingRemoteConfig?.enable == true && Build.MODEL !in ratingRemoteConfig.blackList.mobileModel
                && versionName !in ratingRemoteConfig.blackList.appVersion
                && Build.VERSION.SDK_INT !in ratingRemoteConfig.blackList.osVersion
                && pid !in ratingRemoteConfig.blackList.deviceModel
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application) ==
                    ConnectionResult.SUCCESS
    }

    /**
     * Reads the latest stored user data and returns this pid's record for the current version, or
     * null if none exists.
     */
    private suspend fun triggerInfo(pid: String): TriggerInfo? {
        return quantumPreferencesDataSource.userData.first().triggerInfoMap[versionName]
            ?.firstOrNull { it.pid == pid }
    }

    override suspend fun logTrigger(pid: String) {
        Timber.tag("RatingRepository").d("logTriggerEvent: pid=%s", pid)
        val config = _ratingRemoteConfig.value
        if (!isEnable(config, pid)) {
            Timber.tag("RatingRepository").d("logTriggerEvent: disabled")
            return
        }
        // The return inside apply leaves logTrigger itself. For example, with minInterval 24 and
        // lastTime at 10:00 on day 1, a trigger at 09:00 on day 2 is dropped.
        val now = Clock.System.now()
        val triggerInfo = triggerInfo(pid)?.apply {
            if (now < lastTime + config!!.minInterval.toDuration(DurationUnit.HOURS)) {
                Timber.tag("RatingRepository")
                    .d("logTriggerEvent: ignore this event, interval is %s hours!", config.minInterval)
                return
            }
        }
        // The flag is set only after the interval check, so a dropped event does not use up this
        // process's single trigger write.
        if (isTriggerLogged.getAndSet(true)) {
            Timber.tag("RatingRepository").d("logTriggerEvent: trigger event logged more than 1 time in this process!")
            return
        }
        // An existing record gets count + 1 and lastTime = now; a pid with no record starts from
        // TriggerInfo's defaults.
        val triggerTime = triggerInfo?.let {
            it.copy(lastTime = now, count = it.count + 1)
        } ?: TriggerInfo(pid)
        // Re-reads the stored list, removes any entry for this pid and appends the new one, so
        // each pid appears at most once per version.
        val triggerInfoList =
            (quantumPreferencesDataSource.userData.first().triggerInfoMap[versionName]
                ?: emptyList<TriggerInfo>()).filter { it.pid != pid } + triggerTime
        quantumPreferencesDataSource.setTriggerInfoList(versionName, triggerInfoList)
        Timber.tag("RatingRepository")
            .d("logTriggerEvent: trigger time(%s) for %s", triggerTime.count, pid)
    }

    override suspend fun shouldShowRatingDialog(pid: String): Boolean {
        val config = _ratingRemoteConfig.value
        if (!isEnable(config, pid)) {
            Timber.tag("RatingRepository").d("shouldShowRatingDialog: is not enabled for %s", pid)
            return false
        }
        // After logShowEvent has run in this process, no further dialog is offered.
        if (isShowLogged.value) {
            Timber.tag("RatingRepository").d("shouldShowRatingDialog: logged")
            return false
        }
        triggerInfo(pid)?.let { triggerInfo ->
            if (triggerInfo.showed) {
                Timber.tag("RatingRepository").d("shouldShowRatingDialog: it has been marked showed")
                return false
            }
            // The count must exceed the threshold: with threshold 3, a count of 4 is the first
            // that passes.
            if (triggerInfo.count <= config!!.threshold) {
                Timber.tag("RatingRepository").d("shouldShowRatingDialog: trigger time is not bigger than threshold")
                return false
            }
        } ?: run {
            Timber.tag("RatingRepository").d("shouldShowRatingDialog: no trigger info for %s", pid)
            return false
        }
        Timber.tag("RatingRepository").d("shouldShowRatingDialog: true")
        return true
    }

    override suspend fun logShowEvent(pid: String) {
        // The flag is set before the enable check, so even a call that returns at the disabled
        // check blocks later show logging in this process.
        if (isShowLogged.getAndSet(true)) {
            Timber.tag("RatingRepository").d("logDialogShown: don't log user action repeatedly in this process!")
            return
        }
        if (!isEnable(_ratingRemoteConfig.value, pid)) {
            Timber.tag("RatingRepository").d("logDialogShown: disabled")
            return
        }
        // Stores count 0 with showed true, after which shouldShowRatingDialog returns false for
        // this pid under this app version.
        val triggerInfo = TriggerInfo(
            pid,
            Clock.System.now(),
            0,
            true,
        )
        val triggerInfoList =
            (quantumPreferencesDataSource.userData.first().triggerInfoMap[versionName]
                ?: emptyList<TriggerInfo>()).filter { it.pid != pid } + triggerInfo
        quantumPreferencesDataSource.setTriggerInfoList(versionName, triggerInfoList)
    }

    /**
     * The fetcher suspends until one of the Task listeners fires. The second lambda decodes the
     * fetched string into RatingRemoteConfig and publishes it for the other methods, and a
     * decoding error propagates out of that lambda.
     */
    override suspend fun syncWith(synchronizer: Synchronizer): Boolean {
        return synchronizer.changeListSync(
            changeListFetcher = {
                getRemoteConfig().let { remoteConfig ->
                    suspendCoroutine { continuation ->
                        remoteConfig
                            .fetchAndActivate()
                            .addOnSuccessListener {
                                Timber.tag("RatingRepository").d("syncWith: remote config fetched success")
                                // This resumes with the raw JSON string for the key. A failure or
                                // cancellation is rethrown from changeListFetcher instead.
                                continuation.resume(remoteConfig.getString(KEY_RATING_IN_APP))
                            }
                            .addOnFailureListener { exception ->
                                Timber.tag("RatingRepository").d("syncWith: remote config fetched failed")
                                continuation.resumeWithException(exception)
                            }.addOnCanceledListener {
                                // A cancelled task is turned into an exception, so the suspended
                                // fetcher still resumes.
                                continuation.resumeWithException(CancellationException())
                            }
                    }
                }
            }) { remoteConfig ->
            json.decodeFromString(RatingRemoteConfig.serializer(), remoteConfig).also {
                Timber.tag("RatingRepository").d("syncWith: fetched rating config %s", it)
            }.let { _ratingRemoteConfig.value = it }

        }
    }

    companion object {
        /**
         * Remote Config key whose string value holds the rating config as JSON.
         */
        private const val KEY_RATING_IN_APP = "RatingInAppAndroid"
    }
}
