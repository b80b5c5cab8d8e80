/*
 * Builds the Koin module for the legal screens. The LegalModule extension property reads a
 * top-level getter that builds a new Module each time. That Module includes the domain definitions
 * and then registers three view-model factories, whose arguments come from the container:
 * repositories, a SavedStateHandle or the Application.
 */
package org.koin.ksp.generated

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.data.repository.legal.LegalRepository
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.legal.LegalModule
import com.galrifen.jbl.feature.legal.viewmodel.EulaViewModel
import com.galrifen.jbl.feature.legal.viewmodel.LegalViewModel
import com.galrifen.jbl.feature.legal.viewmodel.OpenSourceViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val LegalModule.module:Module
	get()= com_galrifen_jbl_feature_legal_LegalModule

public val com_galrifen_jbl_feature_legal_LegalModule: Module get() = module {
	includes(DomainModule().module)
	viewModel { _ ->
				EulaViewModel(
					get(LanguageRepository::class,null,null),
					get(LegalRepository::class,null,null),
					get(SavedStateHandle::class,null,null))
		}
	viewModel { _ ->
				LegalViewModel(
					get(LanguageRepository::class,null,null),
					get(SavedStateHandle::class,null,null))
		}
	// bind also registers this factory under AndroidViewModel, so a lookup by that supertype
	// returns an OpenSourceViewModel as well as a lookup by its own class.
	viewModel { _ ->
				OpenSourceViewModel(
					get(Application::class,null,null))
		} bind AndroidViewModel::class
}
