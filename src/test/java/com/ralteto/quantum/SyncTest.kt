package com.ralteto.quantum

import com.galrifen.jbl.core.data.repository.banner.BannersRepository
import com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.sync.services.SyncService
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 39: the start-up starts the sync service, which brings legal, product links and banners from the servers. */
class SyncTest : AppTest() {
    @Test
    fun syncServiceFetchesAndStores() {
        settle()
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
    }
}
