/*
 * Android Context helpers that find the hosting Activity and open specific third-party apps. Each
 * open function checks whether a package is present, then launches it through its launcher
 * activity or a VIEW link. When the package is missing or a step fails, it falls back to a store
 * page opened by URL. Errors are caught with runCatching and logged under a Timber tag.
 */
package com.ralteto.quantum.api.context

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import timber.log.Timber

/**
 * Declared as a getter, so the tag is applied again on each log call.
 */
private val logger: Timber.Tree
    get() = Timber.tag("Contexts")

/**
 * Unwraps ContextWrapper layers recursively until it reaches an Activity; any other context throws
 * IllegalStateException.
 */
tailrec fun Context.findActivity(): Activity {
    when (this) {
        is Activity -> return this
        is ContextWrapper -> return baseContext.findActivity()
        else -> error("Permissions should be called in the context of an Activity")
    }
}

/**
 * Opens the store listing for packageName in whatever app handles the URL, through ACTION_VIEW.
 */
private fun Context.showInPlayStore(packageName: String) {
    val playStoreIntent = Intent(Intent.ACTION_VIEW)
    playStoreIntent.data =
        Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
    this.startActivity(playStoreIntent)
}

private const val APP_XIAOWEI = "com.tencent.xw"
fun Context.openXiaoweiApp() {
    // When the scheme check fails, sends ACTION_VIEW for a download page URL instead of using the
    // store helper.
    if (isXiaoweiInstalled()) {
        openApp(APP_XIAOWEI)
    } else {
        val playStoreIntent = Intent(Intent.ACTION_VIEW)
        playStoreIntent.data =
            Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=$APP_XIAOWEI")
        this.startActivity(playStoreIntent)
    }
}

/**
 * Counts as installed when any activity resolves the custom scheme URI built below.
 */
private fun Context.isXiaoweiInstalled(): Boolean {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        data = Uri.parse("xiaoweiapp://")
    }

    val list: List<ResolveInfo> =
        packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
    return list.isNotEmpty()
}

private fun Context.openApp(packageName: String) {
    // Any exception in the lookup or the launch, including NameNotFoundException for a missing
    // package, falls back to the store page.
    runCatching {
        val applicationInfo = packageManager.getPackageInfo(packageName, 0)

        val intent = Intent(Intent.ACTION_MAIN, null)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setPackage(applicationInfo.packageName)

        val resolveInfoList = packageManager.queryIntentActivities(intent, 0)

        // Launches by an explicit component built from the first resolved launcher activity.
        resolveInfoList.iterator().next()?.let { ri ->
            val packageName = ri.activityInfo.packageName
            val className = ri.activityInfo.name

            val launchIntent = Intent(Intent.ACTION_MAIN)
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            val cn = ComponentName(packageName, className)
            launchIntent.component = cn
            startActivity(launchIntent)
        } ?: run {
            logger.d("showSpotifyStroe, ri == null. packageName: $packageName")
            showInPlayStore(packageName)
        }
    }.onFailure {
        logger.e(it, "openApp($packageName)")
        showInPlayStore(packageName)
    }
}

private const val APP_ALEXA = "com.amazon.dee.app"
fun Context.openAlexaApp() {
    logger.d("openAlexaApp")
    // Installed here means getApplicationInfo succeeded; the launch then goes through openApp.
    if (isAppInstalled(APP_ALEXA)) {
        logger.d("openAlexaApp: open")
        openApp(APP_ALEXA)
    } else {
        // Not installed according to isAppInstalled: getPackageInfo either throws, which leads to
        // the store fallback, or succeeds, in which case a web settings page opens.
        runCatching {
            if (packageManager.getPackageInfo(APP_ALEXA, 0) != null) {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data =
                    Uri.parse("https://alexa.amazon.com/?fragment=v2/device-settings")
                startActivity(browserIntent)
            }
        }.onFailure { logger.e(it, "Failed to openAlexaApp") }
            .getOrElse {
                showInPlayStore(APP_ALEXA)
            }
    }
}

private const val APP_GOOGLE_ASSISTANT1 = "com.google.android.apps.googleassistant"
private const val APP_GOOGLE_ASSISTANT2 = "com.google.android.apps.assistant"
private const val GOOGLE_ASSISTANT_APP_LINK = "https://search.app.goo.gl/?link=https%3A%2F%2Fassistant.google.com&apn=com.google.android.googlequicksearchbox&amv=301108870&al=googleapp%3A//deeplink/%3Fdata%3DEjsKBgiPkLSPARIDCL8FGhISEAgJEgzqxZ2_BgbC2JvpBgAiGAoWaHR0cHM6Ly93d3cuZ29vZ2xlLmNvbQ"
fun Context.openGoogleVoiceAssistant() {
    logger.d("openGoogleVoiceAssistant")
    // Tries the two package names in order, and the first match wins.
    runCatching {
        val googleAssistant: String? =
            when {
                isAppInstalled(APP_GOOGLE_ASSISTANT1) -> APP_GOOGLE_ASSISTANT1
                isAppInstalled(APP_GOOGLE_ASSISTANT2) -> APP_GOOGLE_ASSISTANT2
                else -> null
            }

        if (googleAssistant != null) {
            // An installed package gets the app link URL below instead of a direct launch.
            if (packageManager.getPackageInfo(googleAssistant, 0) != null) {
                val browserIntent =
                    Intent(Intent.ACTION_VIEW)
                browserIntent.data =
                    Uri.parse(GOOGLE_ASSISTANT_APP_LINK)
                startActivity(browserIntent)
            }
        } else {
            // With neither package installed, starts an explicit activity; a failure there, such
            // as an unresolved activity, reaches the store fallback.
            val googleAssistantIntent = Intent()
            googleAssistantIntent.setClassName(
                "com.google.android.apps.assistant",
                "com.google.android.apps.assistant.go.main.VenomActivity"
            )
            startActivity(googleAssistantIntent)
        }
    }.onFailure {
        logger.e(it, "openGoogleVoiceAssistant")
    }.getOrElse {
        showInPlayStore("com.google.android.apps.assistant")
    }
}

private fun Context.isAppInstalled(packageName: String): Boolean {
    // Empty names throw IllegalArgumentException before the lookup.
    require(packageName.isNotEmpty())

    try {
        // MATCH_UNINSTALLED_PACKAGES also matches packages that were removed but kept their data,
        // so those count as installed.
        packageManager.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES)
        return true
    } catch (e: PackageManager.NameNotFoundException) {
        logger.e(e, "isAppInstalled")
    }
    return false
}
