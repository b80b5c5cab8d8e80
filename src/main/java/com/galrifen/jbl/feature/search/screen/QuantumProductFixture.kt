/*
 * Holds one fixed product item for the connection guide previews; every field is sample data.
 */
package com.galrifen.jbl.feature.search.screen

import com.galrifen.jbl.feature.search.viewmodel.ConnectionGuideViewModel

/**
 * Sample products for the connection guide previews.
 */
internal object QuantumProductFixture {
    val Qh480 = ConnectionGuideViewModel.ProductItem(
        name = "QH480",
        showName = "Headset 480",
        qsgUrl = "https://www.product.example/qsg/qh480",
    )
}
