/*
 * Field-less singleton Message; being a data object, it prints its bare name.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetTotalPlaybackTime : Message
