/*
 * Defines composable lambdas for the reminder screens: two AppTopHeader headers, two navy900 add
 * icons and an empty-state card. mockupCardItem wraps emptyRemindersText in MockupCard, so that
 * text keeps the ColumnScope receiver which MockupCard's content slot accepts.
 */
package ir.telraren.app.feature.reminders

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.theme.navy900

internal val remindersHeader: @Composable () -> Unit = {
            AppTopHeader(
                title = "یادآوری\u200cها",
                subtitle = "یادآورهای آموزشی و کلاسی"
            )
        }
internal val addIcon: @Composable () -> Unit = {
                        Icon(Icons.Default.Add, contentDescription = "افزودن", tint = navy900)
                    }
/**
 * Bold message shown when no reminders are registered.
 */
internal val emptyRemindersText: @Composable ColumnScope.() -> Unit = {
                    Text(
                        "یادآوری\u200cای ثبت نشده.",
                        fontWeight = FontWeight.Bold
                    )
                }
/**
 * The LazyItemScope receiver lets this be passed straight as the content of a lazy list item.
 */
internal val mockupCardItem: @Composable LazyItemScope.() -> Unit = {
                    MockupCard(content = emptyRemindersText)
                }
/**
 * Same header shape as remindersHeader, with the notebook title and subtitle.
 */
internal val notebookRemindersHeader: @Composable () -> Unit = {
            AppTopHeader(
                title = "یادآوری\u200cهای دفتر",
                subtitle = "یادآورهای روزانه"
            )
        }
internal val addIconAlt: @Composable () -> Unit = {
                        Icon(Icons.Default.Add, contentDescription = "افزودن", tint = navy900)
                    }
