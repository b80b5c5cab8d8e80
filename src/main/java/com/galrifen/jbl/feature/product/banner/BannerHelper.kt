/*
 * Holds a fixed list of five banners, each pairing an image asset path with a numeric analytics id
 * and one shared jump URL.
 */
package com.galrifen.jbl.feature.product.banner

import com.galrifen.jbl.feature.product.model.BannerData

object BannerHelper {

    private const val BANNER_JUMP_URL = "https://www.vendor.example/quantum-engine.html"

    /**
     * Analytics ids run 1 to 5, matching each image's file number.
     */
    val bannerList = listOf(
        BannerData("banner/banner_1.webp", 1, BANNER_JUMP_URL),
        BannerData("banner/banner_2.webp", 2, BANNER_JUMP_URL),
        BannerData("banner/banner_3.webp", 3, BANNER_JUMP_URL),
        BannerData("banner/banner_4.webp", 4, BANNER_JUMP_URL),
        BannerData("banner/banner_5.webp", 5, BANNER_JUMP_URL),
    )

}
