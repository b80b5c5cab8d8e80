/*
 * Stores and reads known devices keyed by their address by delegating to QuantumDeviceDao, keeping
 * no state of its own. insert is the only method that combines several DAO calls: it runs its
 * lookup and writes inside the block given to transactionRunnerDao. pid values are lowercased on
 * both write paths, insert and updatePid.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.database.dao.QuantumDeviceDao
import com.galrifen.jbl.core.database.dao.TransactionRunnerDao
import com.galrifen.jbl.core.database.model.QuantumDevice
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single

/**
 * Koin provides one shared instance, injected wherever QuantumDeviceRepository is requested.
 */
@Single(binds = [QuantumDeviceRepository::class])
internal class QuantumDeviceRepositoryImpl(
    private val quantumDeviceDao: QuantumDeviceDao,
    private val transactionRunnerDao: TransactionRunnerDao,
) : QuantumDeviceRepository {

    override suspend fun insert(
        address: String,
        name: String,
        a2dpFree: Boolean,
        pid: String?,
        mid: Int?,
    ) {
        // The existence check and the later writes run in one block passed to
        // transactionRunnerDao, so the pid and mid updates target a row the block has just found
        // or created.
        transactionRunnerDao {
            val device = quantumDeviceDao.selectByAddress(address)
            // An existing row keeps its stored name and a2dpFree; these are written only when the
            // address is new.
            if (device == null) {
                quantumDeviceDao.insert(
                    QuantumDevice(
                        address = address,
                        name = name,
                        a2dpFree = a2dpFree,
                    ),
                )
            }
            // A null pid or mid leaves the stored value unchanged, and a pid of "AB12" is stored
            // as "ab12".
            pid?.let {
                quantumDeviceDao.updatePid(address, it.lowercase())
            }
            mid?.let {
                quantumDeviceDao.updateMid(address, it)
            }
        }

    }

    override suspend fun delete(device: QuantumDevice) = quantumDeviceDao.delete(device)

    /**
     * Unlike insert, a null pid is passed on to the DAO rather than skipped.
     */
    override suspend fun updatePid(address: String, pid: String?) =
        quantumDeviceDao.updatePid(address, pid?.lowercase())

    override suspend fun updateMid(address: String, mid: Int) =
        quantumDeviceDao.updateMid(address, mid)

    override suspend fun markViewed(address: String) = quantumDeviceDao.updateViewed(address, true)

    override fun selectAll(): Flow<List<QuantumDevice>> = quantumDeviceDao.selectAll()

    override suspend fun selectByAddress(address: String): QuantumDevice? =
        quantumDeviceDao.selectByAddress(address)

    override suspend fun updateMac(address: String, mac: String) =
        quantumDeviceDao.updateMac(address, mac)

    override fun selectPidByAddress(address: String): Flow<String?> =
        quantumDeviceDao.selectPidByAddress(address)
}
