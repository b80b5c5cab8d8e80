/*
 * Wraps one DataStore of UserPreferences. Reads flow out as UserData through userData, and each
 * suspend setter writes one change through DataStore.updateData. Every setter has the same shape:
 * the lambda passes the current preferences to a transform, either a helper function or a
 * ...Transform object invoked on the current value, and the value it returns becomes the stored
 * preferences. DataStore applies these transforms one at a time against the latest stored value,
 * so concurrent setters do not overwrite each other's changes. An IOException is logged under TAG
 * and swallowed, so the call returns normally with the store unchanged; any other exception,
 * including coroutine cancellation, reaches the caller.
 */
package com.galrifen.jbl.core.datastore

import android.util.Log
import androidx.datastore.core.DataStore
import com.galrifen.jbl.core.model.data.AscPreferences
import com.galrifen.jbl.core.model.data.LegacyCustomLighting
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.model.data.TriggerInfo
import com.galrifen.jbl.core.model.data.UserData
import com.galrifen.jbl.core.model.data.UserProfileConfig
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single

/**
 * Koin provides a single shared instance, so every injected caller reads and writes through the
 * same DataStore.
 */
@Single
class QuantumPreferencesDataSource(
    private val userPreferences: DataStore<UserPreferences>,
) {

    companion object {
        /**
         * Log tag used by every catch block below, so all failed writes show up under one tag.
         */
        private const val TAG = "UserPreferences"
    }

    /**
     * Emits the current preferences on collection and again after every successful update.
     * toUserData runs once per emission, so a failed write produces no new value.
     */
    val userData: Flow<UserData> = userPreferences.data
        .toUserData()

    /**
     * Suspends until DataStore has either written the new value or failed. On an IOException the
     * caller gets nothing beyond the log entry, so it cannot tell a failed write from a successful
     * one.
     */
    suspend fun setAcceptedLegalVersion(version: String) {
        try {
            userPreferences.updateData {
                // Resolves to a same-named function that takes the preferences as its first
                // argument. This member takes only a String, so the call does not recurse. The
                // same holds for the other same-named calls below.
                setAcceptedLegalVersion(it, version)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun setRemoteLegalVersion(version: String) {
        try {
            userPreferences.updateData {
                // The transform object is built with the new value and then invoked with the
                // current preferences, which the lambda receives as it.
                SetRemoteLegalVersionTransform(version)(it)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun setShouldShowBluetoothDialog(shouldShowBluetoothDialog: Boolean) {
        try {
            userPreferences.updateData {
                SetShouldShowBluetoothDialogTransform(shouldShowBluetoothDialog)(it)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun setCustomLighting(customLighting: LegacyCustomLighting?) {
        try {
            userPreferences.updateData {
                setCustomLighting(it, customLighting)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun updateLastSelectedLightingId(pid: String, id: String) {
        try {
            userPreferences.updateData {
                // pid and id are both Strings and reach the helper as (id, pid), the reverse of
                // this method's parameter order. Swapping them would still compile.
                updateLastSelectedLightingId(it, id, pid)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    /**
     * A null file is passed straight through, and nothing here checks that a non-null file exists.
     */
    suspend fun setLocalOtaBinFile(file: File?) {
        try {
            userPreferences.updateData {
                setLocalOtaBinFile(it, file)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun setOtaRepeatableUpgrade(flag: Boolean) {
        try {
            userPreferences.updateData {
                SetOtaRepeatableUpgradeTransform(flag)(it)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun setLocalOtaCycles(flag: Boolean) {
        try {
            userPreferences.updateData {
                setLocalOtaCycles(it, flag)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun setOtaIgnoreDongleStatus(flag: Boolean) {
        try {
            userPreferences.updateData {
                SetOtaIgnoreDongleStatusTransform(flag)(it)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun setShowAnalyticDialog(flag: Boolean) {
        try {
            userPreferences.updateData {
                SetShowAnalyticDialogTransform(flag)(it)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    /**
     * A null flag is forwarded unchanged, so setCountryType(value, countryType) decides what null means.
     */
    suspend fun setCountryType(flag: Boolean?) {
        try {
            userPreferences.updateData {
                setCountryType(it, flag)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun setShowDeviceInfo(flag: Boolean) {
        try {
            userPreferences.updateData {
                SetShowDeviceInfoTransform(flag)(it)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun setAlwaysShowAccountEntry(flag: Boolean) {
        try {
            userPreferences.updateData {
                setAlwaysShowAccountEntry(it, flag)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    /**
     * The arguments reach the transform as (visible, deviceAddress), not in the order this method
     * declares them.
     */
    suspend fun setSetupVisible(deviceAddress: String, visible: Boolean) {
        try {
            userPreferences.updateData {
                SetSetupVisibleTransform(visible, deviceAddress)(it)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun markIgnoreUpdate(
        deviceAddress: String,
        part: Part,
        ignoredVersion: String,
    ) {
        try {
            userPreferences.updateData {
                // The four-argument call resolves to the helper, not to this three-argument
                // member. The arguments are reordered to (ignoredVersion, deviceAddress, part), so
                // the two Strings must stay in these positions.
                markIgnoreUpdate(it, ignoredVersion, deviceAddress, part)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun setAscPreferences(address: String, ascPreferences: AscPreferences) {
        try {
            userPreferences.updateData {
                // The arguments reach the helper as (ascPreferences, address), reversing this
                // method's parameter order.
                setAscPreferences(it, ascPreferences, address)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun setLastSelectedEqName(name: String) {
        try {
            userPreferences.updateData {
                setLastSelectedEqName(it, name)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    /**
     * The version name and the whole list go to the transform together in one update, so the
     * stored pair is written in a single step.
     */
    suspend fun setTriggerInfoList(versionName: String, triggerInfoList: List<TriggerInfo>) {
        try {
            userPreferences.updateData {
                SetTriggerInfoListTransform(versionName, triggerInfoList)(it)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    /**
     * The interval is not range-checked here, so zero or a negative value is stored exactly as the
     * helper handles it.
     */
    suspend fun setBannerInterval(interval: Int) {
        try {
            userPreferences.updateData {
                setBannerInterval(it, interval)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun setUserProfileCloudSync(on: Boolean) {
        try {
            userPreferences.updateData {
                SetUserProfileCloudSyncTransform(on)(it)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    /**
     * A null eTag is forwarded unchanged, so the transform alone decides whether null clears the
     * stored value.
     */
    suspend fun setUserProfileETag(eTag: String?) {
        try {
            userPreferences.updateData {
                SetUserProfileETagTransform(eTag)(it)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    /**
     * An empty list is forwarded as is, and this method does not deduplicate or limit the ids.
     */
    suspend fun setUserProfileRecentlyUsedIds(ids: List<String>) {
        try {
            userPreferences.updateData {
                recentlyUsedIdsUpdate(it, ids)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun setUserProfileShowSwitchingTips(flag: Boolean) {
        try {
            userPreferences.updateData {
                showSwitchingTipsUpdate(it, flag)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    /**
     * The enum value is handed to the helper unchanged, so the helper decides which fields it
     * sets.
     */
    suspend fun setUserProfileSwitchingTipsState(switchingTipsState: UserProfileConfig.SwitchingTipsState) {
        try {
            userPreferences.updateData {
                switchingTipsStateUpdate(it, switchingTipsState)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    /**
     * The time is written for the given customerId only. Entries for other customers are left to
     * updateUserProfileSyncedTime.
     */
    suspend fun updateUserProfileSyncedTime(customerId: String, time: Long) {
        try {
            userPreferences.updateData {
                // Unlike the other setters, this one calls an extension on the current preferences
                // instead of passing them as an argument. Only the value it returns is stored.
                it.updateUserProfileSyncedTime(customerId, time)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    /**
     * The helper receives (customerId, time) in the same order as this method, after the current
     * preferences.
     */
    suspend fun updateUserProfileSavedTime(customerId: String, time: Long) {
        try {
            userPreferences.updateData {
                userProfileSavedTimeUpdate(it, customerId, time)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    suspend fun updateUserProfileSyncedResult(customerId: String, syncedResult: Boolean) {
        try {
            userPreferences.updateData {
                // The arguments reach the helper as (syncedResult, customerId), reversing this
                // method's parameter order.
                userProfileSyncedResultUpdate(it, syncedResult, customerId)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }

    /**
     * Same single-transform write as the setters above, with the Boolean passed through unchanged.
     */
    suspend fun updateProcessedOverride(flag: Boolean) {
        try {
            userPreferences.updateData {
                processedOverrideUpdate(it, flag)
            }
        } catch (ioException: IOException) {
            Log.e(TAG, "Failed to update user preferences", ioException)
        }
    }
}
