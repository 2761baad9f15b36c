/*
 * The edit / new contact form: photo (picked from the gallery), name, and the phone numbers each
 * with its type, one more added with "Add number". Save writes the device contact and goes back.
 */
package com.oblerex.friends.ui.contacts

import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.data.contacts.PhoneType
import com.oblerex.friends.data.contacts.phoneTypeLabel

/**
 * The form appears only after load has finished. Every edit is passed to the view model, which
 * owns the phone list and addresses rows by index. Save and Back both leave through onBack.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactEditScreen(
    onBack: () -> Unit,
    viewModel: ContactEditViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The picker returns null when the user cancels, and nothing changes; a picked Uri goes to
    // onPhotoPicked.
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let(viewModel::onPhotoPicked)
    }
    // Save is disabled while loading or saving, so a second tap cannot start another save. save
    // receives onBack to run when it is done.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (state.isNew) "New contact" else "Edit contact") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                actions = {
                    TextButton(onClick = { viewModel.save(onBack) }, enabled = !state.loading && !state.saving) { Text("Save") }
                },
            )
        },
    ) { padding ->
        ContactsAccessGate(Modifier.padding(padding)) {
            // Keyed on Unit, so load runs each time the gate's content enters composition, which
            // happens only once access is granted.
            LaunchedEffect(Unit) { viewModel.load() }
            // Nothing is drawn until loading ends, so the fields never show blank values that the
            // loaded data would then replace.
            if (state.loading) return@ContactsAccessGate
            Column(
                Modifier.padding(padding).padding(16.dp).fillMaxWidth().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Decoded again only when the photo bytes change. decodeByteArray returns null
                    // for unreadable bytes, and the button then reads "Add photo".
                    val photo = remember(state.photo) { state.photo?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } }
                    photo?.let { Image(it.asImageBitmap(), null, Modifier.size(64.dp).clip(CircleShape)) }
                    TextButton(onClick = {
                        pickPhoto.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    }) { Text(if (photo == null) "Add photo" else "Change photo") }
                }
                OutlinedTextField(
                    value = state.name,
                    onValueChange = viewModel::onNameChange,
                    label = { Text("Name") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Rows are addressed by position, and each callback captures its index from this
                // composition. Removing a row shifts the later rows down by one.
                state.phones.forEachIndexed { index, phone ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(
                            value = phone.number,
                            onValueChange = { viewModel.onNumberChange(index, it) },
                            label = { Text("Phone") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                            modifier = Modifier.weight(1f),
                        )
                        // Changing the type goes to the view model for this row's index.
                        PhoneTypePicker(phone.type) { viewModel.onTypeChange(index, it) }
                        IconButton(onClick = { viewModel.removePhone(index) }) { Icon(Icons.Default.Close, "Remove number") }
                    }
                }
                // Adds a row; its initial number and type are set by the view model.
                TextButton(onClick = viewModel::addPhone) { Text("Add number") }
                // The view model's error, shown under the form while it is set.
                state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        }
    }
}

/**
 * Opens a dropdown of phone types for one row; picking an option closes the menu and then reports
 * the choice.
 */
@Composable
private fun PhoneTypePicker(type: PhoneType, onPick: (PhoneType) -> Unit) {
    var open by remember { mutableStateOf(false) }
    Box {
        TextButton(onClick = { open = true }) { Text(phoneTypeLabel(type)) }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // CUSTOM is listed only when it is already the row's type, so it can be kept but not
            // newly chosen. For example, a row whose type is not CUSTOM is offered every other
            // type.
            PhoneType.entries.filter { it != PhoneType.CUSTOM || it == type }.forEach { option ->
                DropdownMenuItem(text = { Text(phoneTypeLabel(option)) }, onClick = { open = false; onPick(option) })
            }
        }
    }
}
