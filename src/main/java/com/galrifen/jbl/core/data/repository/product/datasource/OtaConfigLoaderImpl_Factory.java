/*
 * Supplies OtaConfigLoaderImpl objects to Dagger from six dependencies: a Context, an application
 * coroutine scope, two coroutine dispatchers, a NetworkDataSource and an OtaFileDao. create and
 * the constructor only store the providers. get() resolves all six and passes them to newInstance,
 * which calls the loader constructor. The two dispatchers share a type, so only their position
 * tells them apart.
 */
package com.galrifen.jbl.core.data.repository.product.datasource;

import android.content.Context;

import com.galrifen.jbl.core.database.dao.OtaFileDao;
import com.galrifen.jbl.core.network.NetworkDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class OtaConfigLoaderImpl_Factory implements Factory<OtaConfigLoaderImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  /**
   * This has the same type as defaultDispatcherProvider. Swapping the two here, or in any argument
   * list, would still compile, but the IO dispatcher would go to the default slot and the default
   * dispatcher to the IO slot.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<OtaFileDao> otaFileDaoProvider;

  public OtaConfigLoaderImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<OtaFileDao> otaFileDaoProvider) {
    this.contextProvider = contextProvider;
    this.appScopeProvider = appScopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.otaFileDaoProvider = otaFileDaoProvider;
  }

  /**
   * Resolves the providers in declaration order, with the IO dispatcher third and the default
   * dispatcher fourth, then constructs a new loader on each call.
   */
  @Override
  public OtaConfigLoaderImpl get() {
    return newInstance(contextProvider.get(), appScopeProvider.get(), ioDispatcherProvider.get(), defaultDispatcherProvider.get(), networkDataSourceProvider.get(), otaFileDaoProvider.get());
  }

  public static OtaConfigLoaderImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> appScopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<OtaFileDao> otaFileDaoProvider) {
    return new OtaConfigLoaderImpl_Factory(contextProvider, appScopeProvider, ioDispatcherProvider, defaultDispatcherProvider, networkDataSourceProvider, otaFileDaoProvider);
  }

  public static OtaConfigLoaderImpl newInstance(Context context, CoroutineScope appScope,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher defaultDispatcher,
      NetworkDataSource networkDataSource, OtaFileDao otaFileDao) {
    return new OtaConfigLoaderImpl(context, appScope, ioDispatcher, defaultDispatcher, networkDataSource, otaFileDao);
  }
}
