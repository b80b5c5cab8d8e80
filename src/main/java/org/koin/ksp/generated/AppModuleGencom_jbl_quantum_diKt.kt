/*
 * Builds the app's root Koin dependency graph by merging the data, analytics, sync and many
 * feature modules into one module and adding the main view model definition. Each read of the
 * top-level property runs its getter, so it creates fresh feature module objects and a new Module.
 * The extension property on AppModule simply returns that same graph, so callers can reach it from
 * an AppModule instance.
 */
package org.koin.ksp.generated

import androidx.lifecycle.AndroidViewModel
import com.ralteto.quantum.di.AppModule
import com.ralteto.quantum.ui.main.viewmodel.MainViewModel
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
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Uses a getter rather than a stored value, so each read builds a new Module. Code that compares
 * modules by reference, or reads this twice and loads both results, will get two separate
 * instances.
 */
public val com_ralteto_quantum_di_AppModule: Module get() = module {
  // Flattens all listed modules into this one. Some expose their Module through a `module`
  // property and others through a `getModule()` call, so a new entry must use whichever form that
  // class provides. Every type that a `get()` below resolves must be defined in one of these
  // modules or elsewhere in the loaded graph, or Koin fails when it resolves that type.
  includes(DataModule().getModule(), AnalyticsModule().getModule(), SyncModule().getModule(),
      AccountModule().getModule(), AscModule().module, AudioSourceModule().module,
      AutoPlayPauseModule().module, AutoPowerOffModule().module, CardOrderingModule().module,
      CheckMyBestFitModule().module, DashboardModule().getModule(), DonglePairingModule().module,
      EqualizerModule().module, FeedbackModule().module, FindMyBudsModule().module,
      GameChatBalanceModule().module, GestureModule().getModule(), HeadTrackerModule().getModule(),
      LanguageModule().module, LedBrightnessModule().module, LeftRightSoundBalanceModule().module,
      LegalModule().module, LightingModule().module, ManualPairingModule().module,
      MicGainModule().module, MicrophoneModule().module, NoiseSuppressionModule().getModule(),
      OtaModule().getModule(), PowerSavingModule().getModule(), ProductModule().getModule(),
      SafeSoundModule().getModule(), SearchModule().getModule(), SettingsModule().getModule(),
      SetupModule().getModule(), SideToneModule().getModule(), SmartAudioGamingModule().getModule(),
      SoundEffectModule().getModule(), SpatialSoundModule().getModule(), SupportModule().getModule(),
      TestingModule().getModule(), VoiceAssistantModule().module, VoicePromptsModule().module,
      WebModule().module, WelcomeModule().module, UserProfileModule().module)
  // Seven constructor arguments are resolved immediately with `get()`, but the sixth uses
  // `inject()`, which passes a Lazy that resolves only on first access. Runtime parameters are
  // ignored (`_`). The `bind` also registers this definition under AndroidViewModel, so a lookup
  // by that supertype returns a MainViewModel.
  viewModel() { _ -> MainViewModel(get(), get(), get(), get(), get(), inject(), get(), get()) } bind (AndroidViewModel::class)
}

/**
 * Ignores the receiver instance and rebuilds the graph through the top-level getter on each
 * access.
 */
public val AppModule.module: Module get() = com_ralteto_quantum_di_AppModule
