/*
 * Defers resolution of SetDeviceFactory until invoked, then asks the captured Koin scope for it,
 * passing the stored qualifier and the optional parameters supplier unchanged.
 */
package org.koin.ksp.generated

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class SetDeviceFactoryInject(
  private val scope: Scope,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?,
) : Function0<com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFactory> {
  /**
   * The lookup runs again on every call, so the definition kind decides whether the same instance
   * comes back.
   */
  override operator fun invoke(): com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFactory = scope.get(com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFactory::class, qualifier, parameters)
}
