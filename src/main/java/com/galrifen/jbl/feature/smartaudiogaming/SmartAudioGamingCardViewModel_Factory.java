/*
 * Builds SmartAudioGamingCardViewModel from six dependencies: product, device and smart audio
 * gaming repositories, a device status repository, a mono use case and a SavedStateHandle. Each
 * dependency arrives through a provider stored at construction. get() resolves all six and builds
 * a fresh view model on each call. newInstance takes the resolved values directly and is the
 * single place that calls the constructor, so create(...), get() and newInstance must keep the
 * same six-argument order.
 */
package com.galrifen.jbl.feature.smartaudiogaming;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.SmartAudioGamingRepository;
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartAudioGamingCardViewModel_Factory implements Factory<SmartAudioGamingCardViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<SmartAudioGamingRepository> smartAudioGamingRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public SmartAudioGamingCardViewModel_Factory(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<SmartAudioGamingRepository> smartAudioGamingRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.smartAudioGamingRepositoryProvider = smartAudioGamingRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public SmartAudioGamingCardViewModel get() {
    // Providers are asked once each per call, left to right in field order, ending with the
    // handle. A failure in any provider stops construction before the view model exists. No
    // instance is cached between calls.
    return newInstance(productRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), smartAudioGamingRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  public static SmartAudioGamingCardViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<SmartAudioGamingRepository> smartAudioGamingRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    // Only stores the six providers; no dependency is resolved until get() is called.
    return new SmartAudioGamingCardViewModel_Factory(productRepositoryProvider, quantumDeviceRepositoryProvider, smartAudioGamingRepositoryProvider, deviceStatusRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  public static SmartAudioGamingCardViewModel newInstance(ProductRepository productRepository,
      QuantumDeviceRepository quantumDeviceRepository,
      SmartAudioGamingRepository smartAudioGamingRepository,
      DeviceStatusRepository deviceStatusRepository, GetMonoUseCase getMonoUseCase,
      SavedStateHandle handle) {
    // The argument order matches both this method's parameters and the field order. Inserting a
    // new dependency means updating the fields, both constructors' parameter lists and this call
    // together.
    return new SmartAudioGamingCardViewModel(productRepository, quantumDeviceRepository, smartAudioGamingRepository, deviceStatusRepository, getMonoUseCase, handle);
  }
}
