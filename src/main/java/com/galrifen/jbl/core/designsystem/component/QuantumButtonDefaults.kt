/*
 * Supplies the shared sizes, padding, corner shape and colour sets for three button styles:
 * gradient-filled, outlined and text. Each style's colours come from an extension getter on
 * QuantumColors that builds a QuantumButtonColors from the scheme's slots on first access and
 * stores it in an internal nullable field, so later reads return that stored object. The public
 * composable colour functions read QuantumTheme.colorScheme and return either that stored set or a
 * copy of it with every slot taken from the caller's arguments. Disabled variants reuse the
 * enabled colours at half alpha, and the outlined border is built fresh on every read.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object QuantumButtonDefaults {
    /**
     * Alpha given to every disabled colour here and to the outlined border's disabled colour;
     * copy(alpha = ...) replaces the alpha rather than scaling it, so fg1 ends up at half opacity
     * whatever its own alpha was.
     */
    private const val DISABLED_BUTTON_CONTENT_ALPHA = 0.5F

    val MinWidth = 58.dp

    val MinHeight = 48.dp

    private val ButtonHorizontalPadding = 16.dp

    private val ButtonVerticalPadding = 8.dp

    /**
     * With 16 dp on the left and right and 8 dp on the top and bottom, a button at MinHeight of 48
     * dp leaves 48 - 8 - 8 = 32 dp of height for content, and at MinWidth of 58 dp leaves 58 - 16
     * - 16 = 26 dp of width.
     */
    val ContentPadding = PaddingValues(
        start = ButtonHorizontalPadding,
        top = ButtonVerticalPadding,
        end = ButtonHorizontalPadding,
        bottom = ButtonVerticalPadding,
    )

    val OutlinedButtonBorderWidth = 1.dp

    val ButtonShape: Shape = RoundedCornerShape(8.dp)

    // Built from the first colour scheme seen and reused on every later call.
    internal var defaultButtonColorsCached: QuantumButtonColors? = null

    /**
     * In the enabled state the container runs from gradient1 to gradient2 with fg1 content. The
     * disabled state halves the alpha of all three colours, and the pressed state replaces the
     * gradient with flat bg9 while the content stays fg1.
     */
    internal val QuantumColors.defaultButtonColors: QuantumButtonColors
        get() {
            // The cache is read into a local because a mutable property can't be smart-cast, so
            // only the local can be returned as non-null.
            var cached = defaultButtonColorsCached
            if (cached == null) {
                cached = QuantumButtonColors(
                    containerStartColor = gradient1,
                    containerEndColor = gradient2,
                    contentColor = fg1,
                    disabledContainerStartColor = gradient1.copy(alpha = DISABLED_BUTTON_CONTENT_ALPHA),
                    disabledContainerEndColor = gradient2.copy(alpha = DISABLED_BUTTON_CONTENT_ALPHA),
                    disabledContentColor = fg1.copy(alpha = DISABLED_BUTTON_CONTENT_ALPHA),
                    pressedContainerColor = bg9,
                    pressedContentColor = fg1,
                ).also {
                    // The set is stored before it is returned, so later reads skip construction
                    // and hand back this same instance.
                    defaultButtonColorsCached = it
                }
            }
            return cached
        }

    @Composable
    fun buttonColors() = QuantumTheme.colorScheme.defaultButtonColors

    /**
     * Starts from the cached filled defaults and passes all eight arguments to copy; any argument
     * the caller omits arrives as Color.Unspecified, not as the default colour.
     */
    @Composable
    fun buttonColors(
        containerStartColor: Color = Color.Unspecified,
        containerEndColor: Color = Color.Unspecified,
        contentColor: Color = Color.Unspecified,
        disabledContainerStartColor: Color = Color.Unspecified,
        disabledContainerEndColor: Color = Color.Unspecified,
        disabledContentColor: Color = Color.Unspecified,
        pressedContainerColor: Color = Color.Unspecified,
        pressedContentColor: Color = Color.Unspecified,
    ): QuantumButtonColors =
        QuantumTheme.colorScheme.defaultButtonColors.copy(
            containerStartColor = containerStartColor,
            containerEndColor = containerEndColor,
            contentColor = contentColor,
            disabledContainerStartColor = disabledContainerStartColor,
            disabledContainerEndColor = disabledContainerEndColor,
            disabledContentColor = disabledContentColor,
            pressedContainerColor = pressedContainerColor,
            pressedContentColor = pressedContentColor,
        )

    /**
     * Holds the outlined set on its own, separate from the filled cache; it stays null until
     * defaultOutlinedButtonColors is first read.
     */
    internal var defaultOutlinedButtonColorsCached: QuantumButtonColors? = null

    /**
     * The container is transparent in every state, and bg6 fills it only while pressed. Content is
     * fg1 at full alpha, or at half alpha when disabled.
     */
    internal val QuantumColors.defaultOutlinedButtonColors: QuantumButtonColors
        get() {
            var cached = defaultOutlinedButtonColorsCached
            if (cached == null) {
                cached = QuantumButtonColors(
                    containerStartColor = Color.Transparent,
                    containerEndColor = Color.Transparent,
                    contentColor = fg1,
                    disabledContainerStartColor = Color.Transparent,
                    disabledContainerEndColor = Color.Transparent,
                    disabledContentColor = fg1.copy(alpha = DISABLED_BUTTON_CONTENT_ALPHA),
                    pressedContainerColor = bg6,
                    pressedContentColor = fg1,
                ).also {
                    defaultOutlinedButtonColorsCached = it
                }
            }
            return cached
        }

    @Composable
    fun outlinedButtonColors() = QuantumTheme.colorScheme.defaultOutlinedButtonColors

    @Composable
    fun outlinedButtonColors(
        containerStartColor: Color = Color.Unspecified,
        containerEndColor: Color = Color.Unspecified,
        contentColor: Color = Color.Unspecified,
        disabledContainerStartColor: Color = Color.Unspecified,
        disabledContainerEndColor: Color = Color.Unspecified,
        disabledContentColor: Color = Color.Unspecified,
        pressedContainerColor: Color = Color.Unspecified,
        pressedContentColor: Color = Color.Unspecified,
    ): QuantumButtonColors =
        QuantumTheme.colorScheme.defaultOutlinedButtonColors.copy(
            containerStartColor = containerStartColor,
            containerEndColor = containerEndColor,
            contentColor = contentColor,
            disabledContainerStartColor = disabledContainerStartColor,
            disabledContainerEndColor = disabledContainerEndColor,
            disabledContentColor = disabledContentColor,
            pressedContainerColor = pressedContainerColor,
            pressedContentColor = pressedContentColor,
        )

    /**
     * Not cached: each read builds a new stroke from the current scheme. It is 1 dp wide and uses
     * fg3 normally, fg4 when pressed and fg3 at half alpha when disabled.
     */
    val outlinedButtonBorder: QuantumButtonStroke
        @Composable get() =
            QuantumButtonStroke(
                width = OutlinedButtonBorderWidth,
                color = QuantumTheme.colorScheme.fg3,
                pressedColor = QuantumTheme.colorScheme.fg4,
                disabledColor = QuantumTheme.colorScheme.fg3.copy(alpha = DISABLED_BUTTON_CONTENT_ALPHA),
            )

    internal var defaultTextButtonColorsCached: QuantumButtonColors? = null

    /**
     * The container stays transparent even when pressed, so a press shows only as the content
     * changing from fg4 to bg9.
     */
    internal val QuantumColors.defaultTextButtonColors: QuantumButtonColors
        get() {
            var cached = defaultTextButtonColorsCached
            if (cached == null) {
                cached =
                    QuantumButtonColors(
                        containerStartColor = Color.Transparent,
                        containerEndColor = Color.Transparent,
                        contentColor = fg4,
                        disabledContainerStartColor = Color.Transparent,
                        disabledContainerEndColor = Color.Transparent,
                        disabledContentColor = fg4.copy(alpha = DISABLED_BUTTON_CONTENT_ALPHA),
                        pressedContainerColor = Color.Transparent,
                        pressedContentColor = bg9,
                    ).also {
                        defaultTextButtonColorsCached = it
                    }
            }
            return cached
        }

    @Composable
    fun textButtonColors() = QuantumTheme.colorScheme.defaultTextButtonColors

    @Composable
    fun textButtonColors(
        containerStartColor: Color = Color.Unspecified,
        containerEndColor: Color = Color.Unspecified,
        contentColor: Color = Color.Unspecified,
        disabledContainerStartColor: Color = Color.Unspecified,
        disabledContainerEndColor: Color = Color.Unspecified,
        disabledContentColor: Color = Color.Unspecified,
        pressedContainerColor: Color = Color.Unspecified,
        pressedContentColor: Color = Color.Unspecified,
    ): QuantumButtonColors =
        QuantumTheme.colorScheme.defaultTextButtonColors.copy(
            containerStartColor = containerStartColor,
            containerEndColor = containerEndColor,
            contentColor = contentColor,
            disabledContainerStartColor = disabledContainerStartColor,
            disabledContainerEndColor = disabledContainerEndColor,
            disabledContentColor = disabledContentColor,
            pressedContainerColor = pressedContainerColor,
            pressedContentColor = pressedContentColor,
        )
}
