/*
 * Single activity hosting the Compose UI: it gates the screen behind the device credential when
 * app lock is on, sets the screenshot flag from settings, picks the onboarding or People start
 * route, and turns view or share intents carrying a URI into navigation to the vCard import
 * screen. Settings come from MainViewModel, and nothing is drawn until they load. Each resume
 * reconciles contacts, runs the auto-backup if due, and brings the in-call screen forward while a
 * call is active.
 */
package com.oblerex.friends

import android.app.KeyguardManager
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.oblerex.friends.data.contacts.BondContactReconciler
import com.oblerex.friends.data.incall.CallSession
import com.oblerex.friends.ui.incall.InCallActivity
import com.oblerex.friends.ui.lock.isAppLockAvailable
import com.oblerex.friends.ui.navigation.FriendsNavHost
import com.oblerex.friends.ui.navigation.Routes
import com.oblerex.friends.ui.navigation.TopLevelTab
import com.oblerex.friends.ui.theme.FriendsTheme
import com.oblerex.friends.work.AutoBackupWorkerEntryPoint
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Hosts every screen of the app in one NavHost. */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var callSession: CallSession
    @Inject lateinit var bondContactReconciler: BondContactReconciler

    private val viewModel: MainViewModel by viewModels()

    /** A vCard the app was asked to open, waiting for the NavHost. */
    private val pendingVCard = MutableStateFlow<String?>(null)
    /**
     * Whether the credential was confirmed for this activity; saved under KEY_UNLOCKED so a
     * recreated activity does not ask again.
     */
    private var unlocked = false

    /**
     * A cancelled or failed credential screen finishes the activity instead of leaving its content
     * open.
     */
    private val unlock = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) unlocked = true else finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before setContent, so the lock effect below sees the saved value on its first
        // run.
        unlocked = savedInstanceState?.getBoolean(KEY_UNLOCKED) ?: false
        handleIntent(intent)
        setContent {
            val settings by viewModel.settings.collectAsStateWithLifecycle()
            // Settings are null until first read; composing nothing until then means the start
            // route is chosen from real hasSeenOnboarding.
            val current = settings ?: return@setContent
            LaunchedEffect(current.hideFromScreenshots) {
                if (current.hideFromScreenshots) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
            LaunchedEffect(current.appLockEnabled) {
                // Keyed on appLockEnabled, so it runs on first composition and again when the
                // setting changes; turning the lock on while the app is open asks at once.
                if (current.appLockEnabled && !unlocked) requestUnlock()
            }
            FriendsTheme(current) {
                Surface(Modifier.fillMaxSize()) {
                    val nav = rememberNavController()
                    val start = if (current.hasSeenOnboarding) TopLevelTab.PEOPLE.route else "onboarding"
                    // remember(nav) fixes the start route for this controller, so finishing
                    // onboarding later does not change the graph's start destination.
                    FriendsNavHost(nav, remember(nav) { start }, viewModel::finishOnboarding)
                    OpenPendingVCard(nav)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both jobs run concurrently in lifecycleScope and are cancelled with it; runIfDue itself
        // decides whether a backup is due.
        lifecycleScope.launch { bondContactReconciler.reconcile() }
        lifecycleScope.launch {
            EntryPointAccessors.fromApplication(this@MainActivity, AutoBackupWorkerEntryPoint::class.java)
                .autoBackupRunner().runIfDue()
        }
        // Back in the app during a call: the call's own screen comes first.
        if (callSession.current() != null) startActivity(InCallActivity.intent(this))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_UNLOCKED, unlocked)
    }

    private fun handleIntent(intent: Intent?) {
        val uri = when (intent?.action) {
            Intent.ACTION_VIEW -> intent.data
            Intent.ACTION_SEND -> intent.getParcelableExtra(Intent.EXTRA_STREAM)
            else -> null
        }
        // Only a non-null URI is stored; any other intent leaves an earlier pending vCard in
        // place.
        if (uri != null) pendingVCard.value = uri.toString()
    }

    @Composable
    private fun OpenPendingVCard(nav: NavHostController) {
        val uri by pendingVCard.collectAsStateWithLifecycle()
        LaunchedEffect(uri) {
            val pending = uri ?: return@LaunchedEffect
            // Cleared before navigating so a recomposition does not open the same vCard twice;
            // because the value passes through null, a later intent with the same URI still emits.
            pendingVCard.value = null
            nav.navigate(Routes.importVCard(pending))
        }
    }

    /** Asks for the device's screen lock; leaving without it closes the app. */
    private fun requestUnlock() {
        // When isAppLockAvailable is false no credential is asked and unlocked stays false.
        if (!isAppLockAvailable(this)) return
        val keyguard = getSystemService(KeyguardManager::class.java)
        @Suppress("DEPRECATION")
        val intent = keyguard.createConfirmDeviceCredentialIntent(getString(R.string.app_name), null)
        // A null intent means the device has no secure lock screen, so the app counts as unlocked.
        if (intent != null) unlock.launch(intent) else unlocked = true
    }

    private companion object {
        const val KEY_UNLOCKED = "unlocked"
    }
}
