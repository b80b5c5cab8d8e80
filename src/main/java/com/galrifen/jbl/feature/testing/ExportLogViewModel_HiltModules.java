/*
 * Adds ExportLogViewModel to Hilt's view model maps through two modules that share the same lazy
 * class key. BindsModule maps the concrete view model to ViewModel, and KeyModule contributes a
 * true flag under that key.
 */
package com.galrifen.jbl.feature.testing;

import androidx.lifecycle.ViewModel;

import com.galrifen.jbl.feature.testing.viewmodel.ExportLogViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExportLogViewModel_HiltModules {
  private ExportLogViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed: Dagger binds the ExportLogViewModel it already knows how to build as its
     * ViewModel supertype.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ExportLogViewModel.class)
    public abstract ViewModel binds(ExportLogViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExportLogViewModel.class)
    public static boolean provide() {
      // Only the key's presence matters here, since the value never varies.
      return true;
    }
  }
}
