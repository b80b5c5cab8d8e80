/*
 * Parcelable result that is either a concrete integer level or a marker that no level is
 * supported. Each variant writes and reads its own parcel form through its own CREATOR.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import android.os.Parcel
import android.os.Parcelable

sealed interface Level : Parcelable {

    data class Data(val level: Int) : Level {
        /**
         * The named companion CREATOR becomes the static field that Android's parcel unmarshalling
         * looks up. It reads back the single int that writeToParcel wrote.
         */
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(level)
        }
    }

    data object NotSupported : Level {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NotSupported> {
            override fun createFromParcel(parcel: Parcel): NotSupported {
                // Consumes the placeholder int written by writeToParcel so the parcel read
                // position stays aligned, then returns the singleton.
                parcel.readInt()
                return NotSupported
            }

            override fun newArray(size: Int): Array<NotSupported?> {
                return arrayOfNulls(size)
            }
        }
    }

}
