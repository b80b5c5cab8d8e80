/*
 * Field-free Message singleton; as a data object it prints its own name from toString.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object BatteryInfoMessage : Message
