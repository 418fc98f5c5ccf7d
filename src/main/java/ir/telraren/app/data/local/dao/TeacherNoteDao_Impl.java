/*
 * Carries out the teacher_notes queries declared in TeacherNoteDao on one RoomDatabase. upsert
 * binds the six note fields into an INSERT OR REPLACE inside a writable transaction. The two
 * observe methods return Flows that re-run their SELECT whenever teacher_notes changes and decode
 * each row into a TeacherNoteEntity by column name. The deletes run a single DELETE, and both
 * observe queries then emit lists without the removed notes.
 */
package ir.telraren.app.data.local.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;
import ir.telraren.app.data.local.entity.TeacherNoteEntity;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;
import kotlinx.coroutines.flow.Flow;
import org.jetbrains.annotations.NotNull;

public final class TeacherNoteDao_Impl implements TeacherNoteDao {
  public static final Companion Companion = new Companion();

  private final RoomDatabase __db;

  /**
   * Built once and reused by each upsert, keeping the insert text and the bind order together.
   */
  private final EntityInsertAdapter<TeacherNoteEntity> __insertAdapterOfTeacherNoteEntity;

  public TeacherNoteDao_Impl(@NotNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTeacherNoteEntity = new EntityInsertAdapter<TeacherNoteEntity>() {
      @Override
      @NotNull
      protected String createQuery() {
        // OR REPLACE removes any row that clashes on a unique constraint before inserting, so an
        // upsert replaces every field, including createdAtEpoch.
        return "INSERT OR REPLACE INTO `teacher_notes` (`id`,`classBookId`,`dateIso`,`content`,`createdAtEpoch`,`updatedAtEpoch`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NotNull final SQLiteStatement statement,
          @NotNull final TeacherNoteEntity entity) {
        statement.bindText(1, entity.getId());
        statement.bindText(2, entity.getClassBookId());
        statement.bindText(3, entity.getDateIso());
        statement.bindText(4, entity.getContent());
        // Both epoch values are bound and read as longs, so unlike an int field they are never
        // narrowed.
        statement.bindLong(5, entity.getCreatedAtEpoch());
        statement.bindLong(6, entity.getUpdatedAtEpoch());
      }
    };
  }

  @Override
  public Object upsert(final TeacherNoteEntity entity,
      @NotNull final Continuation<? super Unit> $completion) {
    // The arguments false and true make this a writable call run inside a transaction.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfTeacherNoteEntity.insert(_connection, entity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  @NotNull
  public Flow<List<TeacherNoteEntity>> observeByDate(@NotNull final String classBookId,
      @NotNull final String dateIso) {
    // dateIso must match exactly as text, so a date written in a different format finds no notes.
    // The newest update is listed first.
    final String _sql = "SELECT * FROM teacher_notes WHERE classBookId = ? AND dateIso = ? ORDER BY updatedAtEpoch DESC";
    // Listing teacher_notes makes any write to that table re-run the query and emit a fresh list.
    return FlowUtil.createFlow(__db, false, new String[] {"teacher_notes"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, classBookId);
        // Parameters bind by position: classBookId fills the first placeholder and dateIso the
        // second.
        _argIndex = 2;
        _stmt.bindText(_argIndex, dateIso);
        // Columns are found by name, so a missing column throws before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfClassBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classBookId");
        final int _columnIndexOfDateIso = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateIso");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfCreatedAtEpoch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAtEpoch");
        final int _columnIndexOfUpdatedAtEpoch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAtEpoch");
        // When no note matches, an empty list is emitted.
        final List<TeacherNoteEntity> _result = new ArrayList<TeacherNoteEntity>();
        while (_stmt.step()) {
          final TeacherNoteEntity _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpClassBookId;
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId);
          final String _tmpDateIso;
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso);
          final String _tmpContent;
          _tmpContent = _stmt.getText(_columnIndexOfContent);
          final long _tmpCreatedAtEpoch;
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch);
          final long _tmpUpdatedAtEpoch;
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch);
          // Arguments follow the six-column insert order, so the entity constructor order must
          // stay the same.
          _item = new TeacherNoteEntity(_tmpId,_tmpClassBookId,_tmpDateIso,_tmpContent,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NotNull
  public Flow<List<TeacherNoteEntity>> observeAll(@NotNull final String classBookId) {
    // Sorting is by date first and by newest update within each date. This relies on dateIso
    // values sharing one text layout.
    final String _sql = "SELECT * FROM teacher_notes WHERE classBookId = ? ORDER BY dateIso ASC, updatedAtEpoch DESC";
    // This Flow re-queries on the same teacher_notes invalidation as observeByDate.
    return FlowUtil.createFlow(__db, false, new String[] {"teacher_notes"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, classBookId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfClassBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classBookId");
        final int _columnIndexOfDateIso = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateIso");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfCreatedAtEpoch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAtEpoch");
        final int _columnIndexOfUpdatedAtEpoch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAtEpoch");
        final List<TeacherNoteEntity> _result = new ArrayList<TeacherNoteEntity>();
        while (_stmt.step()) {
          final TeacherNoteEntity _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpClassBookId;
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId);
          final String _tmpDateIso;
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso);
          final String _tmpContent;
          _tmpContent = _stmt.getText(_columnIndexOfContent);
          final long _tmpCreatedAtEpoch;
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch);
          final long _tmpUpdatedAtEpoch;
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch);
          _item = new TeacherNoteEntity(_tmpId,_tmpClassBookId,_tmpDateIso,_tmpContent,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object deleteById(@NotNull final String id,
      @NotNull final Continuation<? super Unit> $completion) {
    // An id with no matching row deletes nothing and raises no error.
    final String _sql = "DELETE FROM teacher_notes WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, id);
        // One step executes the DELETE. The finally block closes the statement even if the step
        // fails.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteByClassBook(@NotNull final String classBookId,
      @NotNull final Continuation<? super Unit> $completion) {
    // Removes every note of the class book across all dates.
    final String _sql = "DELETE FROM teacher_notes WHERE classBookId = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, classBookId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * No type converters are needed, since all six columns are text or integer.
   */
  public static final class Companion {
    private Companion() {
    }

    @NotNull
    public static List<KClass<?>> getRequiredConverters() {
      return CollectionsKt.emptyList();
    }
  }
}
