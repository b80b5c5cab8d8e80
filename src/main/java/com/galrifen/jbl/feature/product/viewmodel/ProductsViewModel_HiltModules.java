/*
 * Registers ProductsViewModel with Hilt through two map-contributing Dagger modules keyed by that
 * class. BindsModule exposes the view model as a ViewModel, and KeyModule records the class with a
 * true entry. The private constructors keep the holder class and BindsModule from being
 * instantiated.
 */
package com.galrifen.jbl.feature.product.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductsViewModel_HiltModules {
  private ProductsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProductsViewModel.class)
    public abstract ViewModel binds(ProductsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so the entry serves only to put ProductsViewModel's class key into the
     * boolean map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProductsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
