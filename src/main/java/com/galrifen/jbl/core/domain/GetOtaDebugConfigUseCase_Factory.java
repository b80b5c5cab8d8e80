/*
 * Builds GetOtaDebugConfigUseCase instances for dependency injection from a single
 * DebugConfigRepository provider, resolved in get() on every call and passed to newInstance, which
 * calls the constructor.
 */
package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetOtaDebugConfigUseCase_Factory implements Factory<GetOtaDebugConfigUseCase> {
  private final Provider<DebugConfigRepository> debugConfigRepositoryProvider;

  public GetOtaDebugConfigUseCase_Factory(
      Provider<DebugConfigRepository> debugConfigRepositoryProvider) {
    this.debugConfigRepositoryProvider = debugConfigRepositoryProvider;
  }

  @Override
  public GetOtaDebugConfigUseCase get() {
    // A null provider passed to the constructor or create() only shows up here, as a
    // NullPointerException.
    return newInstance(debugConfigRepositoryProvider.get());
  }

  public static GetOtaDebugConfigUseCase_Factory create(
      Provider<DebugConfigRepository> debugConfigRepositoryProvider) {
    return new GetOtaDebugConfigUseCase_Factory(debugConfigRepositoryProvider);
  }

  public static GetOtaDebugConfigUseCase newInstance(
      DebugConfigRepository debugConfigRepository) {
    return new GetOtaDebugConfigUseCase(debugConfigRepository);
  }
}
