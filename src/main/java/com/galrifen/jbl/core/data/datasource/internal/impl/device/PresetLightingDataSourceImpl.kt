package com.galrifen.jbl.core.data.datasource.internal.impl.device

import android.app.Application
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.datasource.internal.device.PresetLightingDataSource
import com.galrifen.jbl.core.data.datasource.internal.model.lighting.LightingFeature
import com.galrifen.jbl.core.data.datasource.model.product.PresetLighting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * 프리셋 조명 DataSource 구현체
 *
 * [PresetLightingDataSource]의 구현체로, 프리셋 조명 정보를 관리합니다.
 * Json과 Application을 DI로 주입받습니다.
 * - lighting/lighting.json에서 기기 목록 및 설정을 로드
 * - 각 PID별 상세 설정을 개별 JSON 파일에서 로드
 *
 * @property application 애플리케이션 인스턴스 (에셋 접근용)
 * @property ioDispatcher IO 작업을 위한 Coroutine Dispatcher
 * @property json JSON 직렬화/역직렬화에 사용할 Json 인스턴스
 */
@Single(binds = [PresetLightingDataSource::class])
class PresetLightingDataSourceImpl(
    private val application: Application,
    @Qualifier(IODispatcher::class)
    private val ioDispatcher: CoroutineDispatcher,
    private val json: Json
) : PresetLightingDataSource {

    /**
     * The lock spans the cache check and the load, so concurrent calls never read the asset twice.
     * A failed load is not cached, so the next call retries.
     */
    override suspend fun loadPresets(pid: String): List<PresetLighting> = mutex.withLock {
        // 캐시 확인
        lightingMap[pid]?.let { return@withLock it }

        withContext(ioDispatcher) {
            // A pid missing from lighting.json, a missing file or bad JSON is logged here and
            // yields an empty list.
            try {
                // 1. lighting.json에서 해당 pid의 feature 찾기
                val features = loadLightingFeatures()
                // If several features share a pid, the first one's file is used.
                val feature = features.first { it.pid == pid }
                // 2. 해당 feature의 JSON 파일 로드
                val lightings = loadLightingsFromAsset(feature.filename)

                // 3. 캐시에 저장
                lightingMap[pid] = lightings
                lightings
            } catch (ex: Throwable) {
                getLogger().e(ex, "loadPresets: failed, pid=$pid")
                emptyList()
            }
        }
    }

    override suspend fun loadAllPresets(): Map<String, List<PresetLighting>> {
        // lighting.json에서 사용 가능한 모든 PID 작업
        val features = loadLightingFeatures()
        val currentMap = mutableMapOf<String, List<PresetLighting>>()

        // 각 PID에 대해 작업
        features.forEach { feature ->
            val pid = feature.pid
            // No lock is held here, so calling loadPresets cannot deadlock on the non-reentrant
            // mutex.
            val lightings = loadPresets(pid)
            currentMap[pid] = lightings
        }

        return currentMap
    }

    override suspend fun presetLightCountMap(): Map<String, Int> {
        val features = loadLightingFeatures()
        val currentMap = mutableMapOf<String, Int>()

        features.forEach { feature ->
            val pid = feature.pid
            val presets = loadPresets(pid)
            // A pid whose presets failed to load counts as 0.
            currentMap[pid] = presets.size
        }

        return currentMap
    }

    private val lightingMap = mutableMapOf<String, List<PresetLighting>>()
    private var lightingFeatures: List<LightingFeature>? = null
    private val mutex = Mutex()
    private val featureMutex = Mutex()

    /**
     * lighting/lighting.json에서 모든 기기의 features를 로드합니다.
     */
    private suspend fun loadLightingFeatures(): List<LightingFeature> = featureMutex.withLock {
        // 캐시 확인
        lightingFeatures?.let { return@withLock it }

        // The feature list is cached only after a successful decode. Errors are not caught here,
        // so they propagate from loadAllPresets and presetLightCountMap.
        withContext(ioDispatcher) {
            val features = application.assets.open("lighting/lighting.json").use { inputStream ->
                json.decodeFromStream<List<LightingFeature>>(inputStream)
            }
            lightingFeatures = features
            features
        }
    }

    /**
     * assets/lighting/ 디렉토리의 JSON 파일에서 프리셋 조명 정보를 로드합니다.
     *
     * @param filename JSON 파일명
     * @return 프리셋 조명 정보 목록
     */
    private suspend fun loadLightingsFromAsset(filename: String): List<PresetLighting> = withContext(ioDispatcher) {
        // The filename is relative to the lighting/ asset directory.
        application.assets.open("lighting/$filename").use { inputStream ->
            json.decodeFromStream<LightingConfig>(inputStream).preset
        }
    }

    private fun getLogger(): Timber.Tree = Timber.tag("PresetLightingDataSource")
}
