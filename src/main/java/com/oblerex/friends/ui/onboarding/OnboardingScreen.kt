/*
 * A five-page welcome guide built on a horizontal pager. The pager draws each page from an
 * OnboardingPagerContent built from the view model and the quote state. A bottom row shows the
 * position as "n / 5" and a button that either moves one page on or, on the last page, calls
 * onFinished. OnboardingSlide draws a title and text with the day's quote under them.
 * PermissionsSlide explains the permissions, offers the phone-app role request, asks for any
 * runtime permissions still missing, and opens a settings dialog when the role request is refused.
 */
package com.oblerex.friends.ui.onboarding

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.domain.quotes.Quote
import com.oblerex.friends.ui.permissions.PermissionInfoList
import com.oblerex.friends.ui.permissions.RestrictedDialerSettingsDialog
import com.oblerex.friends.ui.permissions.missingRuntimePermissions
import com.oblerex.friends.ui.permissions.rememberPhoneAppRoleRequest
import kotlinx.coroutines.launch

/**
 * Drives the pager size, the counter and the last-page test together. SLIDES has only four
 * entries, so OnboardingSlide falls back for higher page indices.
 */
internal const val PAGE_COUNT = 5

/** The five-page welcome guide; "Get started" on the last page calls [onFinished]. */
@Composable
fun OnboardingScreen(onFinished: () -> Unit, viewModel: OnboardingViewModel = hiltViewModel()) {
    val quote = viewModel.quote.collectAsStateWithLifecycle()
    val pager = rememberPagerState { PAGE_COUNT }
    val scope = rememberCoroutineScope()
    // collectAsStateWithLifecycle keeps the same State object across recompositions, so this
    // content object is not rebuilt each time the quote changes.
    val content = remember(viewModel, quote) { OnboardingPagerContent(viewModel, quote) }
    Scaffold { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            HorizontalPager(state = pager, modifier = Modifier.weight(1f)) { page ->
                with(content) { Content(page) }
            }
            // Pages are zero-based, so with five pages the last one is index 4.
            val isLast = pager.currentPage == PAGE_COUNT - 1
            Row(
                Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Page 0 shows "1 / 5".
                Text("${pager.currentPage + 1} / $PAGE_COUNT", style = MaterialTheme.typography.labelLarge)
                Button(onClick = {
                    if (isLast) onFinished() else scope.launch { pager.animateScrollToPage(pager.currentPage + 1) }
                }) {
                    with(OnboardingButtonLabel(isLast)) { Content() }
                }
            }
        }
    }
}

private val SLIDES = listOf(
    "Welcome to Bondwidth" to "Keep the people who matter close: birthdays, check-ins and every call in one place.",
    "Stay in touch" to "Pick how often you want to talk to someone and Bondwidth reminds you when it's time.",
    "Never miss a date" to "Birthdays and other dates come with reminders on the day and ahead of it.",
    "Your timeline" to "Calls and meet-ups build up a timeline for each person, so you know when you last spoke.",
)

/** One welcome slide, with the day's quote under it when there is one. */
@Composable
fun OnboardingSlide(page: Int, quote: Quote?) {
    // An index past the list shows the last slide instead of throwing; page 4 gives "Your
    // timeline".
    val (title, body) = SLIDES.getOrElse(page) { SLIDES.last() }
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, style = MaterialTheme.typography.headlineMedium, textAlign = TextAlign.Center)
        Text(body, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        // With no quote, no quote line is shown.
        quote?.let {
            Text("“${it.text}”", style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        }
    }
}

/** What the app asks for and why, the phone-app request and the permission prompt. */
@Composable
fun PermissionsSlide(viewModel: OnboardingViewModel) {
    val context = LocalContext.current
    // This value only changes when checkPhoneApp is called, which the role request and the
    // permissions button both do.
    val isPhoneApp by viewModel.isPhoneApp.collectAsStateWithLifecycle()
    var showRestricted by remember { mutableStateOf(false) }
    // The result callback does nothing, so the grant outcome is not used on this slide.
    val askPermissions = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}
    // checkPhoneApp both answers the role check and refreshes isPhoneApp. A refusal raises the
    // flag that shows the restricted-settings dialog.
    val requestPhoneApp = rememberPhoneAppRoleRequest(
        makeRequestIntent = viewModel::makeAcquireRoleIntent,
        isPhoneApp = viewModel::checkPhoneApp,
        onRefused = { showRestricted = true },
    )
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("What Bondwidth needs", style = MaterialTheme.typography.headlineSmall)
        PermissionInfoList()
        // Hidden once the app holds the role or the role is not available on the device.
        if (!isPhoneApp && viewModel.canBecomePhoneApp()) {
            Button(onClick = requestPhoneApp, modifier = Modifier.fillMaxWidth()) { Text("Make Bondwidth your phone app") }
        }
        OutlinedButton(
            onClick = {
                val missing = missingRuntimePermissions(context, viewModel.checkPhoneApp())
                if (missing.isNotEmpty()) askPermissions.launch(missing.toTypedArray())
            },
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Allow permissions") }
        Text("You can change these later in Android's settings.", style = MaterialTheme.typography.bodySmall)
    }
    if (showRestricted) {
        RestrictedDialerSettingsDialog(
            onDismiss = { showRestricted = false },
            onOpenAppInfo = { runCatching { context.startActivity(viewModel.makeAppInfoIntent()) } },
            onOpenSettings = { runCatching { context.startActivity(viewModel.makeDefaultAppsSettingsIntent()) } },
        )
    }
}
