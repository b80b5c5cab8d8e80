package com.galrifen.jbl.core.data.repository.language.internal
