/*
 * Serializable case settings: a product id, a control class name with a default, and an upgradable
 * flag.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class CaseConfig(
    val pid: String,
    val controlClass: String = "com.quavorio.cmdctrl.imp.control.u3.bes.CaseOtaControl",
    val upgradable: Boolean,
)
