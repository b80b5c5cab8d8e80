/*
 * Builds the app's single navigation graph and wires every feature screen's callbacks to
 * navigation calls or to Android intents. Each screen is registered through its feature's
 * graph-builder function. The lambdas given to that function call the matching navigate function
 * on the shared controller, call navigateUp for back, or start work outside the graph through the
 * current Context. Transitions come from a composition local, except between the products and
 * settings tabs, which switch instantly. After the NavHost is composed, a bottom-sheet host is
 * added when the controller holds a BottomSheetNavigator.
 */
package com.ralteto.quantum.ui.navigation

import android.os.Build
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.Navigator
import androidx.navigation.compose.NavHost
import androidx.navigation.navOptions
import com.ralteto.quantum.api.context.findActivity
import com.ralteto.quantum.api.context.openAlexaApp
import com.ralteto.quantum.api.context.openGoogleVoiceAssistant
import com.ralteto.quantum.api.context.openXiaoweiApp
import com.ralteto.quantum.ui.main.QuantumAppState
import com.galrifen.jbl.core.data.repository.legal.LegalType
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.LocalNavHostTransitions
import com.galrifen.jbl.core.ui.api.context.showAppSettingsPage
import com.galrifen.jbl.core.ui.api.context.openBluetoothBelow13
import com.galrifen.jbl.core.ui.api.context.openBluetoothOn13OrAbove
import com.galrifen.jbl.core.ui.api.context.openBrowser
import com.galrifen.jbl.core.ui.api.context.showLocationPage
import com.galrifen.jbl.core.ui.navigation.BottomSheetHost
import com.galrifen.jbl.core.ui.navigation.BottomSheetNavigator
import com.galrifen.jbl.feature.account.navigation.SignIn
import com.galrifen.jbl.feature.account.navigation.accountScreen
import com.galrifen.jbl.feature.account.navigation.navigateToAccount
import com.galrifen.jbl.feature.account.navigation.navigateToSignIn
import com.galrifen.jbl.feature.account.navigation.signInScreen
import com.galrifen.jbl.feature.asc.navigation.ancSettingsScreen
import com.galrifen.jbl.feature.asc.navigation.navigateToAncSettings
import com.galrifen.jbl.feature.autopoweroff.navigation.autoPowerOffSettingScreen
import com.galrifen.jbl.feature.autopoweroff.navigation.navigateToAutoPowerOffSetting
import com.galrifen.jbl.feature.cardordering.navigation.featureReOrderSettingScreen
import com.galrifen.jbl.feature.cardordering.navigation.navigateToFeatureReOrderSetting
import com.galrifen.jbl.feature.checkmybestfit.navigation.checkMyBestFitScreen
import com.galrifen.jbl.feature.dashboard.navigation.dashboardScreen
import com.galrifen.jbl.feature.dashboard.navigation.navigateToDashboard
import com.galrifen.jbl.feature.donglepairing.navigation.dongleParingScreen
import com.galrifen.jbl.feature.equalizer.navigation.equalizerScreen
import com.galrifen.jbl.feature.equalizer.navigation.navigateToEqualizer
import com.galrifen.jbl.feature.feedback.navigation.feedbackScreen
import com.galrifen.jbl.feature.feedback.navigation.navigateToFeedback
import com.galrifen.jbl.feature.findmybuds.navigation.findMyBudsScreen
import com.galrifen.jbl.feature.findmybuds.navigation.navigationToFindMyBuds
import com.galrifen.jbl.feature.gesture.navigation.gestureScreen
import com.galrifen.jbl.feature.gesture.navigation.navigateToGesture
import com.galrifen.jbl.feature.language.navigation.languageScreen
import com.galrifen.jbl.feature.language.navigation.navigateToLanguage
import com.galrifen.jbl.feature.legal.activity.EulaActivity
import com.galrifen.jbl.feature.legal.navigation.legalScreen
import com.galrifen.jbl.feature.legal.navigation.navigateToOpenSource
import com.galrifen.jbl.feature.legal.navigation.navigateToLegal
import com.galrifen.jbl.feature.legal.navigation.openSourceScreen
import com.galrifen.jbl.feature.lighting.navigation.lightingScreen
import com.galrifen.jbl.feature.lighting.navigation.navigateToLighting
import com.galrifen.jbl.feature.manualpairing.navigation.manualPairingScreen
import com.galrifen.jbl.feature.ota.navigation.headphoneOtaScreen
import com.galrifen.jbl.feature.ota.navigation.navigateToHeadphoneOta
import com.galrifen.jbl.feature.powersaving.navigation.navigationToPowerSaving
import com.galrifen.jbl.feature.powersaving.navigation.powerSavingScreen
import com.galrifen.jbl.feature.product.navigation.Products
import com.galrifen.jbl.feature.product.navigation.productsScreen
import com.galrifen.jbl.feature.search.navigation.connectionGuideScreen
import com.galrifen.jbl.feature.search.navigation.manualPairingSearchScreen
import com.galrifen.jbl.feature.search.navigation.navigationToManualPairingSearch
import com.galrifen.jbl.feature.search.navigation.navigationToConnectionGuide
import com.galrifen.jbl.feature.search.navigation.navigateToQuantumSearch
import com.galrifen.jbl.feature.search.navigation.quantumSearch
import com.galrifen.jbl.feature.settings.navigation.Settings
import com.galrifen.jbl.feature.settings.navigation.settingsScreen
import com.galrifen.jbl.feature.smartaudiogaming.navigation.smartAudioGamingSwitching
import com.galrifen.jbl.feature.smartaudiogaming.navigation.navigateToSmartAudioGamingSwitching
import com.galrifen.jbl.feature.donglepairing.navigation.navigateToDongleParing
import com.galrifen.jbl.feature.checkmybestfit.navigation.navigateToCheckMyBestFit
import com.galrifen.jbl.feature.support.navigation.deviceUsageSummaryScreen
import com.galrifen.jbl.feature.support.navigation.navigateToSupport
import com.galrifen.jbl.feature.support.navigation.navigateToDeviceUsage
import com.galrifen.jbl.feature.support.navigation.supportScreen
import com.galrifen.jbl.feature.testing.navigation.navigateToTesting
import com.galrifen.jbl.feature.testing.navigation.testingScreen
import com.galrifen.jbl.feature.userprofile.navigation.navigateToUserProfileMerge
import com.galrifen.jbl.feature.userprofile.navigation.navigateToProfileList
import com.galrifen.jbl.feature.userprofile.navigation.profileListScreen
import com.galrifen.jbl.feature.userprofile.navigation.userProfileMergeScreen
import com.galrifen.jbl.feature.voiceassistant.navigation.assistantSettingScreen
import com.galrifen.jbl.feature.voiceassistant.navigation.navigateToAssistantSetting
import com.galrifen.jbl.feature.voiceprompts.navigation.navigateToVoicePrompts
import com.galrifen.jbl.feature.voiceprompts.navigation.voicePromptsScreen
import com.galrifen.jbl.feature.web.navigation.navigateToWebView
import com.galrifen.jbl.feature.web.navigation.webViewScreen
import timber.log.Timber

private val logger get() = Timber.tag("QuantumNavHost")

/**
 * Hosts the whole graph, starting on the products list unless the caller passes another start
 * destination. Every callback below closes over the same navController and context read at the
 * top, so they always act on the controller owned by appState.
 */
@Composable
fun QuantumNavHost(
    appState: QuantumAppState,
    modifier: Modifier = Modifier,
    startDestination: Any = Products,
) {
    // Feature screens never receive this controller directly, except the voice prompts screen.
    // They receive lambdas instead, so all routing decisions stay in this function.
    val navController = appState.navController
    // Used for work that leaves the graph: system settings pages, external apps, the browser and
    // EulaActivity.
    val context = LocalContext.current
    // Supplies the default animations. The NavHost lambdas below call these unless isSwitchingTab
    // matches.
    val transitions = LocalNavHostTransitions.current

    // Each transition lambda runs with the AnimatedContentTransitionScope of the change as
    // receiver, and passes it on as this. The tab check is made first in all four lambdas, so
    // forward and back (pop) moves between the two tabs both skip animation.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        enterTransition = {
            if (isSwitchingTab()) EnterTransition.None else transitions.enterTransition(this)
        },
        exitTransition = {
            if (isSwitchingTab()) ExitTransition.None else transitions.exitTransition(this)
        },
        popEnterTransition = {
            if (isSwitchingTab()) EnterTransition.None else transitions.popEnterTransition(
                this
            )
        },
        popExitTransition = {
            if (isSwitchingTab()) ExitTransition.None else transitions.popExitTransition(this)
        },
    ) {
        // Registered with no callbacks. It is the shared target of every navigateToWebView call in
        // this graph.
        webViewScreen()
        // Back on this top-level screen sends the task to the background instead of popping, so
        // the app keeps running. Both the app Bluetooth and app location callbacks open the same
        // app settings page. A profile click with a null address does nothing.
        productsScreen(
            onBackClick = { context.findActivity().moveTaskToBack(false) },
            onProductClick = { navController.navigateToDashboard(it) },
            onShowAppBluetoothSettingsPage = { context.showAppSettingsPage() },
            onShowAppLocationSettingsPage = { context.showAppSettingsPage() },
            onShowSystemBluetoothSettingsPage = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Build.VERSION_CODES.TIRAMISU is API 33 (Android 13), so devices at 33 or
                    // above take this branch.
                    context.openBluetoothOn13OrAbove()
                } else {
                    // Devices below API 33 open Bluetooth settings through the older path.
                    context.openBluetoothBelow13()
                }
            },
            onShowSystemLocationSettingsPage = { context.showLocationPage() },
            onAddClick = { navController.navigateToQuantumSearch() },
            onBannerClick = { url, title ->
                navController.navigateToWebView(url, title, false)
            },
            onConnectionGuideClick = {
                navController.navigationToConnectionGuide(null)
            },
            onUserProfileClick = { it?.let { address -> navController.navigateToProfileList(address) } },
        )

        // The second tab. Like products, its back action moves the task to the background. A click
        // on the version entry opens the testing screen.
        settingsScreen(
            onBackClick = { context.findActivity().moveTaskToBack(false) },
            onLanguageClicked = { navController.navigateToLanguage() },
            onLegalClicked = { navController.navigateToLegal() },
            onVersionClicked = { navController.navigateToTesting() },
            onAccountClicked = { navController.navigateToAccount() },
            onSignInClicked = { navController.navigateToSignIn() },
            onFeedbackClicked = { navController.navigateToFeedback() },
            onSupportClick = { url, title ->
                navController.navigateToWebView(url, title, false)
            },
            onUserProfileClick = { navController.navigateToProfileList(it) },
        )

        // The trailing lambda is the screen's only callback and acts as back.
        languageScreen {
            navController.navigateUp()
        }

        // The EULA opens as its own Activity started from context, so it is not placed on this
        // controller's back stack. The ICP link calls navigateToWebView with only two arguments,
        // where the banner and support links pass false as a third.
        legalScreen(
            onBackClick = { navController.navigateUp() },
            onEulaClicked = { eulaVersionId ->
                context.startActivity(EulaActivity.getIntent(context, eulaVersionId))
            },
            onOpenSourceClicked = { navController.navigateToOpenSource() },
            onIcpClicked = { url, title -> navController.navigateToWebView(url, title) },
        )

        // Trailing lambda is the back action.
        openSourceScreen {
            navController.navigateUp()
        }

        // Reached only from the version entry on settings.
        testingScreen {
            navController.navigateUp()
        }

        // Each device feature card forwards the argument it receives unchanged to that feature's
        // navigate call. Gesture and smart audio gaming take two values, mac plus earbuds or mode.
        // Back pops to whatever screen opened the dashboard.
        dashboardScreen(
            onBackClick = { navController.navigateUp() },
            onVoicePromptsClick = { navController.navigateToVoicePrompts(it) },
            onDonglePairingClick = { navController.navigateToDongleParing(it) },
            onGestureClick = { mac, earbuds ->
                navController.navigateToGesture(
                    mac,
                    earbuds
                )
            },
            onEqualizerClick = { navController.navigateToEqualizer(it) },
            onSupportClick = { navController.navigateToSupport(it) },
            onCheckMyBestFitClick = { navController.navigateToCheckMyBestFit(it) },
            onFindMyBudsClick = { navController.navigationToFindMyBuds(it) },
            onPowerSavingClick = { navController.navigationToPowerSaving(it) },
            onCardReOrderClick = { navController.navigateToFeatureReOrderSetting(it) },
            onLightingCardClick = { navController.navigateToLighting(it) },
            onManualPairingClick = { navController.navigationToManualPairingSearch(it) },
            onCustomizeAncClick = { navController.navigateToAncSettings(it) },
            onVoiceAssistantCardClick = { navController.navigateToAssistantSetting(it) },
            onSmartAudioGamingSwitchingClick = { mac, mode ->
                navController.navigateToSmartAudioGamingSwitching(mac, mode)
            },
            onUserProfileClick = { navController.navigateToProfileList(it) },
        )

        // This is the only screen given the controller itself, so it can navigate without going
        // through a callback here.
        voicePromptsScreen(
            navController = navController,
            onBackClick = { navController.navigateUp() },
        )

        // Trailing back only.
        dongleParingScreen(
            onBackClick = { navController.navigateUp() }
        )

        // The last two parameters of gestureToVoiceAssistant are ignored. Only mac is passed on,
        // with allowToGesturePage = false and fromGesture = true. The assistant screen below makes
        // the reverse call with fromVoiceAssistant = true, so each side tells the other where it
        // was opened from.
        gestureScreen(
            onBackClick = { navController.navigateUp() },
            gestureToVoiceAssistant = { mac, _, _ ->
                navController.navigateToAssistantSetting(mac, allowToGesturePage = false, fromGesture = true)
            },
        )

        equalizerScreen(
            onBackClick = { navController.navigateUp() },
        )

        // The update click passes both the device address and localOtaCycles to the OTA screen.
        // The quick start guide and FAQ both open in the in-app web view.
        supportScreen(
            onBackClick = { navController.navigateUp() },
            onDeviceUsageClick = { navController.navigateToDeviceUsage(it) },
            onClickAutoPowerOff = { navController.navigateToAutoPowerOffSetting(it) },
            onClickQsg = { qsgUrl, titleName ->
                navController.navigateToWebView(
                    qsgUrl,
                    titleName
                )
            },
            onClickFaq = { url, title -> navController.navigateToWebView(url, title) },
            onUpdateClick = { address, localOtaCycles ->
                navController.navigateToHeadphoneOta(address, localOtaCycles)
            },
        )

        // Trailing back only.
        checkMyBestFitScreen {
            navController.navigateUp()
        }

        // Trailing back only.
        findMyBudsScreen {
            navController.navigateUp()
        }

        // Trailing back only.
        powerSavingScreen {
            navController.navigateUp()
        }

        // Reached from the support screen's auto power off entry.
        autoPowerOffSettingScreen {
            navController.navigateUp()
        }

        // Reached from the dashboard with mac and mode.
        smartAudioGamingSwitching {
            navController.navigateUp()
        }

        // The pairing guide and quick start guide callbacks open the same web view with the same
        // arguments. The connection guide gets the pid chosen here, while the products screen
        // opens it with null.
        quantumSearch(
            onBackClick = { navController.navigateUp() },
            onPairingQsgClick = { qsgUrl, title ->
                navController.navigateToWebView(qsgUrl, title, false)
            },
            onQsgClick = { qsgUrl, title ->
                navController.navigateToWebView(qsgUrl, title, false)
            },
            onConnectionGuideClick = { pid ->
                navController.navigationToConnectionGuide(pid)
            }
        )
        // Trailing back only.
        featureReOrderSettingScreen {
            navController.navigateUp()
        }
        // Trailing back only.
        lightingScreen {
            navController.navigateUp()
        }
        // Trailing back only.
        manualPairingScreen {
            navController.navigateUp()
        }
        // Reached from the dashboard card, which passes its argument through.
        manualPairingSearchScreen(
            onBackClick = { navController.navigateUp() },
            onPairingQsgClick = { qsgUrl, title -> navController.navigateToWebView(qsgUrl, title, false) },
        )
        // The pop callbacks use popBackStack with inclusive = false. Entries above the target are
        // removed and the target stays on top. Dashboard(it) must match an entry already on the
        // stack; if none matches, nothing is popped and the false result is ignored.
        headphoneOtaScreen(
            onBackClick = { navController.navigateUp() },
            onPopToDashboard = { navController.popBackStack(Dashboard(it), false) },
            onPopToProducts = {
                navController.popBackStack(Products, false)
            }
        )
        // Trailing back only.
        ancSettingsScreen {
            navController.navigateUp()
        }
        // Each assistant callback launches the matching external app through context instead of a
        // graph destination.
        assistantSettingScreen(
            onBackClick = { navController.navigateUp() },
            onVoiceAssistantTapAndHold = { mac, earbuds ->
                navController.navigateToGesture(mac, earbuds, fromVoiceAssistant = true)
            },
            onXiaoweiShown = { context.openXiaoweiApp() },
            onGvaShown = { context.openGoogleVoiceAssistant() },
            onAlexaShown = { context.openAlexaApp() }
        )
        // The account link opens a fixed login page in the web view. A required merge goes to the
        // profile merge screen, the same target that the profile list uses.
        accountScreen(
            onBackClick = { navController.navigateUp() },
            onAccountClick = { navController.navigateToWebView("https://account.vendor.example/login") },
            onMergeRequired = { navController.navigateToUserProfileMerge(it) }
        )
        // After login, popUpTo(SignIn) with inclusive = true removes the sign-in entry while
        // opening account, so back from account skips sign-in. The terms and privacy callbacks
        // ignore their argument and always open EulaActivity with a fixed LegalType.
        signInScreen(
            onBackClick = { navController.navigateUp() },
            onLogged = { navController.navigateToAccount(navOptions { popUpTo(SignIn) { inclusive = true } }) },
            onTermsConditionsClick = { _ -> context.startActivity(EulaActivity.getIntent(context, LegalType.Eula)) },
            onPrivacyPolicyClick = { _ -> context.startActivity(EulaActivity.getIntent(context, LegalType.PrivacyStatement)) }
        )
        // Trailing back only.
        feedbackScreen {
            navController.navigateUp()
        }

        // Reached from support with the argument it passes.
        deviceUsageSummaryScreen {
            navController.navigateUp()
        }

        // Unlike the other links, the download link leaves the app through the external browser.
        connectionGuideScreen(
            onBackPress = { navController.navigateUp() },
            onQsgClick = { qsgUrl, titleName ->
                navController.navigateToWebView(qsgUrl, titleName, false)
            },
            onDownLoadClick = { url -> context.openBrowser(url) }
        )

        // The login click opens sign-in. A successful login there then replaces sign-in with the
        // account screen.
        profileListScreen(
            onBackClick = { navController.navigateUp() },
            onLoginClick = { navController.navigateToSignIn() },
            onMergeRequired = { navController.navigateToUserProfileMerge(it) }
        )

        // Trailing back only.
        userProfileMergeScreen {
            navController.navigateUp()
        }
    }

    // The navigator is looked up by the name "bottomSheet". If the result is not a
    // BottomSheetNavigator, the function returns here and no bottom sheets are hosted.
    val bottomSheetNavigator =
        navController.navigatorProvider.getNavigator<Navigator<*>>("bottomSheet") as? BottomSheetNavigator
            ?: return

    // Composed after the NavHost so sheets render for destinations that use this navigator.
    BottomSheetHost(bottomSheetNavigator)
}

// Switching between the products and settings tabs runs without a transition animation.
private fun AnimatedContentTransitionScope<NavBackStackEntry>.isSwitchingTab(): Boolean {
    // Both directions are checked by route type. Products to Settings or Settings to Products
    // returns true. Any other pair, such as Settings to Language or Products to Dashboard, returns
    // false and uses the default transitions.
    return (initialState.destination.hasRoute<Products>() && targetState.destination.hasRoute<Settings>())
            || (initialState.destination.hasRoute<Settings>() && targetState.destination.hasRoute<Products>())
}
