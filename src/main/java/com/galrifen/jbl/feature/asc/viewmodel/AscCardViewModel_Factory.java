/*
 * Builds AscCardViewModel instances for Dagger from six providers stored at construction. Each
 * get() call asks every provider for a value and hands them to newInstance, which calls the view
 * model constructor. The static create() method wires the providers in, while newInstance can also
 * be called directly with objects already in hand. Whether the resolved values are new or shared
 * depends on how each Provider was bound elsewhere in the graph.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.AscRepository;
import com.galrifen.jbl.core.data.repository.device.DeviceInfoRepository;
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.datasource.model.Product;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class AscCardViewModel_Factory implements Factory<AscCardViewModel> {
    // The providers are held rather than resolved, so no dependency is requested until get() runs.
    private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

    private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

    private final Provider<AscRepository> ascRepositoryProvider;

    private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

    private final Provider<SavedStateHandle> handleProvider;

  private final Provider<Product> productProvider;

    public AscCardViewModel_Factory(Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
                                    Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
                                    Provider<AscRepository> ascRepositoryProvider,
                                    Provider<GetMonoUseCase> getMonoUseCaseProvider,
                                    Provider<SavedStateHandle> handleProvider, Provider<Product> productProvider) {
        this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
        this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
        this.ascRepositoryProvider = ascRepositoryProvider;
        this.getMonoUseCaseProvider = getMonoUseCaseProvider;
        this.handleProvider = handleProvider;
    this.productProvider = productProvider;
    }

    // All six providers are resolved in parameter order on every call, and newInstance uses new,
    // so each call returns a distinct view model.
    @Override
    public AscCardViewModel get() {
        return newInstance(deviceStatusRepositoryProvider.get(), deviceInfoRepositoryProvider.get(), ascRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get(), productProvider.get());
    }

    public static AscCardViewModel_Factory create(
            Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
            Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
            Provider<AscRepository> ascRepositoryProvider,
            Provider<GetMonoUseCase> getMonoUseCaseProvider,
            Provider<SavedStateHandle> handleProvider, Provider<Product> productProvider) {
        return new AscCardViewModel_Factory(deviceStatusRepositoryProvider, deviceInfoRepositoryProvider, ascRepositoryProvider, getMonoUseCaseProvider, handleProvider, productProvider);
    }

    // The constructor takes the product before the handle, the reverse of this method's parameter
    // order. Keep that mapping if either signature changes; Product and SavedStateHandle are
    // different types, so passing them in the wrong order fails to compile rather than mixing
    // values.
    public static AscCardViewModel newInstance(DeviceStatusRepository deviceStatusRepository,
                                               DeviceInfoRepository deviceInfoRepository, AscRepository ascRepository,
                                               GetMonoUseCase getMonoUseCase, SavedStateHandle handle, Product product) {
        return new AscCardViewModel(deviceStatusRepository, deviceInfoRepository, ascRepository, product, handle);
    }
}
