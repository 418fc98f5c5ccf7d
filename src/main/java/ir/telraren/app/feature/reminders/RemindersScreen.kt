/*
 * Two Compose screens show reminders from a view model's state flow. From each, the user can add
 * suggested reminders, fill in a form that the floating button shows and hides, delete a card, or
 * open a card in a detail lightbox. The form fields, the form's visibility and the selected id
 * live in rememberSaveable state, so they survive configuration changes; the list itself comes
 * only from the view model. Tapping a card stores its id, and the lightbox shows while that id
 * matches an item in the current list. Dismissing the lightbox or following up clears the id; the
 * global screen passes a book id and a route key onward, while the book screen passes only the
 * route key.
 */
package ir.telraren.app.feature.reminders

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.data.preferences.ReminderHelpers
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.components.PersianTopBar
import ir.telraren.app.ui.components.StatusCard
import ir.telraren.app.ui.components.TimeInputField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.dangerText
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/** Global reminders list with add, select and delete actions. */
@androidx.compose.runtime.Composable
fun RemindersScreen(
    onOpenFollowUp: (String, String) -> Unit = { _, _ -> },
    viewModel: RemindersViewModel = hiltViewModel(),
) {
    // Collection runs only while the lifecycle is at least STARTED, and each emitted list
    // recomposes the screen.
    val reminders by viewModel.reminders.collectAsStateWithLifecycle()
    var showForm by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    var title by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf("") }
    var time by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf("۱۰:۰۰") }
    // Only the id is saved, not the reminder, so the selection is always resolved against the
    // newest list.
    var selectedId by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf<String?>(null) }
    // Recomputed on every recomposition. If the selected reminder is deleted, this becomes null
    // and the lightbox disappears, but selectedId itself stays set.
    val selectedItem = reminders.firstOrNull { it.id == selectedId }

    // Tapping the button a second time hides the form but keeps the typed title and time, because
    // that state is held above the form.
    Scaffold(topBar = { PersianTopBar(title = "یادآوری‌ها") }, floatingActionButton = { FloatingActionButton(onClick = { showForm = !showForm }, modifier = Modifier.padding(bottom = 96.dp), containerColor = gold500) { Icon(Icons.Filled.Add, contentDescription = "افزودن") } }, containerColor = AppTokens.background) { innerPadding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(innerPadding), contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 132.dp)) {
            // This item is always first, so the suggestion button shows even when there are no
            // reminders.
            item {
                GoldPrimaryButton("افزودن یادآوری‌های پیشنهادی", viewModel::addSuggestedReminders)
                Spacer(Modifier.height(12.dp))
            }
            // The form is a list item that exists only while showForm is true.
            if (showForm) {
                item {
                    MockupCard {
                        Text("یادآوری جدید", color = navy900, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(8.dp))
                        PersianTextField(title, { title = it }, "عنوان", Modifier.fillMaxWidth())
                        Spacer(Modifier.height(8.dp))
                        TimeInputField(time, { time = it }, "ساعت", Modifier.fillMaxWidth())
                        Spacer(Modifier.height(12.dp))
                        // The title and time go to the view model unchanged, with no check here.
                        // The fields are then reset to the default time and the form closes,
                        // whatever addReminder does with the input.
                        GoldPrimaryButton("ذخیره", { viewModel.addReminder(title, time); title = ""; time = "۱۰:۰۰"; showForm = false })
                    }
                    Spacer(Modifier.height(12.dp))
                }
            }
            // When the list is empty, a single status card takes the place of the cards.
            if (reminders.isEmpty()) {
                item { StatusCard("یادآوری ثبت نشده", "هنوز یادآوری در این محیط محلی ذخیره نشده است، اما شما همچنان می‌توانید از همین‌جا موارد جدید ایجاد کنید.", icon = Icons.Filled.NotificationsOff) }
            } else {
                // Keying by id ties each item's state to its reminder across deletions and
                // reorders. LazyColumn rejects duplicate keys at runtime, so ids must be unique
                // within the list.
                items(reminders, key = { it.id }) { reminder ->
                    ReminderCard(reminder, onClick = { selectedId = reminder.id }, onDelete = { viewModel.deleteReminder(reminder.id) })
                    Spacer(Modifier.height(8.dp))
                }
            }
        }
    }
    // The lightbox is drawn after the Scaffold, so it sits on top of the whole screen.
    if (selectedItem != null) {
        // Clearing selectedId before the callback is safe, because the callback reads the captured
        // selectedItem, not the state.
        ReminderDetailLightbox(
            reminder = selectedItem,
            onDismiss = { selectedId = null },
            onOpenFollowUp = {
                selectedId = null
                // The lightbox offers this only when both the book id and the route key are set.
                onOpenFollowUp(selectedItem.bookId.orEmpty(), ReminderHelpers.resolveRouteKey(selectedItem).orEmpty())
            },
        )
    }
}

/** Book reminders list. */
@androidx.compose.runtime.Composable
fun BookRemindersScreen(
    bookId: String,
    onOpenFollowUp: (String) -> Unit = {},
    viewModel: BookRemindersViewModel = hiltViewModel(),
) {
    val reminders by viewModel.reminders.collectAsStateWithLifecycle()
    var showForm by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    var title by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf("") }
    // This screen uses a different default time from the global screen, and Save resets the field
    // to this same value.
    var time by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf("۸:۰۰") }
    var selectedId by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf<String?>(null) }
    val selectedItem = reminders.firstOrNull { it.id == selectedId }
    // The layout is the same as on the global screen: a toggling button, a 20dp side inset, and
    // 132dp bottom padding that keeps the last card clear of the raised button.
    Scaffold(topBar = { PersianTopBar(title = "یادآوری‌ها") }, floatingActionButton = { FloatingActionButton(onClick = { showForm = !showForm }, modifier = Modifier.padding(bottom = 96.dp), containerColor = gold500) { Icon(Icons.Filled.Add, contentDescription = "افزودن") } }, containerColor = AppTokens.background) { innerPadding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(innerPadding), contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 132.dp)) {
            item {
                GoldPrimaryButton("افزودن یادآوری‌های پیشنهادی", viewModel::addSuggestedReminders)
                Spacer(Modifier.height(12.dp))
            }
            if (showForm) {
                item {
                    MockupCard {
                        Text("یادآوری جدید", color = navy900, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(8.dp))
                        PersianTextField(title, { title = it }, "عنوان", Modifier.fillMaxWidth())
                        Spacer(Modifier.height(8.dp))
                        TimeInputField(time, { time = it }, "ساعت", Modifier.fillMaxWidth())
                        Spacer(Modifier.height(12.dp))
                        GoldPrimaryButton("ذخیره", { viewModel.addReminder(title, time); title = ""; time = "۸:۰۰"; showForm = false })
                    }
                    Spacer(Modifier.height(12.dp))
                }
            }
            // There is no empty-state card here, so an empty list leaves only the suggestion
            // button and, if open, the form.
            items(reminders, key = { it.id }) { reminder ->
                ReminderCard(reminder, onClick = { selectedId = reminder.id }, onDelete = { viewModel.deleteReminder(reminder.id) })
                Spacer(Modifier.height(8.dp))
            }
        }
    }
    // Only the route key is forwarded, as an empty string when resolveRouteKey returns null.
    if (selectedItem != null) {
        ReminderDetailLightbox(
            reminder = selectedItem,
            onDismiss = { selectedId = null },
            onOpenFollowUp = {
                selectedId = null
                onOpenFollowUp(ReminderHelpers.resolveRouteKey(selectedItem).orEmpty())
            },
        )
    }
}
