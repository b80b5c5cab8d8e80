/*
 * Defers a lookup of AnalyticsHelper: calling the instance asks the captured Koin scope for that
 * type with the stored qualifier and optional parameters supplier.
 */
package org.koin.ksp.generated

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AnalyticsHelperInject(
  private val scope: Scope,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?,
) : Function0<com.galrifen.jbl.core.analytics.AnalyticsHelper> {
  override operator fun invoke(): com.galrifen.jbl.core.analytics.AnalyticsHelper = scope.get(com.galrifen.jbl.core.analytics.AnalyticsHelper::class, qualifier, parameters)
}
