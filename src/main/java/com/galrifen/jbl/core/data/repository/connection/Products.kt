/*
 * Extension helpers that classify a Product by connection platform and type, earphone type, fixed
 * pid lists, configured features or cards, and by matching a scanned device name. Name matching
 * normalizes both sides with shortName before a case-insensitive containment check.
 */
package com.galrifen.jbl.core.data.repository.connection

import com.galrifen.jbl.core.data.repository.product.model.ConnectType
import com.galrifen.jbl.core.data.repository.product.model.EarphoneType
import com.galrifen.jbl.core.data.repository.product.model.Product
import com.galrifen.jbl.core.data.repository.product.model.ProductPlatform
import com.galrifen.jbl.core.data.repository.product.model.ProductType

/**
 * Removes spaces, then the substrings JBL, +, CN, - and LE anywhere in the text; these removals
 * are case-sensitive. For example, "JBL+whai xoho-le" becomes "whaixohole" because lowercase "le"
 * survives, and "JBL whai xoho" becomes "whaixoho".
 */
fun String.shortName(): String {
    return trim().replace(" ", "")
        .replace("JBL", "")
        .replace("+", "")
        .replace("CN", "")
        .replace("-", "")
        .replace("LE", "")
}

fun Product.isLorvevel(): Boolean {
    return connectConfig.platform == ProductPlatform.Lorvevel

}

fun Product.isHMProtocolBTDevice(): Boolean {
    return connectConfig.platform == ProductPlatform.Bes
            && connectConfig.connectType == ConnectType.BT
}

/**
 * Only BLE products can match. With the example names above, "whaixohole" contains "whaixoho", so
 * the result is true. Nicknames are tried only after the main name fails.
 */
fun Product.isBleDevice(deviceName: String): Boolean {
    return if (connectConfig.connectType == ConnectType.BLE) {
        val sn = deviceName.shortName() // eg. JBL+whai xoho-le

        val name = this.name.shortName() // eg. JBL whai xoho
        if (sn.contains(name, ignoreCase = true)) return true

        for (other in this.nickNames) {
            if (sn.contains(other.shortName(), ignoreCase = true)) return true
        }
        false
    } else {
        false
    }
}

fun Product.isQuantumWirelessMic(): Boolean {
    return pid == "20ed"
}

fun Product.isQuantum360Serial(): Boolean {
    return pid in listOf("2113", "20ac", "20a6", "2145")
}

fun Product.isQuantum910Serial(): Boolean {
    return pid in listOf("2089", "20a3", "209e", "2149")
}


fun Product.isHeadBand(): Boolean{
    return earphoneType == EarphoneType.Headband
}

fun Product.isTws(): Boolean{
    return earphoneType == EarphoneType.Tws
}

fun Product.isWireless(): Boolean{
    return earphoneType == EarphoneType.Wireless
}

/**
 * Gives the same result as isHeadBand.
 */
fun Product.isSupportMax4h(): Boolean {
    return earphoneType == EarphoneType.Headband
}

fun Product.isSupportByConfig(supportName: String): Boolean{
    return supportedFeatures.any { it.name == supportName }
}

fun Product.isSupportCard(cardName: String): Boolean{
    return cards.any { it.name == cardName }
}

/**
 * Checks the main pid first and otherIds only if it differs. A null otherIds or an unmatched pid
 * yields false.
 */
fun Product.isPidCnType(devicePid: String): Boolean{
    return if(this.pid == devicePid){
        this.productType == ProductType.Cn
    }else{
        this.otherIds?.find { it.pid == devicePid }?.productType == ProductType.Cn
    }
}
