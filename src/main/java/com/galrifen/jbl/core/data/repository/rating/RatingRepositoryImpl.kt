/*
 * Decides whether to show an in-app rating prompt for a pid, using a remotely fetched config plus
 * per-pid trigger records stored under the current app version name. syncWith has to fill the
 * config state flow first; until a fetch decodes, every check treats the feature as disabled.
 * logTrigger counts qualifying triggers, spaced by the config's minimum interval in hours and
 * limited to one per process. shouldShowRatingDialog compares the stored count with the threshold,
 * and logShowEvent replaces the pid's record with one marked shown. Records are keyed by version
 * name, so a different version starts with no records.
 */
package com.galrifen.jbl.core.data.repository.rating

import android.content.Context
import android.os.Build
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.galrifen.jbl.core.data.Synchronizer
import com.galrifen.jbl.core.data.changeListSync
import com.galrifen.jbl.core.data.repository.rating.model.RatingRemoteConfig
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.TriggerInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlin.time.Clock
import kotlinx.serialization.json.Json
import timber.log.Timber

class RatingRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val json: Json,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : RatingRepository {

    /**
     * Lazy, so the default settings and bundled XML defaults are applied on first use, which
     * syncWith's fetch causes; both setup calls are asynchronous and not awaited here.
     */
    internal val remoteConfig by lazy {
        FirebaseRemoteConfig.getInstance().apply {
            setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().build())
            setDefaultsAsync(com.galrifen.jbl.core.data.R.xml.remote_config_defaults)
        }
    }

    /**
     * Falls back to "1.0.0" when the lookup throws or returns a null versionName; this string keys
     * stored trigger records and is matched against the version blacklist.
     */
    private val versionName by lazy {
        runCatching {
            context.packageManager
                .getPackageInfo(context.packageName, 16384)
                .versionName
        }.getOrNull() ?: "1.0.0"
    }

    /**
     * Once true, shouldShowRatingDialog returns false for the rest of the process.
     */
    private val isShowLogged = atomic(false)

    /**
     * Set only after the enable and interval checks pass, so a rejected trigger does not use up
     * the once-per-process allowance.
     */
    private val isTriggerLogged = atomic(false)

    /**
     * Null until a sync both fetches and decodes; a null value makes isEnable return false.
     */
    private val _ratingRemoteConfig = MutableStateFlow<RatingRemoteConfig?>(null)

    /**
     * True only when a config exists, is enabled, none of device model, version name, SDK level or
     * pid is blacklisted, and Play services report SUCCESS; the Play services query runs only if
     * every earlier check passes.
     */
    private fun isEnable(ratingRemoteConfig: RatingRemoteConfig?, pid: String) =
        ratingRemoteConfig?.run {
            enable &&
                    Build.MODEL !in blackList.mobileModel &&
                    versionName !in blackList.appVersion &&
                    Build.VERSION.SDK_INT !in blackList.osVersion &&
                    pid !in blackList.deviceModel &&
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                    ConnectionResult.SUCCESS
        } ?: false

    /**
     * Takes one snapshot of user data and returns the first record for pid under the current
     * version, or null when that version has no list or no match.
     */
    private suspend fun triggerInfo(pid: String) =
        quantumPreferencesDataSource.userData.first().triggerInfoMap[versionName]
            ?.firstOrNull {
                it.pid == pid
            }

    override suspend fun logTrigger(pid: String) {
        log.d("logTriggerEvent: pid=%s", pid)
        val ratingRemoteConfig = _ratingRemoteConfig.value
        if (!isEnable(ratingRemoteConfig, pid)) {
            log.d("logTriggerEvent: disabled")
            return
        }
        // Always check interval.
        val now = Clock.System.now()
        val triggerInfo = triggerInfo(pid)
        // Example: minInterval 24 and lastTime Monday 10:00, so a trigger on Tuesday at 09:00 is
        // ignored, and one at 10:00 passes because the comparison is strict. The !! holds because
        // isEnable returned true.
        if (triggerInfo != null &&
            now < triggerInfo.lastTime + ratingRemoteConfig!!.minInterval.toDuration(DurationUnit.HOURS)
        ) {
            log.d("logTriggerEvent: ignore this event, interval is %s hours!", ratingRemoteConfig.minInterval)
            return
        }
        // Check if trigger event is logged.
        if (isTriggerLogged.getAndSet(true)) {
            log.d("logTriggerEvent: trigger event logged more than 1 time in this process!")
            return
        }
        // Update trigger info.
        val newTriggerInfo = if (triggerInfo == null) {
            TriggerInfo(
                pid,
            )
        } else {
            triggerInfo.copy(
                lastTime = now,
                count = triggerInfo.count + 1,
            )
        }
        // Re-reads the store, drops this pid's old record and appends the new one, so each pid
        // keeps one record per version while other pids' records stay.
        val triggerInfoMap = quantumPreferencesDataSource
            .userData
            .first()
            .triggerInfoMap[versionName]
            ?.filter {
                it.pid != pid
            } ?: emptyList()
        quantumPreferencesDataSource.setTriggerInfoList(
            versionName,
            triggerInfoMap + newTriggerInfo
        )
        log.d("logTriggerEvent: trigger time(%s) for %s", newTriggerInfo.count, pid)
    }


    override suspend fun shouldShowRatingDialog(pid: String): Boolean {
        val ratingRemoteConfig = _ratingRemoteConfig.value
        if (!isEnable(ratingRemoteConfig, pid)) {
            log.d("shouldShowRatingDialog: is not enabled for %s", pid)
            return false
        }
        if (isShowLogged.value) {
            log.d("shouldShowRatingDialog: logged")
            return false
        }
        val triggerInfo = triggerInfo(pid)
        if (triggerInfo == null) {
            log.d("shouldShowRatingDialog: no trigger info for %s", pid)
            return false
        }
        if (triggerInfo.showed) {
            log.d("shouldShowRatingDialog: it has been marked showed")
            return false
        }
        // The count must exceed the threshold: with threshold 3, count 3 returns false and count 4
        // returns true.
        if (triggerInfo.count <= ratingRemoteConfig!!.threshold) {
            log.d("shouldShowRatingDialog: trigger time is not bigger than threshold")
            return false
        }
        log.d("shouldShowRatingDialog: true")
        return true
    }

    override suspend fun logShowEvent(pid: String) {
        // The flag is set before the enable check, so even a disabled call blocks later calls in
        // this process.
        if (isShowLogged.getAndSet(true)) {
            log.d("logDialogShown: don't log user action repeatedly in this process!")
            return
        }
        val ratingRemoteConfig = _ratingRemoteConfig.value
        if (!isEnable(ratingRemoteConfig, pid)) {
            log.d("logDialogShown: disabled")
            return
        }

        val now = Clock.System.now()
        // The record resets count to 0 with showed true, so shouldShowRatingDialog stays false for
        // this pid in this version even after later triggers copy it.
        val triggerInfo = TriggerInfo(
            pid,
            now,
            0,
            true,
        )
        val prevList = quantumPreferencesDataSource
            .userData
            .first()
            .triggerInfoMap[versionName]
            ?.filter {
                it.pid != pid
            } ?: emptyList()
        val nextList = prevList + triggerInfo
        quantumPreferencesDataSource.setTriggerInfoList(versionName, nextList)
    }

    /**
     * A failed fetch or a cancelled task resumes with an exception, so modelUpdater is skipped and
     * the previous config stays. If decoding fails in modelUpdater, it throws before the state
     * flow is updated.
     */
    override suspend fun syncWith(synchronizer: Synchronizer) =
        synchronizer.changeListSync(
            changeListFetcher = {
                suspendCoroutine { continuation ->
                    remoteConfig
                        .fetchAndActivate()
                        .addOnSuccessListener {
                            log.d("syncWith: remote config fetched success")
                            // Resumes with the raw JSON stored under KEY_RATING_IN_APP, which
                            // modelUpdater decodes into RatingRemoteConfig.
                            continuation.resume(
                                remoteConfig.getString(KEY_RATING_IN_APP)
                            )
                        }
                        .addOnFailureListener {
                            log.d("syncWith: remote config fetched failed")
                            continuation.resumeWithException(it)
                        }
                        .addOnCanceledListener {
                            // Turns a cancelled task into an exception, so suspendCoroutine does
                            // not stay suspended forever.
                            continuation.resumeWithException(
                                CancellationException()
                            )
                        }
                }
            },
            modelUpdater = {
                val config = json.decodeFromString(
                    RatingRemoteConfig.serializer(),
                    it
                )
                log.d("syncWith: fetched rating config %s", config)
                _ratingRemoteConfig.value = config
            },
        )

    /**
     * Builds a tagged Timber tree on every access.
     */
    private val log
        get() = Timber.tag("RatingRepository")

    companion object {
        // Remote config key whose value holds the rating config JSON.
        private const val KEY_RATING_IN_APP = "RatingInAppAndroid"
    }
}
