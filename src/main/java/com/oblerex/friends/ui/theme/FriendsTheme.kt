/*
 * Builds the Material colour scheme from the stored settings and wraps content in MaterialTheme.
 * LIGHT and DARK fix the mode, and any other theme mode follows the system. Dynamic colour is used
 * only when it is enabled and the device runs API S or later. Otherwise the static dark or light
 * scheme is used.
 */
package com.oblerex.friends.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.oblerex.friends.data.settings.AppSettings
import com.oblerex.friends.domain.model.ThemeMode

/** The app's Material theme: light, dark or the system's, with dynamic colour where the device has it. */
@Composable
fun FriendsTheme(settings: AppSettings, content: @Composable () -> Unit) {
    // The else branch reads isSystemInDarkTheme during composition, so the theme follows system
    // changes on recomposition.
    val dark = when (settings.themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        else -> isSystemInDarkTheme()
    }
    val context = LocalContext.current
    val colorScheme = when {
        // Below API S the enabled setting has no effect, and the dark flag alone chooses the
        // static scheme.
        settings.dynamicColorEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        dark -> darkColorScheme()
        else -> lightColorScheme()
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
