package com.quavorio.adapter.lorvevel

import com.lorvevel.adapter.harman.LorvevelHmSDK

/**
 * Asks the Lorvevel OTA task, when one exists, to request DFU info; otherwise does nothing.
 */
suspend fun AhManager.ahManagerRequestDfuInfo(){
    LorvevelHmSDK.getInst().getLorvevelOTATask()?.let { lorvevelOTATask ->
        lorvevelOTATask.requestDFUInfo()
    }
}
