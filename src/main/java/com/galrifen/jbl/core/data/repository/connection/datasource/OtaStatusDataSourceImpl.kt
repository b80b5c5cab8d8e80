/*
 * Keeps one in-memory flag that says whether an OTA is running, starting at false. markOtaStart
 * and markOtaStop set it to true or false while holding a lock, and log each call. Collectors of
 * isOtaGoing get the current value and then each change.
 */
package com.galrifen.jbl.core.data.repository.connection.datasource

import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

@Singleton
class OtaStatusDataSourceImpl @Inject constructor() : OtaStatusDataSource {
    companion object {
        private const val TAG = "OtaStatusDataSource"
    }

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    private val reentrantLock = ReentrantLock()

    private val _isOtaGoing = MutableStateFlow<Boolean>(false)
    /**
     * This is a read-only view. New collectors get the current value at once, and setting an equal
     * value again emits nothing.
     */
    override val isOtaGoing: Flow<Boolean> = _isOtaGoing.asStateFlow()

    override fun markOtaStart() {
        reentrantLock.withLock {
            logger.d("markOtaStart")
            _isOtaGoing.value = true
        }
    }

    override fun markOtaStop() {
        reentrantLock.withLock {
            logger.d("markOtaStop")
            _isOtaGoing.value = false
        }
    }
}
