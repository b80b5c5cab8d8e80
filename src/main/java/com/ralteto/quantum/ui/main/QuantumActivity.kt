/*
 * Hosts the app's whole Compose UI in one activity, holding the splash screen until the view
 * model's first Success state arrives. Once legal terms are accepted, it builds the navigation
 * host state and renders QuantumApp; until then it shows WelcomeScreen. While content is shown, it
 * locks orientation by route and sends the user back to Products when Bluetooth drops outside the
 * listed screens. It keeps the screen on during OTA. Language tags are re-applied on every start,
 * and frame jank is logged only while resumed.
 */
package com.ralteto.quantum.ui.main

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.metrics.performance.JankStats
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.rememberNavController
import com.ralteto.quantum.api.context.findActivity
import com.ralteto.quantum.ui.main.viewmodel.MainViewModel
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.data.util.LanguageUtils
import com.galrifen.jbl.core.designsystem.foundation.defaultDarkScrim
import com.galrifen.jbl.core.designsystem.foundation.defaultLightScrim
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.api.lifecycle.launchRepeatOnLifecycle
import com.galrifen.jbl.core.ui.base.BaseActivity
import com.galrifen.jbl.core.ui.navigation.BottomSheetNavigator
import com.galrifen.jbl.feature.account.navigation.Account
import com.galrifen.jbl.feature.account.navigation.SignIn
import com.galrifen.jbl.feature.equalizer.navigation.Equalizer
import com.galrifen.jbl.feature.feedback.navigation.Feedback
import com.galrifen.jbl.feature.language.navigation.Language
import com.galrifen.jbl.feature.legal.activity.EulaActivity
import com.galrifen.jbl.feature.legal.navigation.Legal
import com.galrifen.jbl.feature.legal.navigation.OpenSource
import com.galrifen.jbl.feature.product.navigation.Products
import com.galrifen.jbl.feature.search.navigation.ConnectionGuide
import com.galrifen.jbl.feature.search.navigation.QuantumSearch
import com.galrifen.jbl.feature.settings.navigation.Settings
import com.galrifen.jbl.feature.testing.navigation.Testing
import com.galrifen.jbl.feature.userprofile.navigation.ProfileList
import com.galrifen.jbl.feature.userprofile.navigation.UserProfileMerge
import com.galrifen.jbl.feature.welcome.WelcomeScreen
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Gets its dependencies through Koin delegates, so they resolve on first use rather than at
 * construction.
 */
class QuantumActivity : BaseActivity() {

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Every emission of its languageTag flow triggers a language re-apply in onCreate.
     */
    internal val languageRepository: LanguageRepository by inject()

    private val mainViewModel: MainViewModel by viewModel()

    /**
     * Lazy, so it is built on first access in onResume, after the window exists; only frames
     * flagged as jank are logged.
     */
    private val jankStats: JankStats by lazy {
        JankStats.createAndTrack(window) { frameData ->
            if (frameData.isJank) {
                Timber.tag("Jank").d("frame=%s", frameData)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen must be installed before super.onCreate, so this call stays above it.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // 狀態為 Loading 時, 調整保留啟動畫面到 UI 狀態計算完成
        var uiState by mutableStateOf<MainViewModel.UiState>(MainViewModel.UiState.Loading)
        // Mirrors each uiState emission into the local variable that the keep-on-screen lambda
        // reads.
        lifecycle.launchRepeatOnLifecycle {
            mainViewModel.uiState.onEach { uiState = it }.collect()
        }
        // The condition is polled while the splash is visible: Loading keeps it, Success releases
        // it, and the when covers both cases without an else.
        splashScreen.setKeepOnScreenCondition {
            when (uiState) {
                MainViewModel.UiState.Loading -> true
                is MainViewModel.UiState.Success -> false
            }
        }

        // The collected tag is ignored; setLang is called on each emission, and collection
        // restarts on every STARTED, so a tag changed elsewhere is applied on return.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                languageRepository.languageTag.collect {
                    LanguageUtils.setLang(this@QuantumActivity)
                }
            }
        }

        // Default system bar styling until the composition below replaces it with explicit scrims.
        enableEdgeToEdge()

        setContent {
            // Remembered so the same navigator instance backs the NavController across
            // recompositions.
            val navigator = remember { BottomSheetNavigator() }
            val navController = rememberNavController(navigator)
            val appState = rememberQuantumAppState(navController = navController)
            val currentUiState by mainViewModel.uiState.collectAsStateWithLifecycle()
            // Stays null while Loading, so every state-dependent check below guards with ?. or a
            // null test.
            val state = currentUiState as? MainViewModel.UiState.Success
            // Constant, so the DisposableEffect and the style lambdas run with one fixed value:
            // status bar fully transparent, navigation bar with the design system scrims.
            val darkTheme = true

            DisposableEffect(darkTheme) {
                enableEdgeToEdge(
                    statusBarStyle = SystemBarStyle.auto(
                        lightScrim = Color.TRANSPARENT,
                        darkScrim = Color.TRANSPARENT,
                        detectDarkMode = { darkTheme },
                    ),
                    navigationBarStyle = SystemBarStyle.auto(
                        lightScrim = defaultLightScrim,
                        darkScrim = defaultDarkScrim,
                        detectDarkMode = { darkTheme },
                    ),
                )

                onDispose {}
            }

            LaunchedEffect(state, darkTheme) {
                Timber.tag(TAG).d("state=%s, darkTheme=%s", state, darkTheme)
            }

            QuantumTheme {
                // legalAccepted is three-valued: null still loading, false not accepted, true show
                // the app.
                val legalAccepted by mainViewModel.legalAccepted.collectAsStateWithLifecycle()
                // The welcome screen shows for both null and false. Its texts and button show only
                // once the value is known.
                if (legalAccepted != true) {
                    WelcomeScreen(
                        showWelcome = legalAccepted != null,
                        onLegalClick = { legalType ->
                            startActivity(EulaActivity.getIntent(this, legalType))
                        },
                        onAcceptClick = mainViewModel::onEulaAccept,
                    )
                } else {
                    val currentDestination = appState.currentDestination

                    if (currentDestination != null) {
                        // 調整螢幕方向
                        LocalContext.current.findActivity().requestedOrientation = when {
                            // Type-safe routes start with the destination class's qualified name,
                            // so any Equalizer route locks landscape and every other route
                            // portrait; this runs on each recomposition with a known destination.
                            currentDestination.route?.startsWith(Equalizer::class.qualifiedName!!) == true -> {
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            }

                            else -> {
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                        }
                    }

                    LaunchedEffect(currentDestination?.route) {
                        Timber.tag(TAG).d("currentDestination=%s", currentDestination?.route)
                    }

                    // rememberSaveable keeps the last seen device through the activity recreation
                    // that an orientation change can cause.
                    var lastConnectedDevice by rememberSaveable {
                        mutableStateOf<String?>(null)
                    }
                    // Reruns whenever Bluetooth, the connected device, OTA status or the
                    // destination changes.
                    LaunchedEffect(
                        state?.isBluetoothEnable,
                        state?.connectedDevice,
                        state?.isOtaGoing,
                        currentDestination,
                    ) {
                        Timber.tag(TAG).d(
                            "changed: state=%s, currentDestination=%s",
                            state,
                            currentDestination?.route,
                        )
                        if (state != null) {
                            // Worked example: Bluetooth on, device "A", last null gives "A" !=
                            // null, so disconnected is true unless OTA is running. On the next run
                            // with "A" and last "A", it is false. Turning Bluetooth off is always
                            // disconnected. The check is computed before lastConnectedDevice is
                            // updated, so a new device still counts once.
                            val bluetoothIsDisconnected = !state.isBluetoothEnable ||
                                ((state.connectedDevice == null || state.connectedDevice != lastConnectedDevice) &&
                                    !state.isOtaGoing)

                            // A null device never clears the remembered one, so reconnecting the
                            // same device is not treated as a change.
                            if (state.connectedDevice != null) {
                                lastConnectedDevice = state.connectedDevice
                            }

                            // 不在任何已知的頁面時, 回到 Products
                            if (bluetoothIsDisconnected && currentDestination != null) {
                                // Only the class of each entry is compared, so the arguments given
                                // to ConnectionGuide and ProfileList do not matter. A destination
                                // outside this list, such as Equalizer, counts as nested and pops
                                // back.
                                listOf(
                                    Products,
                                    Settings,
                                    Language,
                                    Legal,
                                    OpenSource,
                                    Testing,
                                    QuantumSearch,
                                    Feedback,
                                    Account,
                                    SignIn,
                                    ConnectionGuide(null),
                                    ProfileList(""),
                                    UserProfileMerge,
                                ).none { destination ->
                                    currentDestination.hasRoute(destination::class)
                                }.let { isNestedDestination ->
                                    if (isNestedDestination) {
                                        Timber.tag(TAG).d("changed: pop back to Products")
                                        // inclusive = false leaves Products on top. If Products is
                                        // not in the back stack, nothing is popped.
                                        appState.navController.popBackStack(
                                            route = Products,
                                            inclusive = false,
                                        )
                                    }
                                }
                            }
                        }
                    }

                    val view = LocalView.current
                    // Keyed on the whole state, so the flag is recomputed on any change and
                    // cleared when state is null or OTA ends.
                    LaunchedEffect(state) {
                        view.keepScreenOn = state != null && state.isOtaGoing
                    }

                    QuantumApp(appState = appState)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Tracking runs only between onResume and onPause, so background frames are not reported.
        jankStats.isTrackingEnabled = true
    }

    override fun onPause() {
        super.onPause()
        jankStats.isTrackingEnabled = false
    }

    companion object {
        private const val TAG = "QuantumActivity"
    }
}
