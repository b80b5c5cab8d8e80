/*
 * Supplies EqualizerManager objects through Dagger's Factory interface from five providers: an
 * application CoroutineScope, a CoroutineDispatcher, ProductRepository, QuantumDeviceRepository
 * and EqualizerRepository. The providers stay untouched until get(), which resolves all five and
 * forwards them to newInstance, the only constructor call in this class. Factories are made
 * through create or the public constructor, and both take the providers in the same order.
 */
package com.galrifen.jbl.core.data.repository.device.repository;

import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class EqualizerManager_Factory implements Factory<EqualizerManager> {
  private final Provider<CoroutineScope> appScopeProvider;

  /**
   * Typed only as CoroutineDispatcher, the same type the data source factories take for their I/O
   * dispatcher, so which dispatcher arrives here as mainImmediateDispatcher is decided entirely by
   * the provider passed in.
   */
  private final Provider<CoroutineDispatcher> mainImmediateDispatcherProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<EqualizerRepository> equalizerRepositoryProvider;

  public EqualizerManager_Factory(Provider<CoroutineScope> appScopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<EqualizerRepository> equalizerRepositoryProvider) {
    this.appScopeProvider = appScopeProvider;
    this.mainImmediateDispatcherProvider = mainImmediateDispatcherProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.equalizerRepositoryProvider = equalizerRepositoryProvider;
  }

  @Override
  public EqualizerManager get() {
    // Resolves scope, dispatcher, product repository, device repository and equalizer repository
    // left to right, one get() each, then builds a new manager; nothing is cached between calls.
    return newInstance(appScopeProvider.get(), mainImmediateDispatcherProvider.get(), productRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), equalizerRepositoryProvider.get());
  }

  public static EqualizerManager_Factory create(Provider<CoroutineScope> appScopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<EqualizerRepository> equalizerRepositoryProvider) {
    return new EqualizerManager_Factory(appScopeProvider, mainImmediateDispatcherProvider, productRepositoryProvider, quantumDeviceRepositoryProvider, equalizerRepositoryProvider);
  }

  public static EqualizerManager newInstance(CoroutineScope appScope,
      CoroutineDispatcher mainImmediateDispatcher, ProductRepository productRepository,
      QuantumDeviceRepository quantumDeviceRepository,
      EqualizerRepository equalizerRepository) {
    return new EqualizerManager(appScope, mainImmediateDispatcher, productRepository, quantumDeviceRepository, equalizerRepository);
  }
}
