/*
 * Actions on the support screen that the analytics extension maps to fixed event item strings.
 */
package com.galrifen.jbl.feature.support.analytics

enum class AnalyticsAction {
    QSG,
    FAQ,
    FwUpdate,
    RFS
}
