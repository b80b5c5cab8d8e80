/*
 * Registers the gesture screen under the type-safe Gesture route and navigates to it. A custom
 * NavType carries Earbuds as its integer code in route strings and as a Serializable in a Bundle.
 * gestureScreen's typeMap links Earbuds to that NavType so the Gesture route can be encoded and
 * decoded.
 */
package com.galrifen.jbl.feature.gesture.navigation

import android.os.Build
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.model.data.Earbuds
import com.galrifen.jbl.feature.gesture.screen.GestureScreen
import kotlin.reflect.typeOf

internal val earbudsType = object : NavType<Earbuds>(false) {
        // API 33 and later use the typed getSerializable; older versions need the deprecated
        // untyped call and a cast.
        override fun get(bundle: Bundle, key: String): Earbuds? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(key, Earbuds::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable(key) as Earbuds?
            }

        // A numeric code with no matching entry falls back to Left, e.g. "7" gives Left, while a
        // non-numeric string makes toInt throw.
        override fun parseValue(value: String): Earbuds {
            val intValue = value.toInt()
            return Earbuds.entries.find { it.code == intValue } ?: Earbuds.Left
        }

        override fun serializeAsValue(value: Earbuds) = value.code.toString()

        override fun put(bundle: Bundle, key: String, value: Earbuds) =
            bundle.putSerializable(key, value)
    }

fun NavController.navigateToGesture(
    address: String,
    earbuds: Earbuds = Earbuds.Left,
    fromVoiceAssistant: Boolean = false,
    navOptions: NavOptions? = null
) = navigate(Gesture(address, earbuds, fromVoiceAssistant), navOptions)

fun NavGraphBuilder.gestureScreen(onBackClick: () -> Unit, gestureToVoiceAssistant: (address: String, leftEarbuds: Boolean, fromVoiceAssistant: Boolean) -> Unit) = composable<Gesture>(
    typeMap = mapOf(typeOf<Earbuds>() to earbudsType)
) {
    GestureScreen(
        onBackClick = onBackClick,
        gestureToVoiceAssistant = gestureToVoiceAssistant
    )
}
