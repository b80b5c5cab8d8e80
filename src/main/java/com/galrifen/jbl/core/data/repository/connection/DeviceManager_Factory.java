/*
 * Assembles DeviceManager from twelve dependencies: Context, CoroutineScope, a dispatcher, Json,
 * the OTA status source, the product, quantum device, device connect, lighting and analytics
 * repositories, the equalizer manager and a data holder. The factory stores one Provider per
 * dependency and resolves them only in get(), producing a new DeviceManager each time. Ten of them
 * are resolved at once; the equalizer manager and the lighting repository are passed as Lazy
 * wrappers, so neither is created until DeviceManager first uses it.
 */
package com.galrifen.jbl.core.data.repository.connection;

import android.content.Context;

import com.galrifen.jbl.core.data.connect.DeviceConnectRepository;
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolderImpl;
import com.galrifen.jbl.core.data.repository.connection.datasource.OtaStatusDataSource;
import com.galrifen.jbl.core.data.repository.device.repository.EqualizerManager;
import com.galrifen.jbl.core.data.repository.device.repository.LightingRepository;
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;

public final class DeviceManager_Factory implements Factory<DeviceManager> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  /**
   * Typed only as CoroutineDispatcher, the same type returned by the default, IO, main and
   * immediate dispatcher factories, so which dispatcher arrives depends on how this provider is
   * wired, not on this class.
   */
  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<OtaStatusDataSource> otaStatusDataSourceProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<DeviceConnectRepository> deviceConnectRepositoryProvider;

  private final Provider<EqualizerManager> equalizerManagerProvider;

  private final Provider<LightingRepository> lightingRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<DataHolderImpl> dataHolderProvider;

  /**
   * Only stores the providers, so building the factory never creates any of the twelve
   * dependencies.
   */
  public DeviceManager_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider, Provider<Json> jsonProvider,
      Provider<OtaStatusDataSource> otaStatusDataSourceProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceConnectRepository> deviceConnectRepositoryProvider,
      Provider<EqualizerManager> equalizerManagerProvider,
      Provider<LightingRepository> lightingRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<DataHolderImpl> dataHolderProvider) {
    this.contextProvider = contextProvider;
    this.appScopeProvider = appScopeProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.jsonProvider = jsonProvider;
    this.otaStatusDataSourceProvider = otaStatusDataSourceProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.deviceConnectRepositoryProvider = deviceConnectRepositoryProvider;
    this.equalizerManagerProvider = equalizerManagerProvider;
    this.lightingRepositoryProvider = lightingRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public DeviceManager get() {
    // Providers run left to right in argument order. The equalizer and lighting providers are only
    // wrapped, not called, so a failure while creating either one shows up later, at
    // DeviceManager's first Lazy.get(), not here. Because a new Lazy is made on each call, two
    // DeviceManager instances each cache their own equalizer manager and lighting repository,
    // unless those providers themselves return shared objects.
    return newInstance(contextProvider.get(), appScopeProvider.get(), defaultDispatcherProvider.get(), jsonProvider.get(), otaStatusDataSourceProvider.get(), productRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), deviceConnectRepositoryProvider.get(), DoubleCheck.lazy(equalizerManagerProvider), DoubleCheck.lazy(lightingRepositoryProvider), analyticsRepositoryProvider.get(), dataHolderProvider.get());
  }

  /**
   * Forwards the twelve providers to the constructor and keeps no shared instance, unlike create()
   * in the coroutine factories.
   */
  public static DeviceManager_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider, Provider<Json> jsonProvider,
      Provider<OtaStatusDataSource> otaStatusDataSourceProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceConnectRepository> deviceConnectRepositoryProvider,
      Provider<EqualizerManager> equalizerManagerProvider,
      Provider<LightingRepository> lightingRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<DataHolderImpl> dataHolderProvider) {
    return new DeviceManager_Factory(contextProvider, appScopeProvider, defaultDispatcherProvider, jsonProvider, otaStatusDataSourceProvider, productRepositoryProvider, quantumDeviceRepositoryProvider, deviceConnectRepositoryProvider, equalizerManagerProvider, lightingRepositoryProvider, analyticsRepositoryProvider, dataHolderProvider);
  }

  /**
   * Takes the equalizer and lighting dependencies as Lazy, so a caller using this directly must
   * wrap them itself, for example with DoubleCheck.lazy, to keep the create-once behaviour that
   * get() gives.
   */
  public static DeviceManager newInstance(Context context, CoroutineScope appScope,
      CoroutineDispatcher defaultDispatcher, Json json,
      OtaStatusDataSource otaStatusDataSource, ProductRepository productRepository,
      QuantumDeviceRepository quantumDeviceRepository,
      DeviceConnectRepository deviceConnectRepository, Lazy<EqualizerManager> equalizerManager,
      Lazy<LightingRepository> lightingRepository, AnalyticsRepository analyticsRepository,
      DataHolderImpl dataHolder) {
    return new DeviceManager(context, appScope, defaultDispatcher, json, otaStatusDataSource, productRepository, quantumDeviceRepository, deviceConnectRepository, equalizerManager, lightingRepository, analyticsRepository, dataHolder);
  }
}
