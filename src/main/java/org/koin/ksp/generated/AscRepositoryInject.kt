/*
 * Defers resolution of AscRepository until the instance is invoked, then fetches it from the
 * captured Koin scope using the stored qualifier and parameters.
 */
package org.koin.ksp.generated

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AscRepositoryInject(
  private val scope: Scope,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?,
) : Function0<com.galrifen.jbl.core.data.repository.device.AscRepository> {
  /**
   * A null qualifier selects the unqualified definition of the type.
   */
  override operator fun invoke(): com.galrifen.jbl.core.data.repository.device.AscRepository = scope.get(com.galrifen.jbl.core.data.repository.device.AscRepository::class, qualifier, parameters)
}
