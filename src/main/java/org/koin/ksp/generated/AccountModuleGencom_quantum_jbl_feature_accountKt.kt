/*
 * Builds the Koin module for the account feature. It includes the domain module and registers six
 * view models through Koin's viewModel factory, with every constructor argument resolved by get().
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.account.AccountModule
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel
import com.galrifen.jbl.feature.account.viewmodel.LoginViewModel
import com.galrifen.jbl.feature.account.viewmodel.ProfileUpdateViewModel
import com.galrifen.jbl.feature.account.viewmodel.RegisterViewModel
import com.galrifen.jbl.feature.account.viewmodel.ResetPasswordViewModel
import com.galrifen.jbl.feature.account.viewmodel.SetupAccountViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Lets code holding an AccountModule instance obtain this module.
 */
public fun AccountModule.getModule(): Module = getCom_quantum_jbl_feature_account_AccountModule()

public fun getCom_quantum_jbl_feature_account_AccountModule(): Module = module {
    // Included so its definitions are available when the get() calls below resolve.
    includes(DomainModule().module)
    viewModel<ProfileUpdateViewModel> { ProfileUpdateViewModel(get(), get()) }
    viewModel<ResetPasswordViewModel> { ResetPasswordViewModel(get(), get()) }
    // Each get() resolves one constructor parameter by type when the view model is created, so a
    // missing definition fails only on first request.
    viewModel<LoginViewModel> { LoginViewModel(get(), get(), get(), get()) }
    viewModel<SetupAccountViewModel> { SetupAccountViewModel(get(), get(), get()) }
    viewModel<RegisterViewModel> { RegisterViewModel(get(), get(), get()) }
    viewModel<AccountInfoViewModel> { AccountInfoViewModel(get(), get(), get()) }
}
