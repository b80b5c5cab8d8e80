/*
 * Defers resolution of ProductRepository: each invoke call repeats the lookup in the captured Koin
 * scope with the same qualifier and parameters supplier.
 */
package org.koin.ksp.generated

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ProductRepositoryInject(
  private val scope: Scope,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?,
) : Function0<com.galrifen.jbl.core.data.repository.product.ProductRepository> {
  /**
   * Koin throws if no matching definition is registered for this type.
   */
  override operator fun invoke(): com.galrifen.jbl.core.data.repository.product.ProductRepository = scope.get(com.galrifen.jbl.core.data.repository.product.ProductRepository::class, qualifier, parameters)
}
