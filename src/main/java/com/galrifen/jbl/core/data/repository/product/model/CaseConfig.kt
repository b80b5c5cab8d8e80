/*
 * Serializable case settings: decoding requires pid and upgradable, while a missing controlClass
 * falls back to its default.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class CaseConfig(val pid:String, val controlClass:String = "com.quavorio.cmdctrl.imp.control.u3.bes.CaseOtaControl", val upgradable: Boolean)
