/*
 * Names three profile modes, None, Audio and Game, each with an integer code from 0 to 2.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

enum class UserProfileAudioGameMode(
    val code: Int
) {
    None(0),
    Audio(1),
    Game(2);
}
