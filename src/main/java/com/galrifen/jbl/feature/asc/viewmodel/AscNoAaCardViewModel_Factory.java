/*
 * Builds AscNoAaCardViewModel instances for Dagger from six providers kept since construction. A
 * get() call pulls a value from each provider and passes them to newInstance, which invokes the
 * view model constructor. The static create() method assembles the factory from providers, and
 * newInstance can be used on its own when the dependencies already exist. Whether repeated calls
 * see the same repositories or new ones is decided by the bindings behind each Provider, not here.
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
public final class AscNoAaCardViewModel_Factory implements Factory<AscNoAaCardViewModel> {
    // Only providers are stored, so nothing is requested from the graph until get() is called.
    private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

    private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

    private final Provider<AscRepository> ascRepositoryProvider;

    private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

    private final Provider<SavedStateHandle> handleProvider;

  private final Provider<Product> productProvider;

    public AscNoAaCardViewModel_Factory(Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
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

    // Every call resolves all six providers in the order newInstance declares them and returns a
    // distinct view model, because newInstance always constructs with new.
    @Override
    public AscNoAaCardViewModel get() {
        return newInstance(deviceStatusRepositoryProvider.get(), deviceInfoRepositoryProvider.get(), ascRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get(), productProvider.get());
    }

    public static AscNoAaCardViewModel_Factory create(
            Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
            Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
            Provider<AscRepository> ascRepositoryProvider,
            Provider<GetMonoUseCase> getMonoUseCaseProvider,
            Provider<SavedStateHandle> handleProvider, Provider<Product> productProvider) {
        return new AscNoAaCardViewModel_Factory(deviceStatusRepositoryProvider, deviceInfoRepositoryProvider, ascRepositoryProvider, getMonoUseCaseProvider, handleProvider, productProvider);
    }

    // Note the reordering: this method receives handle then product, but the constructor is given
    // product then handle. If either side changes, keep the arguments matched by type; Product and
    // SavedStateHandle cannot be swapped without a compile error.
    public static AscNoAaCardViewModel newInstance(DeviceStatusRepository deviceStatusRepository,
                                                   DeviceInfoRepository deviceInfoRepository, AscRepository ascRepository,
                                                   GetMonoUseCase getMonoUseCase, SavedStateHandle handle, Product product) {
        return new AscNoAaCardViewModel(deviceStatusRepository, deviceInfoRepository, ascRepository, product, handle);
    }
}
