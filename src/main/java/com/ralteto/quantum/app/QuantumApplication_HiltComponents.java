/*
 * Declares the Dagger component tree for the app: one root component, SingletonC, holds the
 * app-wide modules, and nested subcomponents cover activity-retained, activity, ViewModel,
 * fragment, view, view-with-fragment and service lifetimes. Parents and children are linked by the
 * small builder modules at the bottom. Installing such a module in a parent declares the child
 * subcomponent there and binds the child's own Builder to the matching Hilt builder interface.
 * Each component also implements entry-point interfaces, so Hilt's component managers and the
 * injected Android classes can reach child builders and injection methods at runtime by casting
 * the component. ViewModel modules are split in two: keys go on ActivityRetainedC and bindings on
 * ViewModelC.
 */
package com.ralteto.quantum.app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.ralteto.quantum.ui.main.QuantumActivity_GeneratedInjector;
import com.ralteto.quantum.ui.main.viewmodel.MainViewModel_HiltModules;
import com.galrifen.jbl.core.analytics.HiltWrapper_AnalyticsModule;
import com.galrifen.jbl.core.coroutines.di.HiltWrapper_CoroutinesModule;
import com.galrifen.jbl.core.data.di.DataModule;
import com.galrifen.jbl.core.data.di.HiltWrapper_DataSourceModule;
import com.galrifen.jbl.core.data.di.HiltWrapper_RepositoryModule;
import com.galrifen.jbl.core.database.di.DatabaseModule;
import com.galrifen.jbl.core.datastore.di.DataStoreModule;
import com.galrifen.jbl.core.json.CoreModule;
import com.galrifen.jbl.core.network.di.HiltWrapper_NetworkDataSourceModule;
import com.galrifen.jbl.core.network.di.HiltWrapper_NetworkModule;
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel_HiltModules;
import com.galrifen.jbl.feature.account.viewmodel.LoginViewModel_HiltModules;
import com.galrifen.jbl.feature.account.viewmodel.ProfileUpdateViewModel_HiltModules;
import com.galrifen.jbl.feature.account.viewmodel.RegisterViewModel_HiltModules;
import com.galrifen.jbl.feature.account.viewmodel.ResetPasswordViewModel_HiltModules;
import com.galrifen.jbl.feature.account.viewmodel.SetupAccountViewModel_HiltModules;
import com.galrifen.jbl.feature.asc.viewmodel.AscCardViewModel_HiltModules;
import com.galrifen.jbl.feature.asc.viewmodel.AscNoAaCardViewModel_HiltModules;
import com.galrifen.jbl.feature.asc.viewmodel.AscNoAncCardViewModel_HiltModules;
import com.galrifen.jbl.feature.asc.viewmodel.CustomizeAncViewModel_HiltModules;
import com.galrifen.jbl.feature.asc.viewmodel.EarCanalTestPrepareViewModel_HiltModules;
import com.galrifen.jbl.feature.asc.viewmodel.EarCanalTestSettingViewModel_HiltModules;
import com.galrifen.jbl.feature.asc.viewmodel.EarCanalTestStatusCheckViewModel_HiltModules;
import com.galrifen.jbl.feature.audiosource.viewmodel.AudioSourceCardViewModel_HiltModules;
import com.galrifen.jbl.feature.autoplaypause.AutoPlayPauseCardViewModel_HiltModules;
import com.galrifen.jbl.feature.autopoweroff.AutoPowerOffCardViewModel_HiltModules;
import com.galrifen.jbl.feature.autopoweroff.AutoPowerOffSettingViewModel_HiltModules;
import com.galrifen.jbl.feature.cardordering.viewmodel.FeatureReOrderCardViewModel_HiltModules;
import com.galrifen.jbl.feature.cardordering.viewmodel.FeatureReOrderSettingViewModel_HiltModules;
import com.galrifen.jbl.feature.checkmybestfit.viewmodel.CheckMyBestFitCardViewModel_HiltModules;
import com.galrifen.jbl.feature.checkmybestfit.viewmodel.CheckMyBestFitCheckingViewModel_HiltModules;
import com.galrifen.jbl.feature.checkmybestfit.viewmodel.CheckMyBestFitStartViewModel_HiltModules;
import com.galrifen.jbl.feature.dashboard.DashboardViewModel_HiltModules;
import com.galrifen.jbl.feature.donglepairing.viewmodel.DonglePairingCardViewModel_HiltModules;
import com.galrifen.jbl.feature.donglepairing.viewmodel.DonglePairingViewModel_HiltModules;
import com.galrifen.jbl.feature.equalizer.viewmodel.EqualizerCardViewModel_HiltModules;
import com.galrifen.jbl.feature.equalizer.viewmodel.EqualizerViewModel_HiltModules;
import com.galrifen.jbl.feature.feedback.FeedbackViewModel_HiltModules;
import com.galrifen.jbl.feature.findmybuds.viewmodel.FindMyBudsCardViewModel_HiltModules;
import com.galrifen.jbl.feature.findmybuds.viewmodel.FindMyBudsViewModel_HiltModules;
import com.galrifen.jbl.feature.gamechatbalance.GameChatBalanceCardViewModel_HiltModules;
import com.galrifen.jbl.feature.gesture.viewmodel.GestureCardLeftRightStyleViewModel_HiltModules;
import com.galrifen.jbl.feature.gesture.viewmodel.GestureCardViewModel_HiltModules;
import com.galrifen.jbl.feature.gesture.viewmodel.GestureViewModel_HiltModules;
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum360GestureViewModel_HiltModules;
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum910GestureViewModel_HiltModules;
import com.galrifen.jbl.feature.gesture.viewmodel.QuantumTwsAirGestureViewModel_HiltModules;
import com.galrifen.jbl.feature.gesture.viewmodel.QuantumTwsGestureViewModel_HiltModules;
import com.galrifen.jbl.feature.headtracker.HeadTrackerCardViewModel_HiltModules;
import com.galrifen.jbl.feature.language.LanguageViewModel_HiltModules;
import com.galrifen.jbl.feature.ledbrightness.LedBrightnessCardViewModel_HiltModules;
import com.galrifen.jbl.feature.leftrightsoundbalance.LeftRightSoundBalanceCardViewModel_HiltModules;
import com.galrifen.jbl.feature.legal.activity.EulaActivity_GeneratedInjector;
import com.galrifen.jbl.feature.legal.viewmodel.EulaViewModel_HiltModules;
import com.galrifen.jbl.feature.legal.viewmodel.LegalViewModel_HiltModules;
import com.galrifen.jbl.feature.legal.viewmodel.OpenSourceViewModel_HiltModules;
import com.galrifen.jbl.feature.lightcontrol.viewmodel.LightControlCardViewModel_HiltModules;
import com.galrifen.jbl.feature.lightcontrol.viewmodel.LightControlViewModel_HiltModules;
import com.galrifen.jbl.feature.manualpairing.ManualPairingCardViewModel_HiltModules;
import com.galrifen.jbl.feature.micgain.MicGainCardViewModel_HiltModules;
import com.galrifen.jbl.feature.microphone.MicrophoneCardViewModel_HiltModules;
import com.galrifen.jbl.feature.microphone.MicrophoneContainerCardViewModel_HiltModules;
import com.galrifen.jbl.feature.microphone.MicrophoneSuperCardViewModel_HiltModules;
import com.galrifen.jbl.feature.noisesuppression.NoiseSuppressionCardViewModel_HiltModules;
import com.galrifen.jbl.feature.noisesuppression.NoiseSuppressionForMiPhoneContainerCardViewModel_HiltModules;
import com.galrifen.jbl.feature.ota.HeadphoneOtaViewModel_HiltModules;
import com.galrifen.jbl.feature.ota.screen.quantumstreamwirelessmic.QuantumStreamWirelessMicViewModel_HiltModules;
import com.galrifen.jbl.feature.ota.screen.quantumtws.QuantumTwsOtaViewModel_HiltModules;
import com.galrifen.jbl.feature.ota.screen.quantumtwsair.QuantumTwsAirOtaViewModel_HiltModules;
import com.galrifen.jbl.feature.powersaving.viewmodel.PowerSavingCardViewModel_HiltModules;
import com.galrifen.jbl.feature.powersaving.viewmodel.PowerSavingViewModel_HiltModules;
import com.galrifen.jbl.feature.product.viewmodel.BluetoothDisableViewModel_HiltModules;
import com.galrifen.jbl.feature.product.viewmodel.ProductsViewModel_HiltModules;
import com.galrifen.jbl.feature.safesound.SafeSoundCardViewModel_HiltModules;
import com.galrifen.jbl.feature.search.viewmodel.ConnectionGuideViewModel_HiltModules;
import com.galrifen.jbl.feature.search.viewmodel.ManualPairingViewModel_HiltModules;
import com.galrifen.jbl.feature.search.viewmodel.ProductsSearchViewModel_HiltModules;
import com.galrifen.jbl.feature.settings.SettingsViewModel_HiltModules;
import com.galrifen.jbl.feature.setup.viewmodel.SetupCardViewModel_HiltModules;
import com.galrifen.jbl.feature.sidetone.SideToneCardViewModel_HiltModules;
import com.galrifen.jbl.feature.smartaudiogaming.SmartAudioGamingCardViewModel_HiltModules;
import com.galrifen.jbl.feature.soundeffect.SoundEffectCardViewModel_HiltModules;
import com.galrifen.jbl.feature.spatialsound.SpatialSoundCardViewModel_HiltModules;
import com.galrifen.jbl.feature.support.viewmodel.SupportCardViewModel_HiltModules;
import com.galrifen.jbl.feature.support.viewmodel.SupportViewModel_HiltModules;
import com.galrifen.jbl.feature.testing.CommandTestReceiver_GeneratedInjector;
import com.galrifen.jbl.feature.testing.DebugViewModel_HiltModules;
import com.galrifen.jbl.feature.testing.ExportLogViewModel_HiltModules;
import com.galrifen.jbl.feature.update.UpdateCardViewModel_HiltModules;
import com.galrifen.jbl.feature.voiceassistant.viewmodel.VoiceAssistantCardViewModel_HiltModules;
import com.galrifen.jbl.feature.voiceassistant.viewmodel.VoiceAssistantSettingViewModel_HiltModules;
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptCardViewModel_HiltModules;
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptsLanguageChangeViewModel_HiltModules;
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptsLanguageViewModel_HiltModules;
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptsSettingsViewModel_HiltModules;
import com.galrifen.jbl.feature.web.WebViewActivity_GeneratedInjector;
import com.galrifen.jbl.feature.web.WebViewViewModel_HiltModules;
import com.galrifen.jbl.feature.welcome.WelcomeViewModel_HiltModules;
import com.galrifen.jbl.sync.di.SyncModule;
import com.galrifen.jbl.sync.services.SyncNotificationsService_GeneratedInjector;
import com.galrifen.jbl.sync.workers.HiltWorkerFactoryEntryPoint;
import com.galrifen.jbl.sync.workers.SyncWorker_HiltModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Has no state or behaviour of its own. It only groups the nested component and module types, and
 * the whole graph is defined by the annotations on those nested types.
 */
public final class QuantumApplication_HiltComponents {
  /**
   * The constructor is private and empty, so the outer class can't be instantiated. Every use goes
   * through its static nested members.
   */
  private QuantumApplication_HiltComponents() {
  }

  /**
   * This is the leaf of the fragment branch, used for views tied to a fragment. It is a child of
   * FragmentC because FragmentC installs ViewWithFragmentCBuilderModule. It declares no modules,
   * so each binding a view-with-fragment injection needs must come from FragmentC or from a
   * component above it, up to SingletonC. It exposes no child-builder entry point, so no further
   * components can be built beneath it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Declares no methods of its own. Its seeding and build methods are inherited from
     * ViewWithFragmentComponentBuilder, and ViewWithFragmentCBuilderModule binds this type to that
     * interface.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * FragmentC is a child of ActivityC through FragmentCBuilderModule. It is also the parent of
   * ViewWithFragmentC, because it installs ViewWithFragmentCBuilderModule.
   * DefaultViewModelFactories.FragmentEntryPoint lets a fragment get its default ViewModel factory
   * from this graph. ViewWithFragmentComponentBuilderEntryPoint hands the child builder to
   * ViewComponentManager. If the module is removed while this entry point stays, the builder type
   * has no binding and the Dagger build fails.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    // Inherits its methods from FragmentComponentBuilder. A fragment's component manager calls
    // them to pass in the fragment instance and build this component for it.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * ViewC is a child of ActivityC through ViewCBuilderModule and serves views attached directly to
   * an activity. Views tied to a fragment use ViewWithFragmentC instead. It has no modules and no
   * child-builder entry point, so it sees only bindings from ActivityC and the components above
   * it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * ViewCBuilderModule binds this builder to ViewComponentBuilder. ActivityC then exposes it
     * through ViewComponentManager.ViewComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Installs one BindsModule per ViewModel, plus HiltWrapper_HiltViewModelFactory_ViewModelModule.
   * In Hilt these modules put each ViewModel's provider into the map that HiltViewModelFactory
   * reads through ViewModelFactoriesEntryPoint. Every ViewModel listed here also has its KeyModule
   * in ActivityRetainedC, and the reverse holds too, so add or remove a ViewModel in both lists
   * together. ViewModelC is a child of ActivityRetainedC, because that component installs
   * ViewModelCBuilderModule. As a result, ViewModels may depend on activity-retained and singleton
   * bindings but not on activity bindings.
   */
  @Subcomponent(
      modules = {
          AccountInfoViewModel_HiltModules.BindsModule.class,
          AscCardViewModel_HiltModules.BindsModule.class,
          AscNoAaCardViewModel_HiltModules.BindsModule.class,
          AscNoAncCardViewModel_HiltModules.BindsModule.class,
          AudioSourceCardViewModel_HiltModules.BindsModule.class,
          AutoPlayPauseCardViewModel_HiltModules.BindsModule.class,
          AutoPowerOffCardViewModel_HiltModules.BindsModule.class,
          AutoPowerOffSettingViewModel_HiltModules.BindsModule.class,
          BluetoothDisableViewModel_HiltModules.BindsModule.class,
          CheckMyBestFitCardViewModel_HiltModules.BindsModule.class,
          CheckMyBestFitCheckingViewModel_HiltModules.BindsModule.class,
          CheckMyBestFitStartViewModel_HiltModules.BindsModule.class,
          ConnectionGuideViewModel_HiltModules.BindsModule.class,
          CustomizeAncViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          DebugViewModel_HiltModules.BindsModule.class,
          DonglePairingCardViewModel_HiltModules.BindsModule.class,
          DonglePairingViewModel_HiltModules.BindsModule.class,
          EarCanalTestPrepareViewModel_HiltModules.BindsModule.class,
          EarCanalTestSettingViewModel_HiltModules.BindsModule.class,
          EarCanalTestStatusCheckViewModel_HiltModules.BindsModule.class,
          EqualizerCardViewModel_HiltModules.BindsModule.class,
          EqualizerViewModel_HiltModules.BindsModule.class,
          EulaViewModel_HiltModules.BindsModule.class,
          ExportLogViewModel_HiltModules.BindsModule.class,
          FeatureReOrderCardViewModel_HiltModules.BindsModule.class,
          FeatureReOrderSettingViewModel_HiltModules.BindsModule.class,
          FeedbackViewModel_HiltModules.BindsModule.class,
          FindMyBudsCardViewModel_HiltModules.BindsModule.class,
          FindMyBudsViewModel_HiltModules.BindsModule.class,
          GameChatBalanceCardViewModel_HiltModules.BindsModule.class,
          GestureCardLeftRightStyleViewModel_HiltModules.BindsModule.class,
          GestureCardViewModel_HiltModules.BindsModule.class,
          GestureViewModel_HiltModules.BindsModule.class,
          HeadTrackerCardViewModel_HiltModules.BindsModule.class,
          HeadphoneOtaViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LanguageViewModel_HiltModules.BindsModule.class,
          LedBrightnessCardViewModel_HiltModules.BindsModule.class,
          LeftRightSoundBalanceCardViewModel_HiltModules.BindsModule.class,
          LegalViewModel_HiltModules.BindsModule.class,
          LightControlCardViewModel_HiltModules.BindsModule.class,
          LightControlViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          ManualPairingCardViewModel_HiltModules.BindsModule.class,
          ManualPairingViewModel_HiltModules.BindsModule.class,
          MicGainCardViewModel_HiltModules.BindsModule.class,
          MicrophoneCardViewModel_HiltModules.BindsModule.class,
          MicrophoneContainerCardViewModel_HiltModules.BindsModule.class,
          MicrophoneSuperCardViewModel_HiltModules.BindsModule.class,
          NoiseSuppressionCardViewModel_HiltModules.BindsModule.class,
          NoiseSuppressionForMiPhoneContainerCardViewModel_HiltModules.BindsModule.class,
          OpenSourceViewModel_HiltModules.BindsModule.class,
          PowerSavingCardViewModel_HiltModules.BindsModule.class,
          PowerSavingViewModel_HiltModules.BindsModule.class,
          ProductsSearchViewModel_HiltModules.BindsModule.class,
          ProductsViewModel_HiltModules.BindsModule.class,
          ProfileUpdateViewModel_HiltModules.BindsModule.class,
          Quantum360GestureViewModel_HiltModules.BindsModule.class,
          Quantum910GestureViewModel_HiltModules.BindsModule.class,
          QuantumStreamWirelessMicViewModel_HiltModules.BindsModule.class,
          QuantumTwsAirGestureViewModel_HiltModules.BindsModule.class,
          QuantumTwsAirOtaViewModel_HiltModules.BindsModule.class,
          QuantumTwsGestureViewModel_HiltModules.BindsModule.class,
          QuantumTwsOtaViewModel_HiltModules.BindsModule.class,
          RegisterViewModel_HiltModules.BindsModule.class,
          ResetPasswordViewModel_HiltModules.BindsModule.class,
          SafeSoundCardViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SetupAccountViewModel_HiltModules.BindsModule.class,
          SetupCardViewModel_HiltModules.BindsModule.class,
          SideToneCardViewModel_HiltModules.BindsModule.class,
          SmartAudioGamingCardViewModel_HiltModules.BindsModule.class,
          SoundEffectCardViewModel_HiltModules.BindsModule.class,
          SpatialSoundCardViewModel_HiltModules.BindsModule.class,
          SupportCardViewModel_HiltModules.BindsModule.class,
          SupportViewModel_HiltModules.BindsModule.class,
          UpdateCardViewModel_HiltModules.BindsModule.class,
          VoiceAssistantCardViewModel_HiltModules.BindsModule.class,
          VoiceAssistantSettingViewModel_HiltModules.BindsModule.class,
          VoicePromptCardViewModel_HiltModules.BindsModule.class,
          VoicePromptsLanguageChangeViewModel_HiltModules.BindsModule.class,
          VoicePromptsLanguageViewModel_HiltModules.BindsModule.class,
          VoicePromptsSettingsViewModel_HiltModules.BindsModule.class,
          WebViewViewModel_HiltModules.BindsModule.class,
          WelcomeViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Inherits its seeding methods from ViewModelComponentBuilder. Hilt's ViewModel factory builds
    // a fresh ViewModelC for each ViewModel it creates, so anything scoped to this component lives
    // only as long as that one ViewModel.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * ActivityC is a child of ActivityRetainedC through ActivityCBuilderModule. It is also the
   * parent of FragmentC and ViewC, through the two builder modules it installs. The three
   * _GeneratedInjector interfaces each add an injection method, for QuantumActivity, EulaActivity
   * and WebViewActivity, so those activities get their fields from this graph. The default-factory
   * module and the ActivityEntryPoint and ActivityCreatorEntryPoint interfaces let an activity
   * reach its default ViewModel factory, the ViewModel keys and the ViewModelC builder. Any
   * further injected activity needs its injector interface added to this list.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements QuantumActivity_GeneratedInjector, EulaActivity_GeneratedInjector, WebViewActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Inherits its activity-seeding and build methods from ActivityComponentBuilder.
    // ActivityComponentManager gets this builder through the entry point on ActivityRetainedC and
    // builds the activity's component from it.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Sits between the root and the per-activity graphs. SingletonC installs
   * ActivityRetainedCBuilderModule, and this component installs ActivityCBuilderModule and
   * ViewModelCBuilderModule, so ActivityC and ViewModelC are both its children. It gathers every
   * ViewModel KeyModule, which makes the set of ViewModel keys visible to the components below it.
   * It also installs the retained-lifecycle and SavedStateHandle modules, whose bindings
   * ViewModelC and its ViewModels can inject. The two builder modules sit among the Q entries, but
   * the order of entries in a modules list has no effect on the graph.
   */
  @Subcomponent(
      modules = {
          AccountInfoViewModel_HiltModules.KeyModule.class,
          AscCardViewModel_HiltModules.KeyModule.class,
          AscNoAaCardViewModel_HiltModules.KeyModule.class,
          AscNoAncCardViewModel_HiltModules.KeyModule.class,
          AudioSourceCardViewModel_HiltModules.KeyModule.class,
          AutoPlayPauseCardViewModel_HiltModules.KeyModule.class,
          AutoPowerOffCardViewModel_HiltModules.KeyModule.class,
          AutoPowerOffSettingViewModel_HiltModules.KeyModule.class,
          BluetoothDisableViewModel_HiltModules.KeyModule.class,
          CheckMyBestFitCardViewModel_HiltModules.KeyModule.class,
          CheckMyBestFitCheckingViewModel_HiltModules.KeyModule.class,
          CheckMyBestFitStartViewModel_HiltModules.KeyModule.class,
          ConnectionGuideViewModel_HiltModules.KeyModule.class,
          CustomizeAncViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          DebugViewModel_HiltModules.KeyModule.class,
          DonglePairingCardViewModel_HiltModules.KeyModule.class,
          DonglePairingViewModel_HiltModules.KeyModule.class,
          EarCanalTestPrepareViewModel_HiltModules.KeyModule.class,
          EarCanalTestSettingViewModel_HiltModules.KeyModule.class,
          EarCanalTestStatusCheckViewModel_HiltModules.KeyModule.class,
          EqualizerCardViewModel_HiltModules.KeyModule.class,
          EqualizerViewModel_HiltModules.KeyModule.class,
          EulaViewModel_HiltModules.KeyModule.class,
          ExportLogViewModel_HiltModules.KeyModule.class,
          FeatureReOrderCardViewModel_HiltModules.KeyModule.class,
          FeatureReOrderSettingViewModel_HiltModules.KeyModule.class,
          FeedbackViewModel_HiltModules.KeyModule.class,
          FindMyBudsCardViewModel_HiltModules.KeyModule.class,
          FindMyBudsViewModel_HiltModules.KeyModule.class,
          GameChatBalanceCardViewModel_HiltModules.KeyModule.class,
          GestureCardLeftRightStyleViewModel_HiltModules.KeyModule.class,
          GestureCardViewModel_HiltModules.KeyModule.class,
          GestureViewModel_HiltModules.KeyModule.class,
          HeadTrackerCardViewModel_HiltModules.KeyModule.class,
          HeadphoneOtaViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          LanguageViewModel_HiltModules.KeyModule.class,
          LedBrightnessCardViewModel_HiltModules.KeyModule.class,
          LeftRightSoundBalanceCardViewModel_HiltModules.KeyModule.class,
          LegalViewModel_HiltModules.KeyModule.class,
          LightControlCardViewModel_HiltModules.KeyModule.class,
          LightControlViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          ManualPairingCardViewModel_HiltModules.KeyModule.class,
          ManualPairingViewModel_HiltModules.KeyModule.class,
          MicGainCardViewModel_HiltModules.KeyModule.class,
          MicrophoneCardViewModel_HiltModules.KeyModule.class,
          MicrophoneContainerCardViewModel_HiltModules.KeyModule.class,
          MicrophoneSuperCardViewModel_HiltModules.KeyModule.class,
          NoiseSuppressionCardViewModel_HiltModules.KeyModule.class,
          NoiseSuppressionForMiPhoneContainerCardViewModel_HiltModules.KeyModule.class,
          OpenSourceViewModel_HiltModules.KeyModule.class,
          PowerSavingCardViewModel_HiltModules.KeyModule.class,
          PowerSavingViewModel_HiltModules.KeyModule.class,
          ProductsSearchViewModel_HiltModules.KeyModule.class,
          ProductsViewModel_HiltModules.KeyModule.class,
          ProfileUpdateViewModel_HiltModules.KeyModule.class,
          Quantum360GestureViewModel_HiltModules.KeyModule.class,
          Quantum910GestureViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          QuantumStreamWirelessMicViewModel_HiltModules.KeyModule.class,
          QuantumTwsAirGestureViewModel_HiltModules.KeyModule.class,
          QuantumTwsAirOtaViewModel_HiltModules.KeyModule.class,
          QuantumTwsGestureViewModel_HiltModules.KeyModule.class,
          QuantumTwsOtaViewModel_HiltModules.KeyModule.class,
          RegisterViewModel_HiltModules.KeyModule.class,
          ResetPasswordViewModel_HiltModules.KeyModule.class,
          SafeSoundCardViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SetupAccountViewModel_HiltModules.KeyModule.class,
          SetupCardViewModel_HiltModules.KeyModule.class,
          SideToneCardViewModel_HiltModules.KeyModule.class,
          SmartAudioGamingCardViewModel_HiltModules.KeyModule.class,
          SoundEffectCardViewModel_HiltModules.KeyModule.class,
          SpatialSoundCardViewModel_HiltModules.KeyModule.class,
          SupportCardViewModel_HiltModules.KeyModule.class,
          SupportViewModel_HiltModules.KeyModule.class,
          UpdateCardViewModel_HiltModules.KeyModule.class,
          VoiceAssistantCardViewModel_HiltModules.KeyModule.class,
          VoiceAssistantSettingViewModel_HiltModules.KeyModule.class,
          VoicePromptCardViewModel_HiltModules.KeyModule.class,
          VoicePromptsLanguageChangeViewModel_HiltModules.KeyModule.class,
          VoicePromptsLanguageViewModel_HiltModules.KeyModule.class,
          VoicePromptsSettingsViewModel_HiltModules.KeyModule.class,
          WebViewViewModel_HiltModules.KeyModule.class,
          WelcomeViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder. SingletonC exposes this builder through its
    // ActivityRetainedComponentBuilderEntryPoint, so the retained graph can be created from the
    // application component.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * ServiceC is a child of SingletonC through ServiceCBuilderModule and has no modules of its own.
   * A service therefore sees singleton bindings plus whatever its builder passes in.
   * SyncNotificationsService_GeneratedInjector adds the injection method for that service, and it
   * is the only service injector declared in this file.
   */
  @Subcomponent
  public abstract static class ServiceC implements SyncNotificationsService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    /**
     * Bound to ServiceComponentBuilder. ServiceComponentManager gets it from the root through
     * ServiceComponentBuilderEntryPoint and builds a component for the service instance.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          CoreModule.class,
          DataModule.class,
          DataStoreModule.class,
          DatabaseModule.class,
          HiltWrapper_AnalyticsModule.class,
          HiltWrapper_CoroutinesModule.class,
          HiltWrapper_DataSourceModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_NetworkDataSourceModule.class,
          HiltWrapper_NetworkModule.class,
          HiltWrapper_RepositoryModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          SyncModule.class,
          SyncWorker_HiltModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements QuantumApplication_GeneratedInjector, CommandTestReceiver_GeneratedInjector, HiltWorkerFactoryEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Setting subcomponents = ViewWithFragmentC makes ViewWithFragmentC a child of whichever
   * component installs this module, here FragmentC. It also makes ViewWithFragmentC.Builder
   * injectable inside that component.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * With this binding, a request for ViewWithFragmentComponentBuilder resolves to
     * ViewWithFragmentC.Builder. ViewComponentManager therefore never needs to name the nested
     * type.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * ActivityC installs this module and so becomes FragmentC's parent. A fragment's graph can use
   * bindings from its activity, but a sibling such as ViewC can't use the fragment's bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Maps FragmentComponentBuilder to FragmentC.Builder. FragmentComponentManager receives that
     * builder through ActivityC's FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC alongside FragmentCBuilderModule, so ViewC and FragmentC are siblings
   * and neither can see the other's bindings.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * This is the binding that ActivityC's ViewComponentBuilderEntryPoint returns when an
     * activity-level view needs its component.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC. ViewModelC therefore hangs off the
   * retained graph and can't depend on any binding that exists only in an activity component.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Supplies ViewModelComponentBuilder. ActivityC's ActivityCreatorEntryPoint hands it to the
     * ViewModel factory when it needs a new ViewModelC.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, and it is the only place ActivityC is declared as a child.
   * Without it, ActivityC would be unreachable from the retained graph.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Makes ActivityComponentBuilder resolve to ActivityC.Builder. ActivityRetainedC returns it
     * through ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, and it is the only link from the root to the retained, activity,
   * ViewModel, fragment and view components.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Maps ActivityRetainedComponentBuilder to ActivityRetainedC.Builder. This is the builder
     * SingletonC's retained-builder entry point hands out.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, which makes ServiceC a direct child of the root with no
   * activity-level component between them.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Maps ServiceComponentBuilder to ServiceC.Builder, so ServiceComponentManager can build a
     * service's component without naming the nested type.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
