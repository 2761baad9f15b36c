/*
 * The gate the contacts screens sit behind until the app may read and write the device contacts.
 */
package com.oblerex.friends.ui.contacts

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

/**
 * Both permissions are requested together, and both must be granted. Read access alone keeps the
 * gate closed.
 */
private val CONTACTS_PERMISSIONS = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)

/** Shows [content] once contacts may be read and written; until then a short reason and an Allow button. */
@Composable
internal fun ContactsAccessGate(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val context = LocalContext.current
    // Checks the live grants each time it is called, so the launcher callback below rereads them
    // instead of using the result map it is given.
    fun granted() = CONTACTS_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
    // allowed is computed on first composition and after each permission request returns. Grants
    // changed elsewhere show only when the gate is composed anew.
    var allowed by remember { mutableStateOf(granted()) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { allowed = granted() }
    // modifier reaches only the prompt column below, so content must apply its own padding.
    if (allowed) {
        content()
        return
    }
    Column(
        modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Bondwidth needs access to your contacts to show and save them.", textAlign = TextAlign.Center)
        // Asks for both permissions in one request. When it returns, the callback above decides
        // whether content is shown.
        Button(onClick = { launcher.launch(CONTACTS_PERMISSIONS) }) { Text("Allow access to contacts") }
    }
}
