/*
 * Fills the injectable fields of a QuantumApplication from six providers. injectMembers resolves
 * the coroutine scope and both dispatchers eagerly by calling get() on their providers. It wraps
 * the image loader, log data source and language repository in DoubleCheck.lazy, so those are
 * created only when the application first calls get() on them. Each field is written by its own
 * public static inject method. injectMembers calls these methods in a fixed order, and other code
 * can also call them to set a single field.
 */
package com.ralteto.quantum.app;

import coil3.ImageLoader;

import com.galrifen.jbl.core.coroutines.Dispatcher;
import com.galrifen.jbl.core.coroutines.QuantumDispatchers;
import com.galrifen.jbl.core.data.repository.language.LanguageRepository;
import com.galrifen.jbl.core.data.repository.log.datasource.LogDataSource;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class QuantumApplication_MembersInjector implements MembersInjector<QuantumApplication> {
  private final Provider<CoroutineScope> appScopeProvider;

  /**
   * Both dispatcher providers share the CoroutineDispatcher type, so nothing here tells them
   * apart. Swapping the two arguments to create() would swap the main-immediate and IO fields.
   */
  private final Provider<CoroutineDispatcher> mainImmediateDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<LogDataSource> logDataSourceProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  public QuantumApplication_MembersInjector(Provider<CoroutineScope> appScopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<LogDataSource> logDataSourceProvider,
      Provider<LanguageRepository> languageRepositoryProvider) {
    this.appScopeProvider = appScopeProvider;
    this.mainImmediateDispatcherProvider = mainImmediateDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.logDataSourceProvider = logDataSourceProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
  }

  public static MembersInjector<QuantumApplication> create(
      Provider<CoroutineScope> appScopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<LogDataSource> logDataSourceProvider,
      Provider<LanguageRepository> languageRepositoryProvider) {
    return new QuantumApplication_MembersInjector(appScopeProvider, mainImmediateDispatcherProvider, ioDispatcherProvider, imageLoaderProvider, logDataSourceProvider, languageRepositoryProvider);
  }

  @Override
  public void injectMembers(QuantumApplication instance) {
    // These three values are resolved at once, so their providers must succeed before
    // injectMembers can finish.
    injectAppScope(instance, appScopeProvider.get());
    injectMainImmediateDispatcher(instance, mainImmediateDispatcherProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
    // DoubleCheck.lazy postpones the provider's get() until the field's own get() is first called,
    // then returns that same result on later calls, so each injected Lazy builds at most one
    // ImageLoader.
    injectImageLoader(instance, DoubleCheck.lazy(imageLoaderProvider));
    injectLogDataSource(instance, DoubleCheck.lazy(logDataSourceProvider));
    injectLanguageRepository(instance, DoubleCheck.lazy(languageRepositoryProvider));
  }

  public static void injectAppScope(QuantumApplication instance, CoroutineScope appScope) {
    // The field is assigned directly, so appScope and the other injected fields must not be
    // private in QuantumApplication.
    instance.appScope = appScope;
  }

  /**
   * The Dispatcher qualifier names which CoroutineDispatcher binding this setter takes:
   * MainImmediate here, IO on the setter below.
   */
  @Dispatcher(
      quantumDispatchers = QuantumDispatchers.MainImmediate
  )
  public static void injectMainImmediateDispatcher(QuantumApplication instance,
      CoroutineDispatcher mainImmediateDispatcher) {
    instance.mainImmediateDispatcher = mainImmediateDispatcher;
  }

  @Dispatcher(
      quantumDispatchers = QuantumDispatchers.IO
  )
  public static void injectIoDispatcher(QuantumApplication instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  public static void injectImageLoader(QuantumApplication instance,
      Lazy<ImageLoader> imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectLogDataSource(QuantumApplication instance,
      Lazy<LogDataSource> logDataSource) {
    instance.logDataSource = logDataSource;
  }

  public static void injectLanguageRepository(QuantumApplication instance,
      Lazy<LanguageRepository> languageRepository) {
    instance.languageRepository = languageRepository;
  }
}
