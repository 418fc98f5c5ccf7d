/*
 * Tests the students feature through its view models against the app's repository. Covered are add
 * and edit with guardians, duplicate prompts, the free limit of three, list search, filters, sort
 * and delete, and the profile's points, warnings, notes and active flag. save drives
 * AddStudentViewModel as the form does and turns its callbacks into a returned string, so each
 * test reads outcomes as plain values. Empty books keep the counts exact, while the profile test
 * relies on the starter book's demo roster. List and profile state flows are kept collected with
 * hot and polled with waitFor.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.MainActivity
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.model.GuardianType
import ir.telraren.app.feature.students.StudentsKit.emptyBook
import ir.telraren.app.feature.students.StudentsKit.hot
import ir.telraren.app.feature.students.StudentsKit.settle
import ir.telraren.app.feature.students.StudentsKit.starterBook
import ir.telraren.app.feature.students.StudentsKit.vm
import ir.telraren.app.feature.students.StudentsKit.waitFor
import ir.telraren.app.util.TeacherSpecialNotesCodec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Student list, add/edit with guardians and duplicates (free limit 3), student profile. */
@RunWith(RobolectricTestRunner::class)
class StudentsTest {
    /**
     * Each test instance starts MainActivity on cleared preferences; every view model is made from
     * it, and stopHot destroys it afterwards.
     */
    private val activity = StudentsKit.mainActivity()

    @After fun tearDown() = StudentsKit.stopHot()

    /** Saves one student through AddStudentViewModel as the form does; returns what the callbacks said. */
    private fun save(
        bookId: String, first: String, last: String, studentId: String? = null, nationalId: String? = null,
        height: Int? = null, glasses: Boolean = false, leftHanded: Boolean = false,
        father: String? = null, fatherPhone: String? = null, mother: String? = null,
        then: (AddStudentViewModel) -> Unit = {},
    ): String {
        // Passing a studentId selects edit mode; leaving it out gives an add.
        val args = if (studentId == null) arrayOf("bookId" to bookId) else arrayOf("bookId" to bookId, "studentId" to studentId)
        val add = vm<AddStudentViewModel>(activity, *args)
        // Both flows are read below, so both are kept collected.
        hot(add.book); hot(add.duplicatePrompt)
        // save runs only after the book has loaded.
        waitFor(read = { add.book.value }) { it != null }
        var outcome: String? = null
        add.save(
            first, last, nationalId, null, null, null, null, null, null, null, null,
            isLeftHanded = leftHanded, heightCm = height, wearsGlasses = glasses,
            fatherName = father, fatherPhone = fatherPhone, motherName = mother, motherPhone = null,
            liaisonName = null, liaisonPhone = null,
            onSaved = { outcome = "saved" }, onLimit = { outcome = it },
        )
        // A save ends in one of three ways: onSaved, onLimit with its message, or a duplicate
        // prompt with no callback yet. The wait stops at whichever comes first.
        waitFor(read = { outcome to add.duplicatePrompt.value }) { it.first != null || it.second != null }
        // then runs while a prompt may be open, which lets the caller merge or decline it.
        then(add)
        // Without a prompt the callback is awaited. If a prompt is still shown after then,
        // "prompt" is returned unless a callback has already set the outcome.
        if (add.duplicatePrompt.value == null) waitFor(read = { outcome }) { it != null }
        return outcome ?: "prompt"
    }

    private fun students(bookId: String): StudentsViewModel =
        vm<StudentsViewModel>(activity, "bookId" to bookId).also { hot(it.uiState) }

    @Test
    fun addEditDuplicatesAndTheFreeLimitOfThree() {
        val book = emptyBook()
        val list = students(book)
        // The first name and phone carry spaces; the edit form below expects the phone trimmed to
        // 0912.
        assertEquals("saved", save(book, " Sara ", "Amini", nationalId = "0012345678", father = "Reza Amini", fatherPhone = " 0912 ", mother = "Mina"))
        assertEquals("saved", save(book, "Ali", "Karimi"))
        var s = waitFor(read = { list.uiState.value }) { it.students.size == 2 }
        val sara = s.students.single { it.firstName == "Sara" }

        // Same national id under another name: the prompt names the stored student; merging adds no row.
        save(book, "Sarah", "Amini", nationalId = "0012345678") { add ->
            val prompt = add.duplicatePrompt.value!!
            assertEquals(sara.id, prompt.studentId)
            assertEquals("Sara Amini", prompt.fullName)
            add.confirmMerge()
        }
        // Same name, "add as a different student": the last name gets the number 2.
        save(book, "Ali", "Karimi", height = 140) { it.declineMerge() }
        s = waitFor(read = { list.uiState.value }) { it.students.size == 3 }
        assertEquals(setOf("Amini", "Karimi", "Karimi 2"), s.students.map { it.lastName }.toSet())

        // Fourth new student of a free user: the limit message, nothing stored.
        assertEquals(FeatureAccess.freeStudentLimitMessage(), save(book, "Nima", "Rad"))
        // Gives the refused save time to store anything before the count is checked again.
        settle()
        assertEquals(3, list.uiState.value.students.size)

        // Editing is not limited; the form shows the guardians and the save rebuilds them.
        val edit = vm<AddStudentViewModel>(activity, "bookId" to book, "studentId" to sara.id)
        assertTrue(edit.isEditMode)
        // The form fills from the stored student, guardians included.
        val form = waitFor(read = { hot(edit.formState).value }) { it.student != null }
        assertEquals("Reza Amini" to "0912", form.fatherName to form.fatherPhone)
        assertEquals("Mina", form.motherName)
        // The edit passes no mother, so afterwards only the father remains, with the new phone.
        assertEquals("saved", save(book, "Sara", "Amini-Rad", studentId = sara.id, height = 150, father = "Reza Amini", fatherPhone = "0935"))
        val profile = vm<StudentProfileViewModel>(activity, "bookId" to book, "studentId" to sara.id).also { hot(it.uiState) }
        val p = waitFor(read = { profile.uiState.value }) { it.student?.lastName == "Amini-Rad" }
        assertEquals(listOf(GuardianType.FATHER to "0935"), p.guardians.map { it.type to it.phone })
        assertEquals(150, p.student!!.heightCm)
    }

    @Test
    fun aQuickSecondTapOnSaveAddsTheStudentOnce() {
        val book = emptyBook()
        val list = students(book)
        // Both saves go to one view model, just as two taps on the same form would.
        val add = vm<AddStudentViewModel>(activity, "bookId" to book)
        hot(add.book)
        waitFor(read = { add.book.value }) { it != null }
        var saved = 0
        // The two saves are sent back to back, before either has finished.
        repeat(2) {
            add.save(
                "Sara", "Amini", null, null, null, null, null, null, null, null, null,
                fatherName = null, fatherPhone = null, motherName = null, motherPhone = null,
                liaisonName = null, liaisonPhone = null, onSaved = { saved++ },
            )
        }
        waitFor(read = { list.uiState.value }) { saved >= 1 && it.students.isNotEmpty() }
        // After one save is confirmed, settle leaves time for a second insert to appear if one was
        // made.
        settle()
        assertEquals(1, list.uiState.value.students.size)
    }

    @Test
    fun listSearchFilterSortAndDelete() {
        val book = emptyBook()
        // Each student gets a distinct trait so every filter picks exactly one: Bahar wears
        // glasses, Cyrus is left-handed, and the heights are 130, 150 and none.
        save(book, "Bahar", "Noori", height = 130, glasses = true)
        save(book, "Dara", "Sami", height = 150)
        save(book, "Cyrus", "Azad", leftHanded = true)
        val list = students(book)
        var s = waitFor(read = { list.uiState.value }) { it.students.size == 3 }
        assertEquals("همه", s.filterLabel)

        list.updateSearch("sam")
        // "sam" matches only Dara's last name, Sami, so the search ignores case. Waiting on
        // searchQuery makes sure the state reflects this query.
        assertEquals(listOf("Dara"), waitFor(read = { list.uiState.value }) { it.searchQuery == "sam" }.visibleStudents.map { it.firstName })
        list.updateSearch("")
        list.setListFilter(StudentListFilter.GLASSES)
        assertEquals(listOf("Bahar"), waitFor(read = { list.uiState.value }) { it.listFilter == StudentListFilter.GLASSES }.visibleStudents.map { it.firstName })
        list.setListFilter(StudentListFilter.LEFT_HANDED)
        assertEquals(listOf("Cyrus"), waitFor(read = { list.uiState.value }) { it.listFilter == StudentListFilter.LEFT_HANDED }.visibleStudents.map { it.firstName })
        list.setListFilter(StudentListFilter.ALL)
        list.toggleSortByHeight()
        // Sorting is checked under the ALL filter, so all three students are visible.
        s = waitFor(read = { list.uiState.value }) { it.sortByHeightDesc && it.listFilter == StudentListFilter.ALL }
        // Tallest first, no height last.
        assertEquals(listOf("Dara", "Bahar", "Cyrus"), s.visibleStudents.map { it.firstName })

        // Nothing pending: confirm does nothing. Dismiss clears; confirm deletes the pending one.
        list.confirmDeleteStudent()
        val dara = s.students.single { it.firstName == "Dara" }
        list.requestDeleteStudent(dara)
        list.dismissDeleteDialog()
        // Dismiss clears the pending student without deleting anyone.
        assertNull(waitFor(read = { list.uiState.value }) { it.studentPendingDelete == null }.studentPendingDelete)
        list.requestDeleteStudent(dara)
        // The wait makes sure the pending student is set before confirming.
        waitFor(read = { list.uiState.value }) { it.studentPendingDelete != null }
        list.confirmDeleteStudent()
        // After confirm, the row is gone, pending is cleared, and deleteInProgress is back to
        // false.
        s = waitFor(read = { list.uiState.value }) { it.students.size == 2 && it.studentPendingDelete == null }
        assertFalse(s.deleteInProgress)
        assertTrue(s.students.none { it.id == dara.id })
    }

    @Test
    fun profileNotesPointsWarningsAndActiveToggle() {
        val book = starterBook()
        val list = students(book)
        var s = waitFor(read = { list.uiState.value }) { it.students.size == 3 }
        // Demo roster: net scores 12, 8 and 5-1 rank the three students.
        assertEquals(listOf(12, 8, 4), s.topPointsStudents.map { it.netScore })
        // The top-ranked student has net 12; the profile checks below use her.
        val ava = s.topPointsStudents.first().student

        val profile = vm<StudentProfileViewModel>(activity, "bookId" to book, "studentId" to ava.id).also { hot(it.uiState) }
        var p = waitFor(read = { profile.uiState.value }) { it.student != null }
        // The demo data gives her two guardians, one present mark today, and 12 points.
        assertEquals(2, p.guardians.size)
        assertEquals(1, p.todayPresentCount)
        assertEquals(12, p.totalPoints)

        profile.addPoint("Reading", 3)
        profile.addWarning("Noise", 2)
        // 12 + 3 = 15 points. The single warning, weighted 2, gives a warningCount of 2, so the
        // count sums the weights.
        p = waitFor(read = { profile.uiState.value }) { it.totalPoints == 15 && it.warningCount == 2 }
        val reading = p.points.single { it.title == "Reading" }
        profile.updatePoint(reading.id, " ", 9) // blank title: refused
        profile.updatePoint(reading.id, "Reading aloud", 4)
        // Raising Reading from 3 to 4 gives 15 + 1 = 16.
        p = waitFor(read = { profile.uiState.value }) { it.totalPoints == 16 }
        assertEquals("Reading aloud", p.points.single { it.id == reading.id }.title)
        profile.deleteWarning(p.warnings.single().id)
        profile.deletePoint(reading.id)
        // Removing both entries returns to 12 points and no warnings.
        waitFor(read = { profile.uiState.value }) { it.totalPoints == 12 && it.warningCount == 0 }

        // A null id adds a new note, and the content is trimmed.
        profile.saveTeacherSpecialNote(null, " first note ")
        // Notes live encoded in one student field and are decoded with the codec to count them.
        p = waitFor(read = { profile.uiState.value }) { TeacherSpecialNotesCodec.decode(it.student?.teacherSpecialNotes).size == 1 }
        val note = TeacherSpecialNotesCodec.decode(p.student!!.teacherSpecialNotes).single()
        assertEquals("first note", note.content)
        profile.saveTeacherSpecialNote(null, "second")
        waitFor(read = { profile.uiState.value }) { TeacherSpecialNotesCodec.decode(it.student?.teacherSpecialNotes).size == 2 }
        // Deleting by id keeps the other note.
        profile.deleteTeacherSpecialNote(note.id)
        p = waitFor(read = { profile.uiState.value }) { TeacherSpecialNotesCodec.decode(it.student?.teacherSpecialNotes).size == 1 }
        assertEquals("second", TeacherSpecialNotesCodec.decode(p.student!!.teacherSpecialNotes).single().content)

        // A note stored as plain text by an older version can be edited and deleted by the id the screen shows.
        profile.updateTeacherSpecialNotes("old note")
        // updateTeacherSpecialNotes writes the raw field, so the plain text is stored exactly as
        // given.
        p = waitFor(read = { profile.uiState.value }) { it.student?.teacherSpecialNotes == "old note" }
        // The codec turns the plain text into one note with an id. Saving with that id replaces
        // the text with an encoded list.
        profile.saveTeacherSpecialNote(TeacherSpecialNotesCodec.decode(p.student!!.teacherSpecialNotes).single().id, "edited")
        p = waitFor(read = { profile.uiState.value }) { it.student?.teacherSpecialNotes != "old note" }
        assertEquals(listOf("edited"), TeacherSpecialNotesCodec.decode(p.student!!.teacherSpecialNotes).map { it.content })
        profile.updateTeacherSpecialNotes("old note")
        p = waitFor(read = { profile.uiState.value }) { it.student?.teacherSpecialNotes == "old note" }
        profile.deleteTeacherSpecialNote(TeacherSpecialNotesCodec.decode(p.student!!.teacherSpecialNotes).single().id)
        p = waitFor(read = { profile.uiState.value }) { it.student?.teacherSpecialNotes != "old note" }
        // Deleting that id leaves an empty decoded list.
        assertEquals(emptyList<Any>(), TeacherSpecialNotesCodec.decode(p.student!!.teacherSpecialNotes))

        // An inactive student stays in the list but leaves the rankings.
        profile.setActive(false)
        s = waitFor(read = { list.uiState.value }) { st -> st.students.any { it.id == ava.id && !it.isActive } }
        // The list still holds all three students, while the rankings drop the inactive one.
        assertEquals(3, s.students.size)
        assertTrue(s.allPointsRankings.none { it.student.id == ava.id })
    }
}
