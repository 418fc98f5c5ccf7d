/*
 * Renders one row of the lazy students list. For the given index it reads the student from the
 * captured list and derives two flags from the current UI state: whether the class book's grade is
 * multi-grade, and whether that student is nominated. It passes these to StudentCard with click
 * and delete callbacks. The callbacks are cached in the composer's remembered slots, so a
 * recomposition with the same inputs reuses the same lambda instances, and the whole group is
 * skipped when the composer reports nothing relevant changed.
 */
package ir.telraren.app.feature.students;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import ir.telraren.app.domain.model.ClassBook;
import ir.telraren.app.domain.model.Grade;
import ir.telraren.app.domain.model.Student;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

// Row content of the students list: one StudentCard per student
public final class StudentItemContent implements Function4 {
    /**
     * Indexed directly by the lazy list's row index, so that index must lie within this list's
     * bounds.
     */
    final List students;
    final Function1 onStudentClick;
    final StudentsViewModel viewModel;
    final State uiState;

    public StudentItemContent(List students, Function1 onStudentClick, StudentsViewModel viewModel, State uiState) {
        this.students = students;
        this.onStudentClick = onStudentClick;
        this.viewModel = viewModel;
        this.uiState = uiState;
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        // Unboxes the generic arguments and delegates to the typed overload; always yields Unit.
        invoke((LazyItemScope) scope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma");
        // Collect which parameters changed since the last composition
        int dirty;
        // Zero bits under mask 6 mean the scope's change state is unknown, so the composer is
        // asked: 4 marks it changed, 2 unchanged.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Same scheme for the index under mask 0x30: 32 changed, 16 unchanged.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // 146 is 128+16+2, so the first argument is false only when index and scope are both
        // unchanged and bit 128 is set; in every other case the body runs.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(802480018, dirty, -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            Student student = (Student) students.get(index);
            composer.startReplaceGroup(-426181655);
            ComposerKt.sourceInformation(composer,
                    "CN(student)*323@14862L30,324@14937L43,319@14571L440:StudentsScreen.kt#bqxqy7");
            ClassBook book = StudentsScreenKt.StudentsScreen$lambda$2(uiState).getBook();
            Grade grade;
            boolean multiGrade;
            // Any null along book then grade gives false, so a state with no book yields
            // multiGrade false.
            if (book != null && (grade = book.getGrade()) != null && grade.isMultiGrade()) {
                multiGrade = true;
            } else {
                multiGrade = false;
            }
            boolean nominated = StudentsScreenKt.StudentsScreen$lambda$2(uiState)
                    .getNominatedStudentIds().contains(student.getId());

            ComposerKt.sourceInformationMarkerStart(composer, 1510281760, "CC(remember):StudentsScreen.kt#9igjgp");
            // The non-short-circuit | runs both changed() calls, keeping the slot reads in a fixed
            // order; the lambda is rebuilt only when the handler or student differs, or when the
            // slot still holds Empty on first composition.
            boolean clickInvalid = composer.changed(onStudentClick) | composer.changed(student);
            Object clickValue = composer.rememberedValue();
            if (clickInvalid || clickValue == Composer.Companion.getEmpty()) {
                clickValue = (Function0<Unit>) () -> {
                    onStudentClick.invoke(student.getId());
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(clickValue);
            }
            Function0 onClick = (Function0) clickValue;
            ComposerKt.sourceInformationMarkerEnd(composer);

            ComposerKt.sourceInformationMarkerStart(composer, 1510284173, "CC(remember):StudentsScreen.kt#9igjgp");
            // changedInstance compares the view model by identity rather than equality.
            boolean deleteInvalid = composer.changedInstance(viewModel) | composer.changed(student);
            Object deleteValue = composer.rememberedValue();
            if (deleteInvalid || deleteValue == Composer.Companion.getEmpty()) {
                deleteValue = (Function0<Unit>) () -> {
                    viewModel.requestDeleteStudent(student);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(deleteValue);
            }
            Function0 onDelete = (Function0) deleteValue;
            ComposerKt.sourceInformationMarkerEnd(composer);

            // Passes 0 as the changed flags, carrying no change information to the card.
            StudentsScreenKt.StudentCard(student, multiGrade, nominated, onClick, onDelete, composer, 0);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return;
        }
        // Skipping keeps the content emitted by the previous composition.
        composer.skipToGroupEnd();
    }
}
