/*
 * Extension rules that classify a Product by platform, connection type, earphone type, product id
 * or exact name, and that derive per-product values such as the low-battery threshold. Matching a
 * device name to a product first normalizes both names with shortName, then runs a
 * case-insensitive substring test.
 */
package com.galrifen.jbl.core.data.api.product

import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.datasource.model.product.ConnectType
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.datasource.model.product.ProductPlatform
import com.galrifen.jbl.core.data.datasource.model.product.ProductType

/**
 * 处理 Quantum 产品规则
 */

fun Product.isLorvevel(): Boolean {
    return connectConfig.platform == ProductPlatform.Lorvevel
}

fun Product.isHMProtocolBTDevice(): Boolean {
    return connectConfig.platform == ProductPlatform.Bes &&
            connectConfig.connectType == ConnectType.BT
}

fun Product.isBleDevice(deviceName: String): Boolean {
    // Non-BLE products return false without looking at the name.
    if(this.connectConfig.connectType != ConnectType.BLE) {
        return false
    }

    val deviceShortName = deviceName.shortName()
    val productShortName = this.name.shortName()
    // Example: device "JBL Quantum TWS Air" becomes "QuantumTWSAir" and contains the product's
    // "QuantumTWS", so the result is true.
    if(deviceShortName.contains(productShortName, true)) {
        return true
    }

    // Nicknames get the same normalization, so any alias found inside the device name also counts
    // as a match.
    for(name in nickNames) {
        if(deviceShortName.contains(name.shortName(), true)) {
            return true
        }
    }

    return false
}

fun Product.isQuantumWirelessMic(): Boolean {
    return pid == "20ed"
}

fun Product.isQuantum360Series(): Boolean {
    // Uses exact, case-sensitive string membership on pid, so "2089" matches but "2089 " or "20A3"
    // does not.
    return "2113,20ac,20a6,2145".split(",").contains(this.pid)
}

fun Product.isQuantum910Series(): Boolean {
    return "2089,20a3,209e,2149".split(",").contains(this.pid)
}

fun Product.isTwsSeries(): Boolean {
    return "207d,20bd,207e".split(",").contains(this.pid)
}

fun Product.isQuantum650Series(): Boolean {
    val family = "JBL Quantum650,JBL Quantum650X,JBL Quantum520"
    // Compares against the full product name exactly, not against its shortName form.
    return family.split(",").contains(this.name)
}

fun Product.isQuantum950Series(): Boolean {
    val family = "JBL Quantum950,JBL Quantum950X"
    return family.split(",").contains(this.name)
}

// Headband
fun Product.isHeadBand(): Boolean {
    return this.earphoneType == EarphoneType.Headband
}

// TWS
fun Product.isTws(): Boolean {
    return this.earphoneType == EarphoneType.Tws
}

// 无线办公耳机
fun Product.isWireless(): Boolean {
    return this.earphoneType == EarphoneType.Wireless
}

fun Product.isSupportMax4h(): Boolean {
    return this.earphoneType == EarphoneType.Headband
}

fun Product.isSupportByConfig(supportName: String): Boolean {
    return this.supportedFeatures.any { it.name == supportName }
}

fun Product.lowBatteryThreshold(): Int {
    // Example: pid "2089" gives 10, pid "207d" gives 20, and any other product gives 15; the two
    // pid lists share no entry, so the branch order does not change the result.
    return when {
        isQuantum910Series() -> {
            PERCENT_LOW_BATTERY_QUANTUM_910
        }
        isTwsSeries() -> {
            PERCENT_LOW_BATTERY_QUANTUM_TWS
        }
        else -> {
            PERCENT_LOW_BATTERY_QUANTUM_OTHERS
        }
    }
}

fun Product.isSupportCard(cardName: String): Boolean {

    return this.cards.any { it.name == cardName }

}

fun Product.isPidCnType(devicePid: String): Boolean {
    // The product's own pid is checked first; otherwise the first otherIds entry with that pid
    // decides, and no matching entry yields false.
    if (pid == devicePid) {
        return productType == ProductType.Cn
    } else if (otherIds != null) {
        return otherIds?.firstOrNull { it.pid == devicePid }?.productType == ProductType.Cn
    }

    return false
}

fun String.shortName(): String {
    // The replacements are case-sensitive and run in order. Example: "JBL Quantum 350 Wireless"
    // becomes "JBLQuantum350Wireless", then "Quantum350Wireless", then "Quantum350".
    return this.trim()
        .replace(" ", "")
        .replace("JBL", "")
        .replace("+", "")
        .replace("CN", "")
        .replace("-", "")
        .replace("LE", "")
        .replace("Wireless", "")
}

/**
 * Low-battery percentages returned by lowBatteryThreshold.
 */
const val PERCENT_LOW_BATTERY_QUANTUM_OTHERS = 15
const val PERCENT_LOW_BATTERY_QUANTUM_910 = 10
const val PERCENT_LOW_BATTERY_QUANTUM_TWS = 20
