/*
 * The vCard import screen: asks before importing the opened .vcf into the device contacts, then
 * says how many contacts were added (and how many were already there), or why the file was refused.
 */
package com.oblerex.friends.ui.contacts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImportVCardScreen(
    onBack: () -> Unit,
    viewModel: ImportVCardViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Import vCard") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
    ) { padding ->
        ContactsAccessGate(Modifier.padding(padding)) {
            // The gate's modifier reaches only its prompt, so the content pads itself.
            Column(Modifier.padding(padding).padding(24.dp).fillMaxSize(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // state is a delegated property, so it is copied into s for the Done and Failed
                // branches to smart-cast.
                when (val s = state) {
                    ImportVCardUiState.NoFile -> Text("No file to import")
                    ImportVCardUiState.Ready -> {
                        Text("Add the contacts in this file to your phone? Contacts whose numbers are already on the phone are skipped.")
                        // The view model ignores import() outside Ready, and Ready is left at
                        // once, so extra taps start nothing.
                        Button(onClick = viewModel::import) { Text("Import") }
                    }
                    // Only a spinner shows while importing. The top bar's back button stays
                    // available.
                    ImportVCardUiState.Importing -> CircularProgressIndicator()
                    is ImportVCardUiState.Done -> {
                        val n = s.result.imported
                        // Example: 1 reads "Imported 1 contact", while 0 or 3 use the plural form.
                        Text(if (n == 1) "Imported 1 contact" else "Imported $n contacts")
                        // The skipped count shows only when at least one contact was skipped.
                        if (s.result.skipped > 0) Text("${s.result.skipped} already on this phone, skipped")
                        Button(onClick = onBack) { Text("Done") }
                    }
                    is ImportVCardUiState.Failed -> {
                        // Shows the exception's message, or the fallback text set by the view
                        // model.
                        Text(s.message)
                        Button(onClick = onBack) { Text("Close") }
                    }
                }
            }
        }
    }
}
