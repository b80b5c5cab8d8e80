/*
 * Builds the sound effect card's state for the device named in the Dashboard route, and sends the
 * user's effect choices to the wireless mic repository. Each time the mic notification flow or the
 * sound effect flow emits, the state is rebuilt from both. The rebuild looks up the product, turns
 * its configured sound effect names into effects, and enables the card only when mic availability
 * is On. The state starts as Loading and is shared within the view model scope.
 */
package com.galrifen.jbl.feature.soundeffect

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel

import timber.log.Timber

@KoinViewModel
class SoundEffectCardViewModel(private val wirelessMicRepository: WirelessMicRepository, private val getProductUseCase: GetProductUseCase, private val handle: SavedStateHandle) : ViewModel() {
    /**
     * The route is read once when the view model is built, and its address keys the product lookup
     * in every rebuild of the state.
     */
    private val dashboard = handle.toRoute<Dashboard>()
    val uiState: StateFlow<UiState> = combine(wirelessMicRepository.getMicNotificationInfo(), wirelessMicRepository.getSoundEffectInfo(), { micNotificationInfo, soundEffectInfo ->
            val product = getProductUseCase(dashboard.address)!!
            // The list keeps the order of the product's configured names, and two names can map to
            // the same effect, so it may hold duplicates.
            val effects = product.micConfig!!.soundEffects.map { getSoundEffectType(it) }
            // indexOfFirst gives -1 when the current effect is not in the list, and the first
            // match when there are duplicates. For example, effects [Standard, BassBoost] with a
            // current name of BASSBOOST give 1.
            UiState.Success(micNotificationInfo.micAvailability == Feature.On, effects, effects.indexOfFirst { it.name.equals(soundEffectInfo.effect.name, ignoreCase = true) })
        }).stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    
    // region Logger
    private inline fun getLogger(): Timber.Tree {
        return Timber.tag("SoundEffectCardViewModel")
    }
    
    // endregion Logger
    
    fun setEffect(effect: SoundEffectInfo.Effect) {
        getLogger().d("setEffect: effect=${effect}")
        // The write is launched in viewModelScope, and failures are logged rather than passed on,
        // so the caller gets no result. The UI state changes only when the repository flows emit
        // again.
        viewModelScope.launch {
            runCatching {
                wirelessMicRepository.setSoundEffectInfo(SoundEffectInfo(true, effect))
            }.onFailure {
                getLogger().e(it, "Failed to setEffect")
            }
        }
    }
    
    /**
     * Names must match exactly, including case. Both bass spellings and both treble spellings
     * become one effect each, and any other name falls back to Standard, so "natural" in lower
     * case becomes Standard.
     */
    private fun getSoundEffectType(effectName: String): SoundEffectInfo.Effect {
        return when (effectName) {
            NATURAL_NAME -> SoundEffectInfo.Effect.Standard
            INCREASED_BASS -> SoundEffectInfo.Effect.BassBoost
            BASS_BOOST -> SoundEffectInfo.Effect.BassBoost
            INCREASED_TREBLE -> SoundEffectInfo.Effect.TrebleBoost
            TREBLE_BOOST -> SoundEffectInfo.Effect.TrebleBoost
            POWERFUL -> SoundEffectInfo.Effect.Professional
            BRIGHT -> SoundEffectInfo.Effect.Studio
            else -> SoundEffectInfo.Effect.Standard
        }
    }
    
    sealed interface UiState {
        data object Loading : SoundEffectCardViewModel.UiState
        
        data class Success(val enabled: Boolean, val effects: List<SoundEffectInfo.Effect>, val currentIndex: Int) : SoundEffectCardViewModel.UiState
    }
    
    companion object {
        private const val TAG: String = "SoundEffectCardViewModel"
        
        private const val NATURAL_NAME: String = "NATURAL"
        
        private const val INCREASED_BASS: String = "INCREASED BASS"
        
        private const val BASS_BOOST: String = "BASS BOOST"
        
        private const val INCREASED_TREBLE: String = "INCREASED TREBLE"
        
        private const val TREBLE_BOOST: String = "TREBLE BOOST"
        
        private const val POWERFUL: String = "POWERFUL"
        
        private const val BRIGHT: String = "BRIGHT"
    }
}
