/*
 * Holds, as an internal composable lambda, a call to AppTopHeader with a fixed Persian title,
 * subtitle and description, the description built by joining two string literals into one.
 */
package ir.telraren.app.feature.hamtarh

import androidx.compose.runtime.Composable
import ir.telraren.app.ui.components.AppTopHeader

@Suppress("unused")
internal val tarhHamiTopHeader: @Composable () -> Unit = {
    AppTopHeader(
        title = "طرح حامی",
        subtitle = "معرفی دانش‌آموزان نیازمند حمایت",
        description = "دانش‌آموزانی که در دروس مختلف سطح «قابل قبول» یا «نیاز به تلاش» دارند اینجا نمایش داده می‌شوند. " +
            "برای معرفی به طرح حامی روی نام بزنید؛ معرفی‌شده‌ها در پایین فهرست می‌شوند.",
    )
}
