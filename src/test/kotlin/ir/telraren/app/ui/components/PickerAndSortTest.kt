/*
 * Drives real Compose screens under Robolectric: each test swaps the content of the launched
 * MainActivity for one component and then finds nodes by their Persian text or content
 * description. The picker tests show that the min and max dates include their own day, that month
 * paging is bounded only by yearRange, and that confirming an out-of-bounds day does nothing. The
 * filter and combobox tests check how the bounds are ordered and that the clear icons act without
 * opening a dialog. The last test sorts Student records with PersianNameSort.studentComparator.
 */
package ir.telraren.app.ui.components

import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ir.telraren.app.MainActivity
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.theme.ClassManagerTheme
import ir.telraren.app.util.PersianNameSort
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** UI kit rules: the Persian date picker's bounds and month paging, the range filter, the combobox's clear icon, PersianNameSort's order. */
@RunWith(RobolectricTestRunner::class)
class PickerAndSortTest {
    /**
     * The rule launches MainActivity. Each test then calls setContent on it, so only the component
     * under test is on screen.
     */
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Day cells are found by their number written in Persian digits, the same way the picker draws
     * them. onNodeWithText needs exactly one match, so a number must appear only once on screen.
     */
    private fun day(n: Int) = compose.onNodeWithText(PersianDateFormatter.toPersianDigits(n))
    /**
     * Clicks the next-month arrow ("ماه بعد") or the previous-month arrow ("ماه قبل") the given
     * number of times.
     */
    private fun page(next: Boolean, times: Int = 1) = repeat(times) {
        compose.onNodeWithContentDescription(if (next) "ماه بعد" else "ماه قبل").performClick()
    }

    @Test
    fun pickerBoundsAreInclusiveAndPagingStopsAtTheYearRange() {
        compose.activity.setContent {
            ClassManagerTheme {
                // 20 Esfand 1403 (a leap year), bounds 15 Esfand 1403 .. 5 Farvardin 1404.
                PersianDatePickerDialog(
                    initialDate = LocalDate.of(2025, 3, 10), onDismiss = {}, onConfirm = {},
                    minDate = LocalDate.of(2025, 3, 5), maxDate = LocalDate.of(2025, 3, 25), yearRange = 1403..1404,
                )
            }
        }
        // 14 Esfand 1403 is 2025-03-04, one day before minDate, so it is disabled. 15 Esfand is
        // 2025-03-05, which is minDate itself, so the lower bound is inclusive.
        day(14).assertIsNotEnabled()
        day(15).assertIsEnabled()
        // Day 30 exists only because Esfand 1403 is in a leap year. It is 2025-03-20, inside the
        // bounds.
        day(30).assertIsEnabled()
        // Esfand → Farvardin of the next year.
        page(next = true)
        // The header now shows the year 1404.
        compose.onNodeWithText("۱۴۰۴").assertExists()
        // 5 Farvardin 1404 is 2025-03-25, which is maxDate, so the upper bound is inclusive too.
        // Day 6 is 2025-03-26.
        day(5).assertIsEnabled()
        day(6).assertIsNotEnabled()
        // Eleven pages from Farvardin lead to Esfand 1404, the last month of yearRange. Paging had
        // already gone past maxDate, so only yearRange stops the arrows.
        page(next = true, times = 11)
        compose.onNodeWithContentDescription("ماه بعد").assertIsNotEnabled()
        // From Esfand 1404, twelve pages back reach Esfand 1403 and eleven more reach Farvardin
        // 1403, the first month in yearRange.
        page(next = false, times = 23)
        compose.onNodeWithText("۱۴۰۳").assertExists()
        compose.onNodeWithText("فروردین").assertExists()
        compose.onNodeWithContentDescription("ماه قبل").assertIsNotEnabled()
    }

    @Test
    fun pagingIntoAShorterMonthLowersTheDay() {
        // This stays null unless onConfirm is called.
        var confirmed: LocalDate? = null
        compose.activity.setContent {
            ClassManagerTheme {
                // 31 Shahrivar 1403.
                PersianDatePickerDialog(initialDate = LocalDate.of(2024, 9, 21), onDismiss = {}, onConfirm = { confirmed = it })
            }
        }
        // 31 Shahrivar 1403 is 2024-09-21. Mehr has only 30 days, so the day becomes 30, which is
        // 2024-10-21.
        page(next = true)
        // Waits for the recomposition that follows paging before the confirm button ("ثبت") is
        // tapped.
        compose.waitForIdle()
        compose.onNodeWithText("ثبت").performClick()
        // 30 Mehr 1403.
        assertEquals(LocalDate.of(2024, 10, 21), confirmed)
    }

    @Test
    fun confirmRefusesADateOutsideTheBoundsReachedByPaging() {
        var confirmed: LocalDate? = null
        compose.activity.setContent {
            ClassManagerTheme {
                // 20 Esfand 1403, bounds 15 Esfand 1403 .. 5 Farvardin 1404.
                PersianDatePickerDialog(
                    initialDate = LocalDate.of(2025, 3, 10), onDismiss = {}, onConfirm = { confirmed = it },
                    minDate = LocalDate.of(2025, 3, 5), maxDate = LocalDate.of(2025, 3, 25), yearRange = 1403..1404,
                )
            }
        }
        // 20 Ordibehesht 1404 (2025-05-10) is past the end bound; no day is tapped.
        page(next = true, times = 2)
        // Only the null value is checked, so the test passes whether the confirm button is
        // disabled or just ignores the tap.
        compose.onNodeWithText("ثبت").performClick()
        assertEquals(null, confirmed)
    }

    @Test
    fun rangeFilterOrdersItsBoundsAndEachPickerLimitsTheOther() {
        // Records every (from, to) pair the field reports. changes.last() is the most recent one.
        val changes = mutableListOf<Pair<LocalDate?, LocalDate?>>()
        compose.activity.setContent {
            ClassManagerTheme {
                // Stored inverted: from 30 Esfand 1403, to 20 Esfand 1403.
                var from by remember { mutableStateOf<LocalDate?>(LocalDate.of(2025, 3, 20)) }
                var to by remember { mutableStateOf<LocalDate?>(LocalDate.of(2025, 3, 10)) }
                // The callback also writes the values back into state, so the field's label shows
                // the new range the way a hoisting caller would.
                PersianDateRangeFilterField(from, to, onRangeChange = { f, t -> changes += f to t; from = f; to = t })
            }
        }
        // The label shows the stored order, start first and then end, joined by "تا" with two
        // spaces on each side. Clicking the label opens the range dialog.
        compose.onNodeWithText("۳۰ اسفند ۱۴۰۳  تا  ۲۰ اسفند ۱۴۰۳").performClick()
        // Applying without any edit already reports the bounds swapped: 2025-03-10 to 2025-03-20.
        compose.onNodeWithText("اعمال فیلتر").performClick()
        assertEquals(LocalDate.of(2025, 3, 10) to LocalDate.of(2025, 3, 20), changes.last())

        // The start picker ends at the chosen end (30 Esfand), inclusive.
        compose.onNodeWithText("۲۰ اسفند ۱۴۰۳  تا  ۳۰ اسفند ۱۴۰۳").performClick()
        // Tapping the start date inside the dialog opens the start picker.
        compose.onNodeWithText(PersianDateFormatter.formatWithDay(LocalDate.of(2025, 3, 10))).performClick()
        // 30 Esfand is the chosen end (2025-03-20). It is still enabled, so the start picker's
        // upper bound is inclusive.
        day(30).assertIsEnabled()
        page(next = true)
        // 1 Farvardin 1404 is 2025-03-21, one day past the end, so it is disabled.
        day(1).assertIsNotEnabled()
        page(next = false)
        // 5 Esfand 1403 is 2025-02-23, the start value expected below. The end stays 2025-03-20.
        day(5).performClick()
        compose.onNodeWithText("ثبت").performClick()
        compose.onNodeWithText("اعمال فیلتر").performClick()
        assertEquals(LocalDate.of(2025, 2, 23) to LocalDate.of(2025, 3, 20), changes.last())
    }

    @Test
    fun clearButtonReportsNoRangeWithoutTheDialog() {
        var change: Pair<LocalDate?, LocalDate?>? = null
        compose.activity.setContent {
            ClassManagerTheme { PersianDateRangeFilterField(LocalDate.of(2025, 3, 10), null, onRangeChange = { f, t -> change = f to t }) }
        }
        // The range-clear icon ("پاک کردن بازه تاریخ") reports (null, null) straight to
        // onRangeChange.
        compose.onNodeWithContentDescription("پاک کردن بازه تاریخ").performClick()
        assertEquals(null to null, change)
        // The apply button ("اعمال فیلتر") is missing, which shows the range dialog never opened.
        compose.onNodeWithText("اعمال فیلتر").assertDoesNotExist()
    }

    @Test
    fun comboboxClearIconClearsWithoutOpeningTheDialog() {
        var cleared = false
        compose.activity.setContent {
            ClassManagerTheme {
                // cleared becomes true only when onSelect is called with null.
                PersianCombobox("درس", listOf(PersianComboboxOption("a", "الف")), selectedValue = "a", onSelect = { cleared = it == null })
            }
        }
        // A real touch: hit testing decides which node takes it.
        compose.onNodeWithContentDescription("پاک کردن").performClick()
        assertTrue(cleared)
        // The list dialog's prompt ("از فهرست انتخاب کنید") is missing, so the touch did not also
        // reach the field under the icon.
        compose.onNodeWithText("از فهرست انتخاب کنید").assertDoesNotExist()
    }

    /**
     * Only id and the two names differ between calls. Every other field is fixed, so the
     * comparator can order these records only by name.
     */
    private fun student(id: String, first: String, last: String) = Student(
        id = id, classBookId = "b", firstName = first, lastName = last, nationalId = null, birthDate = null,
        gender = null, gradeLevel = Grade.FIRST, isActive = true, photoUri = null, healthNotes = null,
        allergies = null, medicalConditions = null, vaccinationInfo = null, physicalStatus = null,
    )

    @Test
    fun namesFollowThePersianAlphabetIgnoringZwnjAndSpaces() {
        // Expected order; Unicode order would put آ after ا, ة before و and Latin letters first.
        val expected = listOf(
            "ب" to "آذری", "ب" to "احمدی", "ب" to "علو", "ب" to "علة", "ب" to "علی",
            // Same last name once ZWNJ and spaces are dropped: the first name decides.
            "الف" to "علی\u200cزاده", "ب" to "علی زاده", "ب" to "یزدانی", "ب" to "Smith",
        )
        // Ids are the indexes in expected, so the correct order of ids is "0" to "8".
        val students = expected.mapIndexed { i, (first, last) -> student("$i", first, last) }
        // The input is reversed first, so a comparator that kept the input order would fail. A
        // stable sort would also keep the reversed order for any true tie.
        val sorted = students.reversed().sortedWith(PersianNameSort.studentComparator)
        assertEquals(students.map { it.id }, sorted.map { it.id })
    }
}
