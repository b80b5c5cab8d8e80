/*
 * Koin module that component-scans this package and includes DomainModule's definitions.
 */
package com.galrifen.jbl.feature.gamechatbalance

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class GameChatBalanceModule
