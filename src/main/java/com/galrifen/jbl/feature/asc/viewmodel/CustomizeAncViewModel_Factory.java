/*
 * Builds CustomizeAncViewModel instances for Dagger from five providers saved at construction.
 * Each get() resolves every provider and passes the results to newInstance, which forwards them to
 * the view model constructor in the same order it receives them. The static create() method builds
 * the factory from providers, and newInstance can be called directly with existing objects.
 * Whether resolved dependencies are shared across calls is set by the bindings behind each
 * Provider.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.AscRepository;
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;
import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class CustomizeAncViewModel_Factory implements Factory<CustomizeAncViewModel> {
    // Providers are kept unresolved, so the graph is not queried until get() is called.
    private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

    private final Provider<AscRepository> ascRepositoryProvider;

    private final Provider<GetProductUseCase> getProductUseCaseProvider;

    private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

    private final Provider<SavedStateHandle> handleProvider;

    public CustomizeAncViewModel_Factory(Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
                                         Provider<AscRepository> ascRepositoryProvider,
                                         Provider<GetProductUseCase> getProductUseCaseProvider,
                                         Provider<GetMonoUseCase> getMonoUseCaseProvider,
                                         Provider<SavedStateHandle> handleProvider) {
        this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
        this.ascRepositoryProvider = ascRepositoryProvider;
        this.getProductUseCaseProvider = getProductUseCaseProvider;
        this.getMonoUseCaseProvider = getMonoUseCaseProvider;
        this.handleProvider = handleProvider;
    }

    // Resolves all five providers on each call and always returns a distinct view model, because
    // newInstance constructs with new.
    @Override
    public CustomizeAncViewModel get() {
        return newInstance(deviceStatusRepositoryProvider.get(), ascRepositoryProvider.get(), getProductUseCaseProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
    }

    public static CustomizeAncViewModel_Factory create(
            Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
            Provider<AscRepository> ascRepositoryProvider,
            Provider<GetProductUseCase> getProductUseCaseProvider,
            Provider<GetMonoUseCase> getMonoUseCaseProvider,
            Provider<SavedStateHandle> handleProvider) {
        return new CustomizeAncViewModel_Factory(deviceStatusRepositoryProvider, ascRepositoryProvider, getProductUseCaseProvider, getMonoUseCaseProvider, handleProvider);
    }

    // Arguments reach the constructor in exactly this order, so a reordering of the constructor's
    // parameters must be mirrored here and in get().
    public static CustomizeAncViewModel newInstance(DeviceStatusRepository deviceStatusRepository,
                                                    AscRepository ascRepository, GetProductUseCase getProductUseCase,
                                                    GetMonoUseCase getMonoUseCase, SavedStateHandle handle) {
        return new CustomizeAncViewModel(deviceStatusRepository, ascRepository, getProductUseCase, getMonoUseCase, handle);
    }
}
