/*
 * Registers ProductsSearchViewModel with Hilt via two Dagger modules keyed by that class.
 * BindsModule adds the view model to a map of ViewModel, and KeyModule adds true to a boolean map
 * under the same key. The private constructors keep the modules from being instantiated.
 */
package com.galrifen.jbl.feature.search.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductsSearchViewModel_HiltModules {
  private ProductsSearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProductsSearchViewModel.class)
    public abstract ViewModel binds(ProductsSearchViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always yields true, so the class key this entry is filed under is the only thing that
     * differs between view models.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProductsSearchViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
