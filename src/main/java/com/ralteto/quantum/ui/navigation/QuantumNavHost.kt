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
import com.galrifen.jbl.core.ui.api.context.openAppSettings
import com.galrifen.jbl.core.ui.api.context.openBluetoothBelow13
import com.galrifen.jbl.core.ui.api.context.openBluetoothOn13OrAbove
import com.galrifen.jbl.core.ui.api.context.openBrowser
import com.galrifen.jbl.core.ui.api.context.openLocationSettings
import com.galrifen.jbl.core.ui.api.context.openNotificationSettings
import com.galrifen.jbl.core.ui.navigation.BottomSheetHost
import com.galrifen.jbl.core.ui.navigation.BottomSheetNavigator
import com.galrifen.jbl.feature.account.navigation.SignIn
import com.galrifen.jbl.feature.account.navigation.accountScreen
import com.galrifen.jbl.feature.account.navigation.navigateToAccount
import com.galrifen.jbl.feature.account.navigation.navigateToSignIn
import com.galrifen.jbl.feature.account.navigation.signInScreen
import com.galrifen.jbl.feature.asc.navigation.ancSettingsScreen
import com.galrifen.jbl.feature.asc.navigation.navigateToNoiseCancellation
import com.galrifen.jbl.feature.autopoweroff.navigation.autoPowerOffSettingScreen
import com.galrifen.jbl.feature.autopoweroff.navigation.navigationToAutoPowerOff
import com.galrifen.jbl.feature.cardordering.navigation.featureReOrderSettingScreen
import com.galrifen.jbl.feature.cardordering.navigation.navigationToFeatureReOrder
import com.galrifen.jbl.feature.checkmybestfit.navigation.checkMyBestFitScreen
import com.galrifen.jbl.feature.dashboard.navigation.dashboardScreen
import com.galrifen.jbl.feature.dashboard.navigation.navigateToDashboard
import com.galrifen.jbl.feature.dashboard.navigation.switchProduct
import com.galrifen.jbl.feature.donglepairing.navigation.dongleParingScreen
import com.galrifen.jbl.feature.equalizer.navigation.equalizerScreen
import com.galrifen.jbl.feature.equalizer.navigation.navigateToAudioEqualizer
import com.galrifen.jbl.feature.feedback.navigation.feedbackScreen
import com.galrifen.jbl.feature.feedback.navigation.navigationToFeedback
import com.galrifen.jbl.feature.findmybuds.navigation.findMyBudsScreen
import com.galrifen.jbl.feature.findmybuds.navigation.navigationToFindMyBuds
import com.galrifen.jbl.feature.gesture.navigation.gestureScreen
import com.galrifen.jbl.feature.gesture.navigation.navigateToGesture
import com.galrifen.jbl.feature.language.navigation.languageScreen
import com.galrifen.jbl.feature.language.navigation.navigationToLanguage
import com.galrifen.jbl.feature.legal.activity.EulaActivity
import com.galrifen.jbl.feature.legal.navigation.legalScreen
import com.galrifen.jbl.feature.legal.navigation.navigateToOS
import com.galrifen.jbl.feature.legal.navigation.navigationToLegal
import com.galrifen.jbl.feature.legal.navigation.openSourceScreen
import com.galrifen.jbl.feature.lighting.navigation.lightingScreen
import com.galrifen.jbl.feature.lighting.navigation.navigationToLighting
import com.galrifen.jbl.feature.manualpairing.navigation.manualPairingScreen
import com.galrifen.jbl.feature.manualpairing.navigation.navigationToManualPairing
import com.galrifen.jbl.feature.ota.navigation.headphoneOtaScreen
import com.galrifen.jbl.feature.ota.navigation.navigationToOtaHeadphone
import com.galrifen.jbl.feature.powersaving.navigation.navigationToPowerSaving
import com.galrifen.jbl.feature.powersaving.navigation.powerSavingScreen
import com.galrifen.jbl.feature.product.navigation.Products
import com.galrifen.jbl.feature.product.navigation.productsScreen
import com.galrifen.jbl.feature.search.navigation.connectionGuideScreen
import com.galrifen.jbl.feature.search.navigation.navigationToConnectionGuide
import com.galrifen.jbl.feature.search.navigation.navigationToQuantumSearch
import com.galrifen.jbl.feature.search.navigation.quantumSearch
import com.galrifen.jbl.feature.settings.navigation.Settings
import com.galrifen.jbl.feature.settings.navigation.settingsScreen
import com.galrifen.jbl.feature.smartaudiogaming.navigation.smartAudioGamingSwitching
import com.galrifen.jbl.feature.support.navigation.deviceUsageSummaryScreen
import com.galrifen.jbl.feature.support.navigation.navigateToSupportScreen
import com.galrifen.jbl.feature.support.navigation.navigationToDeviceUsage
import com.galrifen.jbl.feature.support.navigation.supportScreen
import com.galrifen.jbl.feature.testing.navigation.navigationToTesting
import com.galrifen.jbl.feature.testing.navigation.testingScreen
import com.galrifen.jbl.feature.userprofile.navigation.navigationToUserProfileMerge
import com.galrifen.jbl.feature.userprofile.navigation.profileListScreen
import com.galrifen.jbl.feature.userprofile.navigation.userProfileMergeScreen
import com.galrifen.jbl.feature.voiceassistant.navigation.assistantSettingScreen
import com.galrifen.jbl.feature.voiceassistant.navigation.navigationToVoiceAssistant
import com.galrifen.jbl.feature.voiceprompts.navigation.navigateToVoicePrompts
import com.galrifen.jbl.feature.voiceprompts.navigation.navigationToVoicePrompts
import com.galrifen.jbl.feature.voiceprompts.navigation.voicePromptsScreen
import com.galrifen.jbl.feature.web.navigation.navigateToWebView
import com.galrifen.jbl.feature.web.navigation.webViewScreen
import timber.log.Timber

/**
 * Timber.tag applies only to the next log call, so the getter sets the tag again on every access.
 */
private val logger get() = Timber.tag("QuantumNavHost")

@Composable
fun QuantumNavHost(
    appState: QuantumAppState,
    modifier: Modifier = Modifier,
    startDestination: Any = Products,
) {
    val navController = appState.navController
    // The lambdas below capture this context to launch settings screens, activities and other apps
    // outside the nav graph.
    val context = LocalContext.current
    val transitions = LocalNavHostTransitions.current

    // Each of the four transition lambdas checks isSwitchingTab first. A tab switch therefore
    // skips animation on both forward navigation and back pops. Every other move uses the
    // transitions supplied by LocalNavHostTransitions.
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
        // Every destination that a callback below navigates to must be registered in this builder.
        // Navigating to a route missing from the graph throws.
        webViewScreen()
        productsScreen(
            onExitApp = { context.findActivity().moveTaskToBack(false) },
            onNavigateToDashboard = { navController.navigateToDashboard(it) },
            onNotificationRequestPermission = { context.openNotificationSettings() },
            onLocationRequestPermission = { context.openAppSettings() },
            requestBluetoothEnable = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.openBluetoothOn13OrAbove()
                } else {
                    context.openBluetoothBelow13()
                }
            },
            onRequestGpsEnable = { context.openLocationSettings() },
            onNavigateToSearch = { navController.navigationToQuantumSearch() },
            navigateToWebView = { url, title ->
                navController.navigateToWebView(url, title, false)
            },
            onQuickSetup = {
                navController.navigationToConnectionGuide(null)
            },
            navigationToAddDevice = { navController.navigationToManualPairing(it) },
        )

        settingsScreen(
            onExitApp = { context.findActivity().moveTaskToBack(false) },
            navigateToLanguage = { navController.navigationToLanguage() },
            navigateToLegal = { navController.navigationToLegal() },
            navigateToDeviceUsage = { navController.navigationToDeviceUsage() },
            navigateToPowerSaving = { navController.navigationToPowerSaving() },
            navigateToAutoPowerOff = { navController.navigationToAutoPowerOff() },
            navigationToFeedback = { navController.navigationToFeedback() },
            navigateToWebView = { url, title ->
                navController.navigateToWebView(url, title, false)
            },
            navigateToTesting = { navController.navigationToTesting(it) },
        )

        languageScreen {
            navController.navigateUp()
        }

        legalScreen(
            onNavigateUp = { navController.navigateUp() },
            onNavigateToEula = { eulaVersionId ->
                context.startActivity(EulaActivity.getIntent(context, eulaVersionId))
            },
            onNavigateToOpenSource = { navController.navigateToOS() },
            navigateToWebView = { url, title -> navController.navigateToWebView(url, title) },
        )

        openSourceScreen {
            navController.navigateUp()
        }

        testingScreen {
            navController.navigateUp()
        }

        dashboardScreen(
            onNavigateUp = { navController.navigateUp() },
            onSwitchProduct = { navController.switchProduct(it) },
            onNavigationToAudioEqualizer = { navController.navigateToAudioEqualizer(it) },
            onNavigateToGesture = { mac, earbuds ->
                navController.navigateToGesture(
                    mac,
                    earbuds
                )
            },
            onNavigateToAppFeatureSetting = { navController.navigationToFeatureReOrder(it) },
            onNavigateToVoicePrompts = { navController.navigationToVoicePrompts(it) },
            onNavigateToFindMyEarbuds = { navController.navigationToFindMyBuds(it) },
            onNavigationToNoiseCancellation = { navController.navigateToNoiseCancellation(it) },
            onNavigationToPowerSaving = { navController.navigationToPowerSaving(it) },
            onNavigationToAutopowerOff = { navController.navigationToAutoPowerOff(it) },
            onNavigationToFirmwareUpdate = { navController.navigationToOtaHeadphone(it) },
            onNavigationToDeviceUsage = { navController.navigationToDeviceUsage() },
            onNavigationToRemoveDevice = { navController.navigationToManualPairing(it) },
            onNavigateToHelp = { navController.navigateToSupportScreen(it) },
            onNavigateToVoiceAssistant = { mac, earbuds ->
                navController.navigationToVoiceAssistant(mac, earbuds)
            },
            onNavigateToLighting = { navController.navigationToLighting(it) },
        )

        voicePromptsScreen(
            navController = navController,
            onNavigateUp = { navController.navigateUp() },
        )

        dongleParingScreen(
            onNavigationUp = { navController.navigateUp() }
        )

        gestureScreen(
            onNavigateToVoicePrompts = { nodeId, productName, featureCode ->
                navController.navigateToVoicePrompts(nodeId, productName, featureCode)
            },
            onNavigateUp = { navController.navigateUp() },
        )

        equalizerScreen(
            onNavigateUp = { navController.navigateUp() },
        )

        supportScreen(
            onNavigateUp = { navController.navigateUp() },
            navigateToContactsUs = { url -> navController.navigateToWebView(url) },
            onNavigateToConnectionGuide = { navController.navigationToConnectionGuide(it) },
            navigateToQSG = { qsgUrl, titleName ->
                navController.navigateToWebView(
                    qsgUrl,
                    titleName
                )
            },
            onNavigateToFAQ = { url, title -> navController.navigateToWebView(url, title) },
            navigateToManual = { manual, title -> navController.navigateToWebView(manual, title) },
        )

        checkMyBestFitScreen {
            navController.navigateUp()
        }

        findMyBudsScreen {
            navController.navigateUp()
        }

        powerSavingScreen {
            navController.navigateUp()
        }

        autoPowerOffSettingScreen {
            navController.navigateUp()
        }

        smartAudioGamingSwitching {
            navController.navigateUp()
        }

        quantumSearch(
            onNavigationUp = { navController.navigateUp() },
            onSetupSuccess = { address, earbuds -> navController.navigateToDashboard(address, earbuds) },
            onNavigateToQuickStartGuide = { qsgUrl, title ->
                navController.navigateToWebView(qsgUrl, title, false)
            },
            onNavigateToConnectionGuide = { pid ->
                navController.navigationToConnectionGuide(pid)
            }
        )
        featureReOrderSettingScreen {
            navController.navigateUp()
        }
        lightingScreen {
            navController.navigateUp()
        }
        manualPairingScreen {
            navController.navigateUp()
        }
        headphoneOtaScreen(
            onNavigateUp = { navController.navigateUp() },
            onHeadphoneOtaComplete = { navController.popBackStack(Dashboard(it), false) },
            onNavigateToDevices = {
                navController.popBackStack(Products, false)
            }
        )
        ancSettingsScreen {
            navController.navigateUp()
        }
        assistantSettingScreen(
            onNavigationUp = { navController.navigateUp() },
            navigateToGesture = { mac, earbuds ->
                navController.navigateToGesture(mac, earbuds, anim = true)
            },
            navigateToXiaoweiAssistant = { context.openXiaoweiApp() },
            navigateToGoogleAssistant = { context.openGoogleVoiceAssistant() },
            navigateToAlexaAssistant = { context.openAlexaApp() }
        )
        accountScreen(
            onNavigateUp = { navController.navigateUp() },
            onTapSignup = { navController.navigateToWebView("https://account.vendor.example/login") },
            onNavigateToSignIn = { navController.navigateToSignIn(it) }
        )
        signInScreen(
            onNavigateUp = { navController.navigateUp() },
            onSignIn = { navController.navigateToAccount(navOptions { popUpTo(SignIn) { inclusive = true } }) },
            onTapEula = { _ -> context.startActivity(EulaActivity.getIntent(context, LegalType.Eula)) },
            onTapPrivacy = { _ -> context.startActivity(EulaActivity.getIntent(context, LegalType.PrivacyStatement)) }
        )
        feedbackScreen {
            navController.navigateUp()
        }

        deviceUsageSummaryScreen {
            navController.navigateUp()
        }

        connectionGuideScreen(
            onNavigateUp = { navController.navigateUp() },
            onNavigateToQuickStartGuide = { qsgUrl, titleName ->
                navController.navigateToWebView(qsgUrl, titleName, false)
            },
            onGoToYouTubeVideo = { url -> context.openBrowser(url) }
        )

        profileListScreen(
            onNavigateUp = { navController.navigateUp() },
            onNavigateToProfileMerge = { navController.navigationToUserProfileMerge() },
            onNavigationToQuantumProfile = { navController.navigateToAudioEqualizer(it) }
        )

        userProfileMergeScreen {
            navController.navigateUp()
        }
    }

    // The safe cast returns early only when the navigator registered as "bottomSheet" is not a
    // BottomSheetNavigator. In that case BottomSheetHost is never composed, so no bottom-sheet
    // destination renders.
    val bottomSheetNavigator =
        navController.navigatorProvider.getNavigator<Navigator<*>>("bottomSheet") as? BottomSheetNavigator
            ?: return

    // BottomSheetHost is composed after the NavHost and as its sibling. It therefore shares the
    // same NavController back stack and draws on top of the current screen.
    BottomSheetHost(bottomSheetNavigator)
}

// Switching between the products and settings tabs runs without a transition animation.
private fun AnimatedContentTransitionScope<NavBackStackEntry>.isSwitchingTab(): Boolean {
    // The check is symmetric and covers only the Products and Settings pair. Any other pair of
    // destinations animates, including one of these tabs and a third screen, or a tab and itself.
    return (initialState.destination.hasRoute<Products>() && targetState.destination.hasRoute<Settings>())
            || (initialState.destination.hasRoute<Settings>() && targetState.destination.hasRoute<Products>())
}
