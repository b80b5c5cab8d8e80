// Stands in for Firebase Remote Config's settings (com.google.firebase:firebase-config), which no
// registry here serves. The stand-in has no settings to carry.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun build() = FirebaseRemoteConfigSettings()
    }
}
