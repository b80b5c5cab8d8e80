package com.galrifen.jbl.core.ui.utils

import com.galrifen.jbl.core.ui.R
import timber.log.Timber

/**
 * UI Configuration Utility - Utilities for UI layer
 * Provides data for:
 * - Card reorder show names
 * - Product image display configuration
 * - Other UI display data
 */
object UiConfig {

    /**
     * A getter rather than a stored value, so Timber.tag runs on every access. Timber applies a
     * tag only to the next log call on the calling thread, so each log call needs its own tag.
     */
    private val logger get() = Timber.tag(TAG)

    /**
     * A compile-time constant is inlined, so the getter above may name it even though it is
     * declared later.
     */
    private const val TAG = "UiConfig"
    
    
    /**
     * Card reorder show name mapping configuration
     * Used to get user-friendly display name for cards in reorder UI
     */
    private val CARD_REORDER_SHOW_NAME_MAP: Map<String, Int> = mapOf(
        "AscCard" to R.string.ambient_sound_control,
        "AscCardNoAA" to R.string.ambient_sound_control,
        "AscCardNoAnc" to R.string.ambient_sound_control,
        "AscCardNoTT" to R.string.ambient_sound_control,
        "AutoPlayPauseCard" to R.string.auto_play_pause,
        "AudioSourceCard" to R.string.audio_source_switch,
        "CheckMyBestFitCard" to R.string.check_my_best_fit,
        "DonglePairingCard" to R.string.dongle_pairing,
        "EQCard" to R.string.equalizer,
        "FindMyBudCard" to R.string.find_my_buds,
        "GestureCard" to R.string.control,
        "LedBrightnessCard" to R.string.lighting,
        "LeftRightBalanceCard" to R.string.left_right_sound_balance,
        "LightingCard" to R.string.lighting,
        "ManualPairingCard" to R.string.manual_pairing,
        "MicrophoneCard" to R.string.microphone,
        "NoiseSuppressionCard" to R.string.noise_cancelling,
        "PowerSavingCard" to R.string.power_saving,
        "SafeSoundCard" to R.string.max_volume_limiter,
        "SideToneCard" to R.string.microphone,
        "SmartGamingAudioCard" to R.string.smart_audio_game,
        "SoundEffectCard" to R.string.mic_eq,
        "SpatialSoundCard" to R.string.spatial_sound,
        "SupportCard" to R.string.support,
        "VoiceAssistantCard" to R.string.voice_assistant,
        "VoicePromptCard" to R.string.voice_prompts,
        "GameChatBalance" to R.string.game_chat_balance
    )

    /**
     * Preset images configuration table (ID -> asset URL)
     * Used for preset user profile images
     */
    private val presetImagesMap: Map<String, String> = mapOf(
        "b32622a4-6319-6ab9-cd69-b6d78a306286" to "file:///android_asset/userprofile/images/ApexLegends.png",
        "8fab1224-ed8a-65ef-4c33-58862ef07e85" to "file:///android_asset/userprofile/images/CS2.png",
        "d132bc36-3ed6-0625-2776-a8b480e05b6a" to "file:///android_asset/userprofile/images/Dota2.png",
        "25384aff-88e0-8e35-061d-67427017b85f" to "file:///android_asset/userprofile/images/EscapeFromTarkov.png",
        "2cd7c43e-4e51-cfe9-394a-1e8e26bb1e99" to "file:///android_asset/userprofile/images/Fortnite.png",
        "4cdf18da-8569-57ed-7a4c-11f6e3488ee8" to "file:///android_asset/userprofile/images/GTA5.png",
        "edc6727d-1dd1-f272-a5d0-0c792e2bd4fe" to "file:///android_asset/userprofile/images/LOL.png",
        "f3c7ba36-4820-b3d8-f3b2-f608121f1165" to "file:///android_asset/userprofile/images/NBA2K26.png",
        "01ff4479-b595-6368-f28f-78f023831796" to "file:///android_asset/userprofile/images/Overwatch2.png",
        "fbc749dd-8181-536f-e413-2102b5eef39f" to "file:///android_asset/userprofile/images/PUBG.png",
        "2c2eb4ba-48c4-1b35-8943-b8559a40f5ab" to "file:///android_asset/userprofile/images/Valorant.png",
        "b093913b-f882-8891-7a4c-98e8b6583d83" to "file:///android_asset/userprofile/images/WoW.png"
    )

    /**
     * All four colors are listed, even though they share the black art, so a White, Blue or Pink
     * mid matches its own key. The left and right maps are used when monoLeft is true or false.
     * Reached by the name "JBL Quantum TWS" and by pids "207d" and "207e".
     */
    private val quantumTwsProductImages: ProductImages = ProductImages(
        defaults = mapOf(
            ColorId.Black.code to R.drawable.quantum_tws_black,
            ColorId.White.code to R.drawable.quantum_tws_black, // Using black as default for white
            ColorId.Blue.code to R.drawable.quantum_tws_black, // Using black as default for blue
            ColorId.Pink.code to R.drawable.quantum_tws_black  // Using black as default for pink
        ),
        leftEnabled = mapOf(
            ColorId.Black.code to R.drawable.quantum_tws_black_left,
            ColorId.White.code to R.drawable.quantum_tws_black_left, // Using black_left as default for white
            ColorId.Blue.code to R.drawable.quantum_tws_black_left,  // Using black_left as default for blue
            ColorId.Pink.code to R.drawable.quantum_tws_black_left   // Using black_left as default for pink
        ),
        rightEnabled = mapOf(
            ColorId.Black.code to R.drawable.quantum_tws_black_right,
            ColorId.White.code to R.drawable.quantum_tws_black_right, // Using black_right as default for white
            ColorId.Blue.code to R.drawable.quantum_tws_black_right,  // Using black_right as default for blue
            ColorId.Pink.code to R.drawable.quantum_tws_black_right   // Using black_right as default for pink
        )
    )

    /**
     * Same layout as the TWS table, with the same per-color keys. Reached only by the name "JBL
     * Quantum TWS Air".
     */
    private val quantumTwsAirProductImages: ProductImages = ProductImages(
        defaults = mapOf(
            ColorId.Black.code to R.drawable.quantum_tws_air_black,
            ColorId.White.code to R.drawable.quantum_tws_air_black, // Using black as default for white
            ColorId.Blue.code to R.drawable.quantum_tws_air_black,  // Using black as default for blue
            ColorId.Pink.code to R.drawable.quantum_tws_air_black   // Using black as default for pink
        ),
        leftEnabled = mapOf(
            ColorId.Black.code to R.drawable.quantum_tws_air_black_left,
            ColorId.White.code to R.drawable.quantum_tws_air_black_left, // Using black_left as default for white
            ColorId.Blue.code to R.drawable.quantum_tws_air_black_left,  // Using black_left as default for blue
            ColorId.Pink.code to R.drawable.quantum_tws_air_black_left   // Using black_left as default for pink
        ),
        rightEnabled = mapOf(
            ColorId.Black.code to R.drawable.quantum_tws_air_black_right,
            ColorId.White.code to R.drawable.quantum_tws_air_black_right, // Using black_right as default for white
            ColorId.Blue.code to R.drawable.quantum_tws_air_black_right,  // Using black_right as default for blue
            ColorId.Pink.code to R.drawable.quantum_tws_air_black_right   // Using black_right as default for pink
        )
    )

    /**
     * Only the Black key exists, so any other mid resolves to these images through the first-value
     * fallback. Both mono states show the same dongle-only image.
     */
    private val quantumStreamWirelessProductImages: ProductImages = ProductImages(
        defaults = mapOf(
            ColorId.Black.code to R.drawable.quantum_wireless_mic_black,
            // Only contains black product image
        ),
        leftEnabled = mapOf(
            ColorId.Black.code to R.drawable.quantum_wireless_mic_dongle_only,
            // Using dongle-only image
        ),
        rightEnabled = mapOf(
            ColorId.Black.code to R.drawable.quantum_wireless_mic_dongle_only,
            // Using dongle-only image
        )
    )

    // Common product image maps
    private val quantum910ProductImages = ProductImages(
        defaults = mapOf(ColorId.Black.code to R.drawable.quantum_910_black),
    )

    /**
     * Reached by the name "JBL Quantum910X" and by pid "209e".
     */
    private val quantum910XProductImages = ProductImages(
        defaults = mapOf(ColorId.Black.code to R.drawable.quantum_910x_black),
    )

    /**
     * Reached only by pid "2149", because no name entry points here.
     */
    private val quantum910XBlackProductImages = ProductImages(
        defaults = mapOf(ColorId.Black.code to R.drawable.quantum_910x_black_black),
    )

    /**
     * The single image is keyed under the Black code, so any mid reaches it through the
     * first-value fallback.
     */
    private val quantum910PProductImages = ProductImages(
        defaults = mapOf(ColorId.Black.code to R.drawable.quantum_910p_white),
    )

    /**
     * Same single-entry layout as the 910P table. Any mid resolves to this one image.
     */
    private val quantum360PProductImages = ProductImages(
        defaults = mapOf(ColorId.Black.code to R.drawable.quantum_360p_white),
    )

    /**
     * Four colors with their own art. A color outside these four shows the black image.
     */
    private val quantum360ProductImages = ProductImages(
        defaults = mapOf(
            ColorId.Black.code to R.drawable.quantum_360_black,
            ColorId.White.code to R.drawable.quantum_360_white,
            ColorId.Green.code to R.drawable.quantum_360_green,
            ColorId.Purple.code to R.drawable.quantum_360_purple
        ),
    )

    /**
     * Reached by the name "JBL Quantum360X" and by pid "20a6".
     */
    private val quantum360XProductImages = ProductImages(
        defaults = mapOf(ColorId.Black.code to R.drawable.quantum_360x_black),
    )

    /**
     * Reached only by pid "2145".
     */
    private val quantum360XBlackProductImages = ProductImages(
        defaults = mapOf(ColorId.Black.code to R.drawable.quantum_360x_black_black),
    )

    /**
     * Reached only by the name "JBL Tour One M3". It has no pid entry.
     */
    private val tourOneM3ProductImages = ProductImages(
        defaults = mapOf(ColorId.Black.code to R.drawable.tour_one_welcome),
    )

    /**
     * Shared by the names "JBL Quantum650" and "JBL Quantum650X" and by pids "2126" and "213d".
     * Editing it changes all four.
     */
    private val quantum650ProductImages = ProductImages(
        defaults = mapOf(
            ColorId.Black.code to R.drawable.quantum_650_black,
            ColorId.White.code to R.drawable.quantum_650_white,
            ColorId.Cyan.code to R.drawable.quantum_650_cyan,
            ColorId.Purple.code to R.drawable.quantum_650_purple
        ),
    )

    /**
     * Holds the same drawables as the 650 table but is a separate instance, so it can change
     * without affecting the 650 products. Reached by the name "JBL Quantum520" and by pid "218e".
     */
    private val quantum520ProductImages = ProductImages(
        defaults = mapOf(
            ColorId.Black.code to R.drawable.quantum_650_black,
            ColorId.White.code to R.drawable.quantum_650_white,
            ColorId.Cyan.code to R.drawable.quantum_650_cyan,
            ColorId.Purple.code to R.drawable.quantum_650_purple
        ),
    )

    /**
     * Shared by the names "JBL Quantum950" and "JBL Quantum950X" and by pids "2128" and "2140".
     * Only two colors are listed, so any other mid shows the black image.
     */
    private val quantum950ProductImages = ProductImages(
        defaults = mapOf(
            ColorId.Black.code to R.drawable.quantum_950_black,
            ColorId.White.code to R.drawable.quantum_950_white
        ),
    )

    /**
     * Product images configuration table
     * Contains default state, left headphone enabled, right headphone enabled images for each product
     */
    private val productImagesMap: Map<String, ProductImages> = mapOf(
        "JBL Quantum TWS" to quantumTwsProductImages,
        "JBL Quantum TWS Air" to quantumTwsAirProductImages,
        "QUANTUM STREAM WIRELESS" to quantumStreamWirelessProductImages,
        "JBL Quantum910" to quantum910ProductImages,
        "JBL Quantum910X" to quantum910XProductImages,
        "JBL Quantum910P" to quantum910PProductImages,
        "JBL Quantum360P" to quantum360PProductImages,
        "JBL Quantum360X" to quantum360XProductImages,
        "JBL Quantum360" to quantum360ProductImages,
        "JBL Tour One M3" to tourOneM3ProductImages,
        "JBL Quantum650" to quantum650ProductImages,
        "JBL Quantum650X" to quantum650ProductImages,
        "JBL Quantum520" to quantum520ProductImages,
        "JBL Quantum950" to quantum950ProductImages,
        "JBL Quantum950X" to quantum950ProductImages,
    )

    /**
     * Product images keyed by pid, checked before the product name table
     */
    private val productPidImagesMap: Map<String, ProductImages> = mapOf(
        "207d" to quantumTwsProductImages,
        "207e" to quantumTwsProductImages,
        "209e" to quantum910XProductImages,
        "2149" to quantum910XBlackProductImages,
        "20a6" to quantum360XProductImages,
        "2145" to quantum360XBlackProductImages,
        "2126" to quantum650ProductImages,
        "213d" to quantum650ProductImages,
        "218e" to quantum520ProductImages,
        "2128" to quantum950ProductImages,
        "2140" to quantum950ProductImages,
    )

    /**
     * OOBE guide product-specific tips configuration table
     * Used to get personalized tips for card click in OOBE guide interface
     * Key is product name, value is Map of card name to tip text
     */
    private val OOBE_GUIDE_TIPS: Map<String, Map<String, Int>> = mapOf(
        "JBL Quantum360" to mapOf(
            "EQCard" to R.string.choose_from_gaming_sound,
            "GestureCard" to R.string.the_individual_control_could,
            "SupportCard" to R.string.find_more_settings_or
        ),
        "JBL Quantum360P" to mapOf(
            "EQCard" to R.string.choose_from_gaming_sound,
            "GestureCard" to R.string.the_individual_control_could,
            "SupportCard" to R.string.find_more_settings_or
        ),
        "JBL Quantum360X" to mapOf(
            "EQCard" to R.string.choose_from_gaming_sound,
            "GestureCard" to R.string.the_individual_control_could,
            "SupportCard" to R.string.find_more_settings_or
        ),
        "JBL Quantum910" to mapOf(
            "EQCard" to R.string.choose_from_gaming_sound,
            "SpatialSoundCard" to R.string.spatial_sound_enhances_the,
            "LightingCard" to R.string.customize_the_rgb_effects,
            "GestureCard" to R.string.the_individual_control_could,
            "SupportCard" to R.string.find_more_settings_or
        ),
        "JBL Quantum910P" to mapOf(
            "EQCard" to R.string.choose_from_gaming_sound,
            "SpatialSoundCard" to R.string.spatial_sound_enhances_the,
            "LightingCard" to R.string.customize_the_rgb_effects,
            "GestureCard" to R.string.the_individual_control_could,
            "SupportCard" to R.string.find_more_settings_or
        ),
        "JBL Quantum910X" to mapOf(
            "EQCard" to R.string.choose_from_gaming_sound,
            "SpatialSoundCard" to R.string.spatial_sound_enhances_the,
            "LightingCard" to R.string.customize_the_rgb_effects,
            "GestureCard" to R.string.the_individual_control_could,
            "SupportCard" to R.string.find_more_settings_or
        ),
        "JBL Quantum650" to mapOf(
            "EQCard" to R.string.choose_from_gaming_sound,
            "GestureCard" to R.string.the_individual_control_could,
            "SupportCard" to R.string.find_more_settings_or
        ),
        "JBL Quantum650X" to mapOf(
            "EQCard" to R.string.choose_from_gaming_sound,
            "GestureCard" to R.string.the_individual_control_could,
            "SupportCard" to R.string.find_more_settings_or
        ),
        "JBL Quantum520" to mapOf(
            "EQCard" to R.string.choose_from_gaming_sound,
            "GestureCard" to R.string.the_individual_control_could,
            "SupportCard" to R.string.find_more_settings_or
        ),
        "JBL Quantum950" to mapOf(
            "EQCard" to R.string.choose_from_gaming_sound,
            "SpatialSoundCard" to R.string.spatial_sound_enhances_the,
            "GestureCard" to R.string.the_individual_control_could,
            "SupportCard" to R.string.find_more_settings_or
        ),
        "JBL Quantum950X" to mapOf(
            "EQCard" to R.string.choose_from_gaming_sound,
            "SpatialSoundCard" to R.string.spatial_sound_enhances_the,
            "GestureCard" to R.string.the_individual_control_could,
            "SupportCard" to R.string.find_more_settings_or
        ),
        "JBL Quantum TWS" to mapOf(
            "EQCard" to R.string.choose_from_gaming_sound,
            "GestureCard" to R.string.the_individual_control_could,
            "SupportCard" to R.string.find_more_settings_or
        ),
        "JBL Quantum TWS Air" to mapOf(
            "EQCard" to R.string.choose_from_gaming_sound,
            "GestureCard" to R.string.the_individual_control_could,
            "SupportCard" to R.string.find_more_settings_or
        ),
        "QUANTUM STREAM WIRELESS" to mapOf(
            "MicrophoneCard" to R.string.adjust_the_microphone_specific,
            "SupportCard" to R.string.find_more_settings_or
        ),
    )

    /**
     * Product resources configuration table
     * Contains resource configurations for all products
     */
    private val productResourcesMap: Map<String, ProductResources> = mapOf(
        "JBL Quantum TWS" to ProductResources(
            R.drawable.quantum_tws_black,
            R.drawable.quantum_left_gesture,
            R.drawable.quantum_right_gesture,
            R.string.when_the_earbuds_are,
            R.string.go_to_bluetooth_in,
            mapOf(
                ColorId.Black.code to GestureResId(
                    R.drawable.quantum_left_gesture,
                    R.drawable.quantum_right_gesture
                ),
                ColorId.White.code to GestureResId(
                    R.drawable.quantum_left_gesture,
                    R.drawable.quantum_right_gesture
                ),
                ColorId.Blue.code to GestureResId(
                    R.drawable.quantum_left_gesture,
                    R.drawable.quantum_right_gesture
                ),
                ColorId.Pink.code to GestureResId(
                    R.drawable.quantum_left_gesture,
                    R.drawable.quantum_right_gesture
                ),
            )
        ),
        "JBL Quantum TWS Air" to ProductResources(
            R.drawable.quantum_tws_air_black,
            R.drawable.quantum_tws_air_left_gesture,
            R.drawable.quantum_tws_air_right_gesture,
            R.string.when_the_earbuds_are,
            R.string.go_to_bluetooth_in,
            mapOf(
                ColorId.Black.code to GestureResId(
                    R.drawable.quantum_tws_air_left_gesture,
                    R.drawable.quantum_tws_air_right_gesture
                ),
                ColorId.White.code to GestureResId(
                    R.drawable.quantum_tws_air_left_gesture,
                    R.drawable.quantum_tws_air_right_gesture
                ),
                ColorId.Blue.code to GestureResId(
                    R.drawable.quantum_tws_air_left_gesture,
                    R.drawable.quantum_tws_air_right_gesture
                ),
                ColorId.Pink.code to GestureResId(
                    R.drawable.quantum_tws_air_left_gesture,
                    R.drawable.quantum_tws_air_right_gesture
                ),
            )
        ),
        "QUANTUM STREAM WIRELESS" to ProductResources(
            R.drawable.quantum_wireless_mic_black
        ),
        "JBL Quantum910" to ProductResources(
            R.drawable.quantum_910_black,
            0,
            0,
            R.string.slide_upwards_and_hold,
            R.string.go_to_bluetooth_in,
            mapOf(
                ColorId.Black.code to GestureResId(
                    R.drawable.quantum_910_dail1,
                    R.drawable.quantum_910_dail2,
                    R.drawable.quantum_910_btn
                )
            )
        ),
        "JBL Quantum910P" to ProductResources(
            R.drawable.quantum_910p_white,
            0,
            0,
            R.string.slide_upwards_and_hold,
            R.string.go_to_bluetooth_in,
            mapOf(
                ColorId.White.code to GestureResId(
                    R.drawable.quantum_910_dail1,
                    R.drawable.quantum_910_dail2,
                    R.drawable.quantum_910_btn
                )
            )
        ),
        "JBL Quantum910X" to ProductResources(
            R.drawable.quantum_910x_black,
            0,
            0,
            R.string.slide_upwards_and_hold,
            R.string.go_to_bluetooth_in,
            mapOf(
                ColorId.Black.code to GestureResId(
                    R.drawable.quantum_910_dail1,
                    R.drawable.quantum_910_dail2,
                    R.drawable.quantum_910_btn
                )
            )
        ),
        "JBL Quantum360P" to ProductResources(
            R.drawable.quantum_360p_white,
            0,
            0,
            R.string.slide_upwards_and_hold,
            R.string.go_to_bluetooth_in,
            mapOf(
                ColorId.White.code to GestureResId(
                    R.drawable.quantum_360_dial1,
                    R.drawable.quantum_360_dial2
                )
            )
        ),
        "JBL Quantum360X" to ProductResources(
            R.drawable.quantum_360x_black,
            0,
            0,
            R.string.slide_upwards_and_hold,
            R.string.go_to_bluetooth_in,
            mapOf(
                ColorId.Black.code to GestureResId(
                    R.drawable.quantum_360_dial1,
                    R.drawable.quantum_360_dial2
                )
            )
        ),
        "JBL Quantum360" to ProductResources(
            R.drawable.quantum_360_black,
            0,
            0,
            R.string.slide_upwards_and_hold,
            R.string.go_to_bluetooth_in,
            mapOf(
                ColorId.Black.code to GestureResId(
                    R.drawable.quantum_360_dial1,
                    R.drawable.quantum_360_dial2
                ), ColorId.White.code to GestureResId(
                    R.drawable.quantum_360_dial1,
                    R.drawable.quantum_360_dial2
                ), ColorId.Green.code to GestureResId(
                    R.drawable.quantum_360_dial1,
                    R.drawable.quantum_360_dial2
                ), ColorId.Purple.code to GestureResId(
                    R.drawable.quantum_360_dial1,
                    R.drawable.quantum_360_dial2
                )
            )
        ),
        "JBL Quantum650" to ProductResources(
            R.drawable.quantum_650_black,
            0,
            0,
            R.string.slide_upwards_and_hold,
            R.string.go_to_bluetooth_in,
            mapOf(
                ColorId.Black.code to GestureResId(
                    R.drawable.quantum_650_dail1,
                    R.drawable.quantum_650_dail2
                )
            )
        ),
        "JBL Quantum650X" to ProductResources(
            R.drawable.quantum_650_black,
            0,
            0,
            R.string.slide_upwards_and_hold,
            R.string.go_to_bluetooth_in,
            mapOf(
                ColorId.Black.code to GestureResId(
                    R.drawable.quantum_650_dail1,
                    R.drawable.quantum_650_dail2
                )
            )
        ),
        "JBL Quantum520" to ProductResources(
            R.drawable.quantum_650_black,
            0,
            0,
            R.string.slide_upwards_and_hold,
            R.string.go_to_bluetooth_in,
            mapOf(
                ColorId.Black.code to GestureResId(
                    R.drawable.quantum_650_dail1,
                    R.drawable.quantum_650_dail2
                )
            )
        ),
        "JBL Quantum950" to ProductResources(
            R.drawable.quantum_950_black,
            0,
            0,
            R.string.slide_upwards_and_hold,
            R.string.go_to_bluetooth_in,
            mapOf(
                ColorId.Black.code to GestureResId(
                    R.drawable.quantum_950_dail1,
                    R.drawable.quantum_950_dail2,
                    R.drawable.quantum_950_btn1,
                    R.drawable.quantum_950_btn2
                ),
            )
        ),
        "JBL Quantum950X" to ProductResources(
            R.drawable.quantum_950_black,
            0,
            0,
            R.string.slide_upwards_and_hold,
            R.string.go_to_bluetooth_in,
            mapOf(
                ColorId.Black.code to GestureResId(
                    R.drawable.quantum_950_dail1,
                    R.drawable.quantum_950_dail2,
                    R.drawable.quantum_950_btn1,
                    R.drawable.quantum_950_btn2
                ),
            )
        ),
        "JBL Tour One M3" to ProductResources(
            R.drawable.tour_one_product,
            R.drawable.tour_one_left_gesture_black,
            R.drawable.tour_one_right_gesture_black
        )
    )
    
    /**
     * Get card reorder show name
     * @param cardName: Card classname (e.g. "AscCard", "EQCard")
     * @return Int?: String resource ID of the card display name, or null if not found
     */
    fun getReOrderCardShowName(cardName: String): Int? {
        // Exact key match, and null for any card not listed. Several keys share one label, such as
        // the four Asc variants, LedBrightnessCard with LightingCard, and MicrophoneCard with
        // SideToneCard.
        return CARD_REORDER_SHOW_NAME_MAP[cardName]
    }

    /**
     * Get product display image (supports mono left/right state and color)
     * - Quantum TWS product contains: base image, left headphone enabled, right headphone enabled image
     * - Quantum TWS Air product contains: base image, left headphone enabled, right headphone enabled image
     * - Quantum Wireless MIC product: contains only black color product image
     * @param productName: Product overall name (e.g. "JBL Quantum TWS", "QUANTUM STREAM WIRELESS")
     * @param pid: Product pid (optional, if provided preferentially use pid matching)
     * @param mid: Color ID (optional, only effective for products containing color mapping)
     * @param monoLeft: Whether left headphone is enabled (optional, only effective for products containing monoLeft image)
     * @return Int: Product image resource ID, returns default image if not found
     */
    fun getProductImage(
        productName: String,
        pid: String?,
        mid: Int?,
        monoLeft: Boolean? = null
    ): Int {
        // Logs all four inputs before any lookup, so a miss can be traced to the pid or name that
        // was passed.
        logger.d(
            "getProductImage: productName=%s, pid=%s, mid=%s, monoLeft=%s",
            productName, pid, mid, monoLeft
        )
        // Get product configuration try pid first, if not found then use productName
        val productConfig = (pid?.let {
            // The pid table wins whenever it has the key, and only a missing or unmatched pid
            // falls through to the name table. Keys match exactly, so the case must match the
            // stored lower-case spelling ("213d", "218e"). Example: pid "2149" gives the 910X
            // black-on-black images even when productName is "JBL Quantum910X".
            productPidImagesMap[it]
        } ?: productImagesMap[productName]) ?: return R.drawable.common_device_icon

        // monoLeft picks the image set. Null means both sides, true means left and false means
        // right.
        val currentMap = when (monoLeft) {
            null -> productConfig.defaults
            // Products without left art fall back to their default images instead of to the
            // generic device icon.
            true -> productConfig.leftEnabled.ifEmpty { productConfig.defaults }
            false -> productConfig.rightEnabled.ifEmpty { productConfig.defaults }
        }

        // mapOf keeps insertion order, so "first value" is the first entry declared in each table.
        // In every table here that is the Black entry.
        return if (mid == null) {
            // With no color given, the first declared color is shown. For example, Quantum360 with
            // mid = null gives quantum_360_black.
            currentMap.values.firstOrNull() ?: R.drawable.common_device_icon
        } else {
            // An unlisted color falls back to the first declared image before the generic icon.
            // For example, Quantum360 with Green gives quantum_360_green, and with Cyan gives
            // quantum_360_black. The icon is reached only if the chosen map is empty.
            currentMap[mid]
                ?: currentMap.values.firstOrNull()
                ?: R.drawable.common_device_icon
        }
    }

    /**
     * Get product resources configuration
     * @param productName Product overall name (e.g. "JBL Quantum TWS", "QUANTUM STREAM WIRELESS")
     * @return ProductResources Product resources configuration, or null if not found
     */
    fun getProductResources(productName: String): ProductResources? {
        // Looked up by name only, with no pid path, so pid-only variants such as the
        // black-on-black 910X use their base product's entry. The name must match exactly,
        // including the uppercase "QUANTUM STREAM WIRELESS".
        return productResourcesMap[productName]
    }

    /**
     * Get OOBE guide product-specific tips configuration
     * @param productName: Product overall name (e.g. "JBL Quantum360", "JBL Quantum910")
     * @return Map<String, Int>?: Map of card name to tip text resource ID, or null if not found
     */
    fun getOobeTips(productName: String): Map<String, Int>? {
        // Returns null for names not listed, for example "JBL Tour One M3". Callers get no tips
        // for such products rather than a shared default.
        return OOBE_GUIDE_TIPS[productName]
    }

    /**
     * Get preset user profile image URL (by id)
     *
     * @param id User profile ID (UUID string)
     * @return String? preset image URL, returns null if not found
     */
    fun getPresetUserProfileImage(id: String): String? {
        // Exact string match. The stored UUIDs are lowercase, so an uppercase id returns null.
        return presetImagesMap[id]
    }



    /**
     * Get preset user profile image URL by id, or the first preset image if not found
     *
     * @return String preset image URL
     */
    fun getPresetUserProfileImageOrDefault(id: String): String {
        // presetImagesMap has twelve entries, so first() cannot throw here. An unknown id always
        // yields the first declared entry, ApexLegends.png.
        return getPresetUserProfileImage(id) ?: presetImagesMap.values.first()
    }

}
