/*
 * Builds EarCanalTestPrepareViewModel instances for Dagger from four providers stored at
 * construction. Each get() asks every provider for a value and passes them to newInstance, which
 * hands them to the view model constructor unchanged and in order. The static create() method
 * wires the providers in, and newInstance serves callers that already hold the dependencies.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.AscRepository;
import com.galrifen.jbl.core.data.repository.device.CheckMyBestFitRepository;
import com.galrifen.jbl.core.domain.GetMonoModeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class EarCanalTestPrepareViewModel_Factory implements Factory<EarCanalTestPrepareViewModel> {
    // Only providers are kept, so no dependency is requested from the graph before get() runs.
    private final Provider<AscRepository> ascRepositoryProvider;

    private final Provider<CheckMyBestFitRepository> checkMyBestFitRepositoryProvider;

    private final Provider<GetMonoModeUseCase> getMonoModeUseCaseProvider;

    private final Provider<SavedStateHandle> handleProvider;

    public EarCanalTestPrepareViewModel_Factory(Provider<AscRepository> ascRepositoryProvider,
                                                Provider<CheckMyBestFitRepository> checkMyBestFitRepositoryProvider,
                                                Provider<GetMonoModeUseCase> getMonoModeUseCaseProvider,
                                                Provider<SavedStateHandle> handleProvider) {
        this.ascRepositoryProvider = ascRepositoryProvider;
        this.checkMyBestFitRepositoryProvider = checkMyBestFitRepositoryProvider;
        this.getMonoModeUseCaseProvider = getMonoModeUseCaseProvider;
        this.handleProvider = handleProvider;
    }

    // Every call resolves the four providers afresh and returns a new view model, since
    // newInstance always constructs with new.
    @Override
    public EarCanalTestPrepareViewModel get() {
        return newInstance(ascRepositoryProvider.get(), checkMyBestFitRepositoryProvider.get(), getMonoModeUseCaseProvider.get(), handleProvider.get());
    }

    public static EarCanalTestPrepareViewModel_Factory create(
            Provider<AscRepository> ascRepositoryProvider,
            Provider<CheckMyBestFitRepository> checkMyBestFitRepositoryProvider,
            Provider<GetMonoModeUseCase> getMonoModeUseCaseProvider,
            Provider<SavedStateHandle> handleProvider) {
        return new EarCanalTestPrepareViewModel_Factory(ascRepositoryProvider, checkMyBestFitRepositoryProvider, getMonoModeUseCaseProvider, handleProvider);
    }

    // The arguments pass straight through in this order, so any change to the constructor's
    // parameters must be matched here and in get().
    public static EarCanalTestPrepareViewModel newInstance(AscRepository ascRepository,
                                                           CheckMyBestFitRepository checkMyBestFitRepository,
                                                           GetMonoModeUseCase getMonoModeUseCase, SavedStateHandle handle) {
        return new EarCanalTestPrepareViewModel(ascRepository, checkMyBestFitRepository, getMonoModeUseCase, handle);
    }
}
