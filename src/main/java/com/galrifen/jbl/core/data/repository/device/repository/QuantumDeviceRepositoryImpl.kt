/*
 * Wraps the quantum device DAO as a singleton repository and mostly forwards each call, adding two
 * rules of its own: insert skips an address that already has a row, and pid values are lowercased
 * before they are written. Reads come back either as one-shot suspend lookups or as Flows supplied
 * by the DAO.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.database.dao.QuantumDeviceDao
import com.galrifen.jbl.core.database.model.QuantumDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class QuantumDeviceRepositoryImpl @Inject constructor(private val quantumDeviceDao: QuantumDeviceDao) :
    QuantumDeviceRepository {

    /**
     * Looks up the address first, and any row found ends the call without writing, so a second
     * insert with a different name keeps the stored name.
     */
    override suspend fun insert(address: String, name: String) {
        val countByAddress = quantumDeviceDao.selectByAddress(address)
        if (countByAddress != null) return

        val quantumDevice = QuantumDevice(address, name)
        quantumDeviceDao.insert(quantumDevice = quantumDevice)
    }

    override suspend fun delete(device: QuantumDevice) {
        quantumDeviceDao.delete(quantumDevice = device)
    }

    /**
     * An input of "AB12" is written as "ab12"; Kotlin's lowercase() uses the root locale, so the
     * result does not depend on the device language.
     */
    override suspend fun updatePid(address: String, pid: String) {
        // Pid is stored lowercased.
        quantumDeviceDao.updatePid(address = address, pid = pid.lowercase())
    }

    override suspend fun updateMid(address: String, mid: Int) {
        quantumDeviceDao.updateMid(address = address, mid = mid)
    }

    /**
     * Only ever sets viewed to true; nothing here resets it.
     */
    override suspend fun markViewed(address: String) {
        quantumDeviceDao.updateViewed(address = address, viewed = true)
    }

    override fun selectAll(): Flow<List<QuantumDevice>> = quantumDeviceDao.selectAll()

    override suspend fun selectByAddress(address: String): QuantumDevice? =
        quantumDeviceDao.selectByAddress(address = address)

    override suspend fun updateBleAddress(address: String, bleAddress: String) {
        quantumDeviceDao.updateBleAddress(address = address, bleAddress = bleAddress)
    }

    override fun selectPidByAddress(address: String): Flow<String?> =
        quantumDeviceDao.selectPidByAddress(address = address)
}
