package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeaturesProcessorFactory
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension
import com.galrifen.jbl.core.data.repository.userprofile.helper.toContent
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.JsonElement
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
internal class UserProfileRepositoryImpl(
    private val productRepository: ProductRepository,
    private val userProfileManager: UserProfileManager,
    private val featuresProcessorFactory: FeaturesProcessorFactory,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : UserProfileRepository, UserProfileRepositoryLink {

    companion object

    // 本地custom的Profile和网络获取下来的profile的合并
    private fun buildLocalUserprofile(remote2LocalUserProfile: UserProfile): List<ProfileItem> {
        // With no preset profile, nothing counts as local and the result is just the remote items.
        val local2LocalUserProfile = userPresetProfile.value?.profileItems ?: emptyList()
        val globalLocal2LocalIds = local2LocalUserProfile.map { it.profileId }.toSet()

        // Remote items that replace a local item with the same id
        val remote2ItemsById =
            remote2LocalUserProfile.profileItems
                .filter { it.profileId in globalLocal2LocalIds }
                .associateBy { it.profileId }
        // A remote item with the same id replaces the local one in place. If the remote list
        // repeats an id, associateBy keeps the last one.
        val updatedLocal2Items =
            local2LocalUserProfile.map { local2Item ->
                remote2ItemsById[local2Item.profileId]
                    ?: local2Item // 如果remote中没找到 → 保留本地自定义（Local（预设）或者自定义的数据）
            }
        val remote2Items =
            remote2LocalUserProfile.profileItems.filter {
                // Remote items whose id is already local were placed above, so they are left out
                // here to avoid duplicates.
                it.profileId !in globalLocal2LocalIds
            }
        // Local ids keep their local order, and remote-only items follow in remote order. For
        // example, local [A, B] and remote [B', C] give [A, B', C].
        return updatedLocal2Items + remote2Items
    }

    private suspend fun getLocalUserProfileSavedTime(): Long? {
        // Only the current value is read. The result is null if the flow emits nothing or there is
        // no "default" entry.
        return quantumPreferencesDataSource.userData.firstOrNull()
            ?.userProfileConfig?.savedTime?.get("default")
    }

    private fun findDeviceMap(
        pid: String,
        profileItem: ProfileItem,
    ): Map<String, JsonElement>? {
        // The first device whose "name" matches the device id for this pid wins. If none match,
        // the result is null.
        profileItem.devices.forEach { item ->
            val deviceId = item["name"]?.toContent()
            if (deviceId == Extension.pid2DeviceId(pid)) {
                return item
            }
        }
        return null
    }

    private suspend fun processResponseWarpEvent(event: Event.ResponseWarpEvent) {
        try {
            val product = productRepository.findByProductName(event.productName)
            Timber.tag("UserProfileRepository")
                .d("processResponseWarpEvent: pname=%s, pid=%s", product?.name, product?.pid)
            if (product == null) {
                Timber.tag("UserProfileRepository").d("handleResponse: product is null")
                return
            }
            val activeProfile = userProfileManager.getActiveProfile()
            if (activeProfile == null) {
                Timber.tag("UserProfileRepository").d("handleResponse: activeProfile is null return")
                return
            }
            val processor = featuresProcessorFactory.getProcessor(event.response)
            Timber.tag("UserProfileRepository").i(
                "processResponseWarpEvent: processor=%s,response=%s",
                processor,
                event.response::class.java.simpleName,
            )
            // If no processor fits this response type, the event is dropped without further
            // logging.
            processor?.processorFeature(
                event.isFakeResponse,
                event.response,
                this@UserProfileRepositoryImpl,
                product.pid,
                activeProfile,
            )
        } catch (e: Throwable) {
            // Any failure is logged here and not rethrown, so one bad event doesn't stop the
            // caller.
            Timber.tag("UserProfileRepository").e(e, "ResponseWarpEvent")
        }
    }
}
