package com.oblerex.friends.domain.model

/** Light/dark choice: follow the system, or force one. */
enum class ThemeMode { SYSTEM, LIGHT, DARK }
