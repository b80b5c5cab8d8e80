/*
 * Models an analytics event as a type string plus typed key/value parameters, limited by the
 * sealed Param interface to string, double or long values.
 */
package com.galrifen.jbl.core.analytics

data class AnalyticsEvent(val type: String, val extras: List<Param<*>> = emptyList()) {

  class Types {
    companion object {
      const val SCREEN_VIEW: String = "screen_view"
    }
  }

  class ParamKeys {
    companion object {
      const val SCREEN_NAME: String = "screen_name"
    }
  }

  /**
   * Sealed, so helpers can branch over the three parameter kinds with when.
   */
  sealed interface Param<T> {
    val key: String
    val value: T
  }

  data class StringParam(override val key: String, override val value: String) : Param<String>

  data class DoubleParam(override val key: String, override val value: Double) : Param<Double>

  data class LongParam(override val key: String, override val value: Long) : Param<Long>
}
