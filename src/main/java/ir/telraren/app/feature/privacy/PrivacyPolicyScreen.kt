/*
 * Shows a privacy policy screen: a scaffold whose header back button calls onBack, above a
 * scrollable column holding text from a bundled asset file. The text is read on first composition
 * through loadPrivacyPolicy and kept with remember, so later recompositions reuse it.
 */
package ir.telraren.app.feature.privacy

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.theme.AppTokens
import kotlin.text.Charsets

@Composable
fun PrivacyPolicyScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Because this remember has no key, the asset is read once while the screen stays in
    // composition; leaving and reopening the screen reads it again on the composing thread.
    val policyText = remember { loadPrivacyPolicy(context) }

    Scaffold(
        topBar = {
            AppTopHeader(
                title = "سیاست حریم خصوصی",
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, null) } },
            )
        },
        containerColor = AppTokens.background,
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = policyText,
                style = MaterialTheme.typography.bodyMedium,
                color = AppTokens.textPrimary,
            )
        }
    }
}

/**
 * Reads the whole asset as UTF-8, and use closes the reader even if reading fails; runCatching
 * turns any exception from opening or reading into a fixed fallback message, so a string is always
 * returned.
 */
fun loadPrivacyPolicy(context: Context): String {
    return runCatching {
        context.assets
            .open("privacy_policy_fa.txt")
            .bufferedReader(Charsets.UTF_8)
            .use { it.readText() }
    }.getOrElse { "متن سیاست حریم خصوصی در دسترس نیست." }
}
