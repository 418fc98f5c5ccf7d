/*
 * Draws the attendance list item at a given index. The entry there is a StudentAttendanceRow, and
 * its student and status go to AttendanceScreenKt.AttendanceRow with four click callbacks. Profile
 * clicks reach onOpenStudentProfile with the student id. Status choices go through
 * AttendanceStatusSelected to the view model and the note and excused dialog states. Late and
 * early-leave clicks write to eventDialog. The dialog and note holders belong to the caller and
 * are shared by every row, so a click in any row writes into the same state.
 */
package ir.telraren.app.feature.attendance;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import ir.telraren.app.data.repository.StudentAttendanceRow;
import ir.telraren.app.domain.model.AttendanceStatus;
import ir.telraren.app.domain.model.Student;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

// Lazy list item content: remembers the per-row callbacks and draws one attendance row.
final class AttendanceRowContent implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    /**
     * Entries are read by index, and each one must be a StudentAttendanceRow because invoke casts
     * it.
     */
    private final List<?> items;
    private final Function1<String, Unit> onOpenStudentProfile;
    private final AttendanceViewModel viewModel;
    /**
     * These shared dialog and note holders are only passed on to the row callbacks. This class
     * never reads or writes them itself.
     */
    private final MutableState<String> noteText;
    private final MutableState<Student> excusedDialog;
    private final MutableState<Pair<Student, AttendanceStatus>> noteDialog;
    private final MutableState<AttendanceEventDialog> eventDialog;

    AttendanceRowContent(List<?> items, Function1<String, Unit> onOpenStudentProfile,
            AttendanceViewModel viewModel, MutableState<String> noteText,
            MutableState<Student> excusedDialog,
            MutableState<Pair<Student, AttendanceStatus>> noteDialog,
            MutableState<AttendanceEventDialog> eventDialog) {
        this.items = items;
        this.onOpenStudentProfile = onOpenStudentProfile;
        this.viewModel = viewModel;
        this.noteText = noteText;
        this.excusedDialog = excusedDialog;
        this.noteDialog = noteDialog;
        this.eventDialog = eventDialog;
    }

    /**
     * Unboxes the index and change flags and delegates to the primitive overload. The result is
     * always Unit.
     */
    @Override
    public Unit invoke(LazyItemScope scope, Integer index, Composer composer, Integer changed) {
        invoke(scope, index.intValue(), composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma");
        // Compose change-tracking bits for the scope and index parameters
        int dirty = changed;
        if ((changed & 6) == 0) {
            dirty = dirty | (composer.changed(scope) ? 4 : 2);
        }
        if ((changed & 48) == 0) {
            dirty = dirty | (composer.changed(index) ? 32 : 16);
        }
        // The row body runs only when the composer asks for execution. Otherwise skipToGroupEnd
        // keeps what the previous composition drew for this item.
        if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            // Tracing calls are made only while a trace is recording, and the start here is
            // matched by the end below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        802480018,
                        dirty,
                        -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            // Throws if index is outside items or the entry is not a StudentAttendanceRow.
            StudentAttendanceRow row = (StudentAttendanceRow) items.get(index);
            // This group is closed by endReplaceGroup after the row is drawn, and both calls must
            // run on this path to keep the group structure balanced.
            composer.startReplaceGroup(-1138533834);
            ComposerKt.sourceInformation(
                    composer,
                    "CN(row)*223@9854L40,224@9937L629,236@10606L57,237@10709L63,220@9707L1088:AttendanceScreen.kt#iqs1pa");
            Student student = row.getStudent();
            AttendanceStatus status = row.getStatus();
            // The four remember blocks read composer slots in call order. They must keep this
            // order and must all run every time, or a later block would receive another block's
            // stored callback.
            ComposerKt.sourceInformationMarkerStart(
                    composer,
                    -1145101899,
                    "CC(remember):AttendanceScreen.kt#9igjgp");
            // The non-short-circuit | makes both changed calls run, because each one also records
            // its argument for the next comparison.
            boolean invalid = composer.changed(onOpenStudentProfile)
                    | composer.changed(row);
            Object remembered = composer.rememberedValue();
            // An empty slot means this is the first composition. The click object is built then,
            // and rebuilt whenever the profile callback or row differs from the last composition.
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                remembered = new AttendanceOpenProfileClick(onOpenStudentProfile, row);
                composer.updateRememberedValue(remembered);
            }
            Function0<Unit> onProfile = (Function0<Unit>) remembered;
            ComposerKt.sourceInformationMarkerEnd(composer);
            ComposerKt.sourceInformationMarkerStart(
                    composer,
                    -1145098654,
                    "CC(remember):AttendanceScreen.kt#9igjgp");
            // changedInstance compares the view model by identity. The three dialog states are not
            // keys, so a stored callback keeps the holders it was built with.
            invalid = composer.changed(row) | composer.changedInstance(viewModel);
            remembered = composer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                remembered = new AttendanceStatusSelected(
                        row,
                        viewModel,
                        noteText,
                        excusedDialog,
                        noteDialog);
                composer.updateRememberedValue(remembered);
            }
            Function1<AttendanceStatus, Unit> onStatus = (Function1<AttendanceStatus, Unit>) remembered;
            ComposerKt.sourceInformationMarkerEnd(composer);
            ComposerKt.sourceInformationMarkerStart(
                    composer,
                    -1145077818,
                    "CC(remember):AttendanceScreen.kt#9igjgp");
            // Keyed only on row. The eventDialog holder captured at creation stays in the stored
            // callback.
            invalid = composer.changed(row);
            remembered = composer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                remembered = new AttendanceLateClick(
                        row,
                        eventDialog);
                composer.updateRememberedValue(remembered);
            }
            Function0<Unit> onLate = (Function0<Unit>) remembered;
            ComposerKt.sourceInformationMarkerEnd(composer);
            ComposerKt.sourceInformationMarkerStart(
                    composer,
                    -1145074516,
                    "CC(remember):AttendanceScreen.kt#9igjgp");
            // Uses the same keying as onLate but its own slot, which comes after onLate's.
            invalid = composer.changed(row);
            remembered = composer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                remembered = new AttendanceEarlyLeaveClick(
                        row,
                        eventDialog);
                composer.updateRememberedValue(remembered);
            }
            Function0<Unit> onEarly = (Function0<Unit>) remembered;
            ComposerKt.sourceInformationMarkerEnd(composer);
            // Only the student, the status and the four remembered callbacks reach the row. The
            // view model and dialog states are reached only through the callbacks.
            AttendanceScreenKt.AttendanceRow(
                    student,
                    status,
                    onProfile,
                    onStatus,
                    onLate,
                    onEarly,
                    composer,
                    0);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
