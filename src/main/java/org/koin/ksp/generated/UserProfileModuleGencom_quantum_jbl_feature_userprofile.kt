/*
 * Registers the user profile view models with Koin after including the domain module's
 * definitions. Each is a factory, so every request builds a fresh instance with its arguments
 * resolved by type.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.userprofile.UserProfileModule
import com.galrifen.jbl.feature.userprofile.viewmodel.ProfileListViewModel
import com.galrifen.jbl.feature.userprofile.viewmodel.UserProfileMergeViewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

public val com_galrifen_jbl_feature_userprofile_UserProfileModule: Module get() =
    module {
        includes(DomainModule().module)
        // getOrNull lets the first argument be null when no matching definition exists, instead of
        // failing resolution.
        factory<UserProfileMergeViewModel> { _ ->
            UserProfileMergeViewModel(getOrNull(),get()) }

        // The first argument must be the definition named by this string qualifier, not just any
        // instance of its type.
        factory<ProfileListViewModel> { _ ->
            ProfileListViewModel(get(StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher")),get(),get(),get(),get()) }

    }

public val UserProfileModule.module: Module get() = com_galrifen_jbl_feature_userprofile_UserProfileModule
