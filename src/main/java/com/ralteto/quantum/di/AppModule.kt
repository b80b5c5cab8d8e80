/*
 * Declares the root Koin module purely through annotations, with no code of its own. KSP reads
 * them and generates the `module` property that the application reads from an AppModule instance
 * at startup. The component scan covers only the app's ui package, so annotated classes elsewhere
 * in this app reach Koin only through a module in the includes list.
 */
package com.ralteto.quantum.di

import com.galrifen.jbl.core.analytics.AnalyticsModule
import com.galrifen.jbl.core.data.di.DataModule
import com.galrifen.jbl.feature.account.AccountModule
import com.galrifen.jbl.feature.asc.AscModule
import com.galrifen.jbl.feature.audiosource.AudioSourceModule
import com.galrifen.jbl.feature.autoplaypause.AutoPlayPauseModule
import com.galrifen.jbl.feature.autopoweroff.AutoPowerOffModule
import com.galrifen.jbl.feature.cardordering.CardOrderingModule
import com.galrifen.jbl.feature.checkmybestfit.CheckMyBestFitModule
import com.galrifen.jbl.feature.dashboard.DashboardModule
import com.galrifen.jbl.feature.donglepairing.DonglePairingModule
import com.galrifen.jbl.feature.equalizer.EqualizerModule
import com.galrifen.jbl.feature.feedback.FeedbackModule
import com.galrifen.jbl.feature.findmybuds.FindMyBudsModule
import com.galrifen.jbl.feature.gamechatbalance.GameChatBalanceModule
import com.galrifen.jbl.feature.gesture.GestureModule
import com.galrifen.jbl.feature.headtracker.HeadTrackerModule
import com.galrifen.jbl.feature.language.LanguageModule
import com.galrifen.jbl.feature.ledbrightness.LedBrightnessModule
import com.galrifen.jbl.feature.leftrightsoundbalance.LeftRightSoundBalanceModule
import com.galrifen.jbl.feature.legal.LegalModule
import com.galrifen.jbl.feature.lighting.LightingModule
import com.galrifen.jbl.feature.manualpairing.ManualPairingModule
import com.galrifen.jbl.feature.micgain.MicGainModule
import com.galrifen.jbl.feature.microphone.MicrophoneModule
import com.galrifen.jbl.feature.noisesuppression.NoiseSuppressionModule
import com.galrifen.jbl.feature.ota.OtaModule
import com.galrifen.jbl.feature.powersaving.PowerSavingModule
import com.galrifen.jbl.feature.product.ProductModule
import com.galrifen.jbl.feature.safesound.SafeSoundModule
import com.galrifen.jbl.feature.search.SearchModule
import com.galrifen.jbl.feature.settings.SettingsModule
import com.galrifen.jbl.feature.setup.SetupModule
import com.galrifen.jbl.feature.sidetone.SideToneModule
import com.galrifen.jbl.feature.smartaudiogaming.SmartAudioGamingModule
import com.galrifen.jbl.feature.soundeffect.SoundEffectModule
import com.galrifen.jbl.feature.spatialsound.SpatialSoundModule
import com.galrifen.jbl.feature.support.SupportModule
import com.galrifen.jbl.feature.testing.TestingModule
import com.galrifen.jbl.feature.userprofile.UserProfileModule
import com.galrifen.jbl.feature.voiceassistant.VoiceAssistantModule
import com.galrifen.jbl.feature.voiceprompts.VoicePromptsModule
import com.galrifen.jbl.feature.web.WebModule
import com.galrifen.jbl.feature.welcome.WelcomeModule
import com.galrifen.jbl.sync.SyncModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * Koin annotation module. KSP generates the module extension that QuantumApplication passes to
 * Koin, and that module holds every annotated definition found in com.ralteto.quantum.ui and its
 * subpackages. The includes list merges the data, analytics and sync modules and every feature
 * module into it. A feature module left out of this list contributes no definitions, so anything
 * that injects its types cannot be resolved when it is requested. Adding a feature therefore means
 * adding its module class here as well as annotating its classes.
 */
@ComponentScan("com.ralteto.quantum.ui")
@Module(
    includes =
        [
            DataModule::class,
            AnalyticsModule::class,
            SyncModule::class,

            // Features
            AccountModule::class,
            AscModule::class,
            AudioSourceModule::class,
            AutoPlayPauseModule::class,
            AutoPowerOffModule::class,
            CardOrderingModule::class,
            CheckMyBestFitModule::class,
            DashboardModule::class,
            DonglePairingModule::class,
            EqualizerModule::class,
            FeedbackModule::class,
            FindMyBudsModule::class,
            GameChatBalanceModule::class,
            GestureModule::class,
            HeadTrackerModule::class,
            LanguageModule::class,
            LedBrightnessModule::class,
            LeftRightSoundBalanceModule::class,
            LegalModule::class,
            LightingModule::class,
            ManualPairingModule::class,
            MicGainModule::class,
            MicrophoneModule::class,
            NoiseSuppressionModule::class,
            OtaModule::class,
            PowerSavingModule::class,
            ProductModule::class,
            SafeSoundModule::class,
            SearchModule::class,
            SettingsModule::class,
            SetupModule::class,
            SideToneModule::class,
            SmartAudioGamingModule::class,
            SoundEffectModule::class,
            SpatialSoundModule::class,
            SupportModule::class,
            TestingModule::class,
            VoiceAssistantModule::class,
            VoicePromptsModule::class,
            WebModule::class,
            WelcomeModule::class,
            UserProfileModule::class,
        ],
)
/**
 * The class body is empty; an instance is created only so the generated `module` extension can be
 * called on it, and any definition belongs in the annotations above or in an included module.
 */
class AppModule
