package com.galrifen.jbl.core.data.repository.userprofile.model.values

/**
 * Stands for a feature value whose key this app does not handle; it matches anything when
 * features are compared.
 */
object UnSupportFeature
