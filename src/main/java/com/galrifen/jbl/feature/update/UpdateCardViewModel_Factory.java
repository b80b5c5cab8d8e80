/*
 * Creates UpdateCardViewModel instances for Dagger from seven providers, one per constructor
 * argument: five repositories, a GetMonoUseCase and a SavedStateHandle. create only wraps the
 * providers in a new factory, so a dependency that cannot be built surfaces on get(), not when the
 * factory is made. get() reads each provider and hands the results to newInstance, the single
 * place that calls the constructor. Nothing is cached between calls, so each get() yields a new
 * view model.
 */
package com.galrifen.jbl.feature.update;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.DeviceConfigRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.OtaRepository;
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateCardViewModel_Factory implements Factory<UpdateCardViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<OtaRepository> otaRepositoryProvider;

  private final Provider<DeviceConfigRepository> deviceConfigRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  /**
   * Last in every argument list, matching the final constructor parameter.
   */
  private final Provider<SavedStateHandle> handleProvider;

  public UpdateCardViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider,
      Provider<DeviceConfigRepository> deviceConfigRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
    this.deviceConfigRepositoryProvider = deviceConfigRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public UpdateCardViewModel get() {
    // Providers are read in constructor order on every call. Whether repositories are shared
    // across view models depends on how the providers are scoped, not on this factory.
    return newInstance(productRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), otaRepositoryProvider.get(), deviceConfigRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  public static UpdateCardViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider,
      Provider<DeviceConfigRepository> deviceConfigRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    // Each call returns a separate factory. Two factories over the same providers still produce
    // separate view models.
    return new UpdateCardViewModel_Factory(productRepositoryProvider, quantumDeviceRepositoryProvider, deviceStatusRepositoryProvider, otaRepositoryProvider, deviceConfigRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  /**
   * The use case arrives as gmuc in sixth place, just before the handle. Parameters follow the
   * constructor's order, and the call below passes them straight through.
   */
  public static UpdateCardViewModel newInstance(ProductRepository productRepository,
      QuantumDeviceRepository quantumDeviceRepository,
      DeviceStatusRepository deviceStatusRepository, OtaRepository otaRepository,
      DeviceConfigRepository deviceConfigRepository, GetMonoUseCase gmuc, SavedStateHandle handle) {
    return new UpdateCardViewModel(productRepository, quantumDeviceRepository, deviceStatusRepository, otaRepository, deviceConfigRepository, gmuc, handle);
  }
}
