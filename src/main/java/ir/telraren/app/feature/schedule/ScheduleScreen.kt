package ir.telraren.app.feature.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.telraren.app.ui.components.HelpHintIcon
import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/**
 * Composable lambdas are kept in top-level vals so every recomposition passes the same instance.
 * Compose can then skip the slots that receive them instead of getting a new lambda object each
 * time.
 */
private val backIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ArrowForward, contentDescription = "بازگشت", tint = Color.White)
}

/**
 * The LazyItemScope receiver means this can only be used as item content inside a lazy list, not
 * inside a plain Column.
 */
private val scheduleHeaderRow: @Composable LazyItemScope.() -> Unit = {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text("برنامه هفتگی", color = navy900, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        HelpHintIcon(
            title = "راهنمای برنامه هفتگی",
            text = "آموزگار گرامی، برنامه ایجاد شده در این بخش بر اساس ساعات تدریس مصوب هر پایه به\u200cصورت پیشنهادی ارائه شده است و شما آموزگار محترم می\u200cتوانید هر بخشی از برنامه هفتگی که مورد نظر برنامه آموزشی خودتان است را تغییر دهید تا به برنامه هفتگی ایده\u200cآل خود برسید. سیستم می\u200cتواند برای شما بر اساس درس\u200cها و تعداد زنگ\u200cهای هفتگی هر درس برنامه پیشنهادی بسازد. حتی پس از ارائه برنامه پیشنهادی و تأیید هم می\u200cتوانید برنامه هفتگی تأیید\u200cشده را نیز ویرایش نمایید."
        )
    }
}

private val stage1Title: @Composable LazyItemScope.() -> Unit = {
    SectionTitleBar(title = "مرحله ۱ — دروس و زنگ هفتگی", color = gold500)
}

private val lessonsHint: @Composable LazyItemScope.() -> Unit = {
    Text("درس\u200cهای پایه را ببینید، ویرایش کنید یا درس جدید اضافه کنید. برای هر درس تعداد زنگ هفتگی را مشخص کنید.", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
}

private val stage2Title: @Composable LazyItemScope.() -> Unit = {
    SectionTitleBar(title = "مرحله ۲ — ویرایش برنامه", color = gold500)
}

private val cellHint: @Composable LazyItemScope.() -> Unit = {
    Text("روی سلول بزنید تا انتخاب شود؛ سلول بعدی برای جابجایی. دوبار بزنید تا نام درس را تغییر دهید.", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
}

private val repeatHint: @Composable LazyItemScope.() -> Unit = {
    Text("با هر بار زدن، چینش دروس در روزها کاملاً عوض می\u200cشود تا گزینه\u200cهای مختلف ببینید.", color = Color(0xFF78909C), style = MaterialTheme.typography.bodySmall)
}

private val editLessonsButtonText: @Composable RowScope.() -> Unit = { Text("بازگشت به ویرایش دروس") }

private val selectTemplateTitle: @Composable LazyItemScope.() -> Unit = {
    SectionTitleBar(title = "انتخاب قالب خروجی", color = gold500)
}

private val templateHint: @Composable LazyItemScope.() -> Unit = {
    Text("یک قالب را لمس کنید تا پیش\u200cنمایش باز شود و خروجی بگیرید.", color = Color(0xFF78909C), style = MaterialTheme.typography.bodySmall)
}

private val guideCard: @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text("راهنمای برنامه هفتگی", color = gold500, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // This is the same help text as the header's hint icon. Change both copies at once or the
        // two will disagree.
        Text("آموزگار گرامی، برنامه ایجاد شده در این بخش بر اساس ساعات تدریس مصوب هر پایه به\u200cصورت پیشنهادی ارائه شده است و شما آموزگار محترم می\u200cتوانید هر بخشی از برنامه هفتگی که مورد نظر برنامه آموزشی خودتان است را تغییر دهید تا به برنامه هفتگی ایده\u200cآل خود برسید. سیستم می\u200cتواند برای شما بر اساس درس\u200cها و تعداد زنگ\u200cهای هفتگی هر درس برنامه پیشنهادی بسازد. حتی پس از ارائه برنامه پیشنهادی و تأیید هم می\u200cتوانید برنامه هفتگی تأیید\u200cشده را نیز ویرایش نمایید.", color = Color.White.copy(alpha = 0.92f), style = MaterialTheme.typography.bodySmall)
    }
}

private val closeIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "بستن", tint = Color(0xFF78909C)) }

/**
 * A null contentDescription makes the icon decorative, so accessibility services announce nothing
 * for it. Any spoken label has to come from the control around it.
 */
private val editIcon: @Composable () -> Unit = { Icon(Icons.Default.Edit, null, tint = AppTokens.textPrimary) }

private val deleteIcon: @Composable () -> Unit = { Icon(Icons.Default.Delete, null, tint = Color(0xFFC62828)) }

private val removeIcon: @Composable () -> Unit = { Icon(Icons.Default.Remove, null, tint = AppTokens.textPrimary) }

private val addIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, null, tint = AppTokens.textPrimary) }

/**
 * The RowScope receiver matches the content slot of Material3 buttons, so these labels can be
 * passed straight in as button content.
 */
private val saveButtonTextLabel: @Composable RowScope.() -> Unit = { Text("ذخیره") }

private val cancelButtonTextLabel: @Composable RowScope.() -> Unit = { Text("انصراف") }

/**
 * This lambda has no receiver, so it fits slots typed as plain composable lambdas rather than
 * RowScope content.
 */
private val editNameLabel: @Composable () -> Unit = { Text("ویرایش نام درس") }

private val saveButtonLabel: @Composable RowScope.() -> Unit = { Text("ذخیره") }

private val cancelButtonLabel: @Composable RowScope.() -> Unit = { Text("انصراف") }

private val addNewLessonLabel: @Composable () -> Unit = { Text("افزودن درس جدید") }

private val addLabel: @Composable RowScope.() -> Unit = { Text("افزودن") }

private val cancelLabel: @Composable RowScope.() -> Unit = { Text("انصراف") }
