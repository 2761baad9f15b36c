package com.oblerex.friends

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.oblerex.friends.stubs.BlockedNumbersStub
import com.oblerex.friends.stubs.CallLogStub
import com.oblerex.friends.stubs.ContactsStub
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app: MainActivity launched under Robolectric the way Android's launcher starts it (MAIN /
 * LAUNCHER intent, create-start-resume), with the stand-ins for the system's contacts, call-log and
 * block-list providers registered (empty). Prints the text of the screen it shows and writes a PNG of it
 * to target/screenshots/start.png. Run with `mvn -B test -Dtest=StartApp`; the normal test run skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        ContactsStub.install()
        CallLogStub.install()
        BlockedNumbersStub.install()

        val launch = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.oblerex.friends", MainActivity::class.java.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // Let the settings load and the first screen compose (frames, the DataStore read on IO).
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }

        val decor = activity.window.decorView
        println("==== Bondwidth: the screen MainActivity shows ====")
        printTree(decor)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File("target/screenshots/start.png").apply { parentFile?.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("==== screenshot: ${out.absolutePath} (${decor.width}x${decor.height}) ====")
    }

    /** Compose content is read from its semantics tree, plain Views from their text. */
    private fun printTree(view: View) {
        when {
            view is ViewRootForTest -> printNode(view.semanticsOwner.unmergedRootSemanticsNode, 0)
            view is android.widget.TextView -> println(view.text)
            view is ViewGroup -> for (i in 0 until view.childCount) printTree(view.getChildAt(i))
        }
    }

    private fun printNode(node: SemanticsNode, depth: Int) {
        val c = node.config
        val words = listOfNotNull(
            c.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            c.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" },
            c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "($it)" },
        ).filter { it.isNotBlank() }
        val next = if (words.isEmpty()) depth else depth + 1
        if (words.isNotEmpty()) println("  ".repeat(depth) + words.joinToString(" "))
        node.children.forEach { printNode(it, next) }
    }
}
