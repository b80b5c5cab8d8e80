package com.ralteto.quantum

import android.graphics.BitmapFactory
import com.galrifen.jbl.core.data.repository.banner.BannersRepository
import com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository
import com.galrifen.jbl.core.data.repository.rating.RatingRepository
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.sync.services.SyncService
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 39: the start-up starts the sync service, which brings legal, product links, banners and the rating config from the servers; built-in banners before it. */
class SyncTest : AppTest() {
    @Test
    fun syncServiceFetchesAndStores() {
        settle()
        // Before the first sync: one of the banners that come with the app.
        val builtIn = runBlocking { koin<BannersRepository>().banners.first() }.single()
        assertNotNull(BitmapFactory.decodeStream(app.assets.open(builtIn.assetUrl.removePrefix("file:///android_asset/"))))
        val intent = shadowOf(app).nextStartedService
        assertEquals(SyncService::class.java.name, intent?.component?.className)
        val service = Robolectric.buildService(SyncService::class.java, intent).create().startCommand(0, 1).get()
        // The service stops itself once all its syncs are done.
        settleUntil { shadowOf(service).isStoppedBySelf }

        assertEquals("2.1", runBlocking { koin<QuantumPreferencesDataSource>().userData.first().remoteLegalVersion })
        assertEquals("https://www.vendor.example/support/20a6/quick-start.html", runBlocking { koin<ProductUrlsRepository>().find("20a6")?.qsg })
        val banners = runBlocking { koin<BannersRepository>().banners.first() }
        assertEquals(listOf("banner-1", "banner-2"), banners.map { it.id })
        assertTrue(banners.all { File(it.assetUrl).isFile })
        // The dashboard's rating check, on the synced rating config.
        assertFalse(runBlocking { koin<RatingRepository>().shouldShowRatingDialog("2089") })
    }
}
