/*
 * Registers SafeSoundCardViewModel with Hilt by keying two map contributions on that class.
 * BindsModule adds the view model as a ViewModel, and KeyModule adds true to a boolean map. The
 * private constructors leave the modules usable only through their annotations.
 */
package com.galrifen.jbl.feature.safesound;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SafeSoundCardViewModel_HiltModules {
  private SafeSoundCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SafeSoundCardViewModel.class)
    public abstract ViewModel binds(SafeSoundCardViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned value never varies; what differs between KeyModules is only the class key the
     * true entry is stored under.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SafeSoundCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
