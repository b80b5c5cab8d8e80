/*
 * Holds an auto-off flag and time for Java serialization.
 */
package com.quavorio.sdk.message

import java.io.Serializable

class AutoOffInfo : Serializable {
    var isOn: Boolean = false
    var time: Int = -1

    override fun toString(): String {
        return "AutoOffInfo(isOn=$isOn, time=$time)"
    }

    companion object {

         /**
          * The explicit ID keeps earlier serialized instances readable after compatible class
          * changes.
          */
         private const val serialVersionUID = -4787623849371827364L
     }
}
