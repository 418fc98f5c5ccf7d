/*
 * Maps rows of teacher_budget_items to and from TeacherBudgetItemEntity through one RoomDatabase.
 * Writes run through DBUtil.performSuspending as writable transactions: upsert binds the ten
 * entity fields into an INSERT OR REPLACE, and the two deletes run a one-parameter DELETE. Both
 * reads use the same class-book query ordered by sortOrder. observeByClassBook wraps it in a Flow
 * that runs again whenever teacher_budget_items changes, while getByClassBook runs it once as a
 * read-only snapshot. Both decode rows the same way, so a column change has to be made in both
 * loops and in bind together.
 */
package ir.telraren.app.data.local.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;
import ir.telraren.app.data.local.entity.TeacherBudgetItemEntity;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;
import kotlinx.coroutines.flow.Flow;
import org.jetbrains.annotations.NotNull;

public final class TeacherBudgetItemDao_Impl implements TeacherBudgetItemDao {
  public static final Companion Companion = new Companion();

  /**
   * Every query and write in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by each upsert call, so the INSERT text and the
   * binding order live in one place.
   */
  private final EntityInsertAdapter<TeacherBudgetItemEntity> __insertAdapterOfTeacherBudgetItemEntity;

  public TeacherBudgetItemDao_Impl(@NotNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTeacherBudgetItemEntity = new EntityInsertAdapter<TeacherBudgetItemEntity>() {
      @Override
      @NotNull
      protected String createQuery() {
        // With OR REPLACE, SQLite deletes any existing row that clashes on a unique constraint and
        // then inserts the new one, so upsert overwrites the whole row rather than merging fields.
        // The ten placeholders are filled by position, so this column order must match the indexes
        // used in bind.
        return "INSERT OR REPLACE INTO `teacher_budget_items` (`id`,`classBookId`,`baseItemKey`,`subjectName`,`title`,`pageRange`,`jalaliMonth`,`budgetDateIso`,`isDeleted`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NotNull final SQLiteStatement statement,
          @NotNull final TeacherBudgetItemEntity entity) {
        statement.bindText(1, entity.getId());
        statement.bindText(2, entity.getClassBookId());
        // baseItemKey and budgetDateIso are the only fields bound conditionally. A null value
        // becomes SQL NULL here, and the read loops turn NULL back into null with isNull.
        if (entity.getBaseItemKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getBaseItemKey());
        }
        statement.bindText(4, entity.getSubjectName());
        statement.bindText(5, entity.getTitle());
        statement.bindText(6, entity.getPageRange());
        statement.bindLong(7, entity.getJalaliMonth());
        if (entity.getBudgetDateIso() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getBudgetDateIso());
        }
        // The boolean is stored as an integer, true as 1 and false as 0. Reading treats any
        // non-zero value as true.
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.bindLong(9, _tmp);
        statement.bindLong(10, entity.getSortOrder());
      }
    };
  }

  @Override
  public Object upsert(final TeacherBudgetItemEntity entity,
      @NotNull final Continuation<? super Unit> $completion) {
    // The arguments false and true make this a writable call run inside a transaction, and the
    // adapter inserts on the connection handed to the lambda.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfTeacherBudgetItemEntity.insert(_connection, entity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  @NotNull
  public Flow<List<TeacherBudgetItemEntity>> observeByClassBook(
      @NotNull final String classBookId) {
    // There is no isDeleted filter, so flagged rows are emitted too. Ordering is by sortOrder
    // alone, so rows with equal sortOrder come back in no defined order.
    final String _sql = "SELECT * FROM teacher_budget_items WHERE classBookId = ? ORDER BY sortOrder";
    // The table list tells Room which invalidations re-run the lambda. Any write to
    // teacher_budget_items, including upsert and both deletes here, makes the Flow query again and
    // emit a freshly built list.
    return FlowUtil.createFlow(__db, false, new String[] {"teacher_budget_items"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      // The finally block closes the prepared statement even when a column lookup or a step
      // throws.
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, classBookId);
        // Positions are looked up by name on each run instead of being assumed from the SELECT *
        // column order. A renamed or dropped column throws here before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfClassBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classBookId");
        final int _columnIndexOfBaseItemKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseItemKey");
        final int _columnIndexOfSubjectName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subjectName");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfPageRange = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageRange");
        final int _columnIndexOfJalaliMonth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jalaliMonth");
        final int _columnIndexOfBudgetDateIso = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "budgetDateIso");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
        // When no row matches, the loop never runs and an empty list is emitted.
        final List<TeacherBudgetItemEntity> _result = new ArrayList<TeacherBudgetItemEntity>();
        while (_stmt.step()) {
          final TeacherBudgetItemEntity _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpClassBookId;
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId);
          final String _tmpBaseItemKey;
          if (_stmt.isNull(_columnIndexOfBaseItemKey)) {
            _tmpBaseItemKey = null;
          } else {
            _tmpBaseItemKey = _stmt.getText(_columnIndexOfBaseItemKey);
          }
          final String _tmpSubjectName;
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName);
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          final String _tmpPageRange;
          _tmpPageRange = _stmt.getText(_columnIndexOfPageRange);
          final int _tmpJalaliMonth;
          // The value is read as a 64-bit integer and narrowed by cast. It was written with
          // bindLong from an int, so a stored 7 reads back as 7.
          _tmpJalaliMonth = (int) (_stmt.getLong(_columnIndexOfJalaliMonth));
          final String _tmpBudgetDateIso;
          if (_stmt.isNull(_columnIndexOfBudgetDateIso)) {
            _tmpBudgetDateIso = null;
          } else {
            _tmpBudgetDateIso = _stmt.getText(_columnIndexOfBudgetDateIso);
          }
          final boolean _tmpIsDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          // A stored 1 gives true and 0 gives false. Any other non-zero value, such as 2, also
          // reads as true.
          _tmpIsDeleted = _tmp != 0;
          final int _tmpSortOrder;
          _tmpSortOrder = (int) (_stmt.getLong(_columnIndexOfSortOrder));
          // Arguments are passed by position in the same ten-field order as the insert columns, so
          // reordering the entity constructor breaks both mappings.
          _item = new TeacherBudgetItemEntity(_tmpId,_tmpClassBookId,_tmpBaseItemKey,_tmpSubjectName,_tmpTitle,_tmpPageRange,_tmpJalaliMonth,_tmpBudgetDateIso,_tmpIsDeleted,_tmpSortOrder);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getByClassBook(@NotNull final String classBookId,
      @NotNull final Continuation<? super List<TeacherBudgetItemEntity>> $completion) {
    final String _sql = "SELECT * FROM teacher_budget_items WHERE classBookId = ? ORDER BY sortOrder";
    // The arguments true and false mean read-only and without a transaction. The query runs once
    // and returns a list, unlike the Flow in observeByClassBook.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, classBookId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfClassBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classBookId");
        final int _columnIndexOfBaseItemKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseItemKey");
        final int _columnIndexOfSubjectName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subjectName");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfPageRange = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageRange");
        final int _columnIndexOfJalaliMonth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jalaliMonth");
        final int _columnIndexOfBudgetDateIso = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "budgetDateIso");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
        // The decoding is a copy of the loop in observeByClassBook, and the two must be kept in
        // step.
        final List<TeacherBudgetItemEntity> _result = new ArrayList<TeacherBudgetItemEntity>();
        while (_stmt.step()) {
          final TeacherBudgetItemEntity _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpClassBookId;
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId);
          final String _tmpBaseItemKey;
          if (_stmt.isNull(_columnIndexOfBaseItemKey)) {
            _tmpBaseItemKey = null;
          } else {
            _tmpBaseItemKey = _stmt.getText(_columnIndexOfBaseItemKey);
          }
          final String _tmpSubjectName;
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName);
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          final String _tmpPageRange;
          _tmpPageRange = _stmt.getText(_columnIndexOfPageRange);
          final int _tmpJalaliMonth;
          _tmpJalaliMonth = (int) (_stmt.getLong(_columnIndexOfJalaliMonth));
          final String _tmpBudgetDateIso;
          if (_stmt.isNull(_columnIndexOfBudgetDateIso)) {
            _tmpBudgetDateIso = null;
          } else {
            _tmpBudgetDateIso = _stmt.getText(_columnIndexOfBudgetDateIso);
          }
          final boolean _tmpIsDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp != 0;
          final int _tmpSortOrder;
          _tmpSortOrder = (int) (_stmt.getLong(_columnIndexOfSortOrder));
          _item = new TeacherBudgetItemEntity(_tmpId,_tmpClassBookId,_tmpBaseItemKey,_tmpSubjectName,_tmpTitle,_tmpPageRange,_tmpJalaliMonth,_tmpBudgetDateIso,_tmpIsDeleted,_tmpSortOrder);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteById(@NotNull final String id,
      @NotNull final Continuation<? super Unit> $completion) {
    // Deleting an id that matches no row is not an error; nothing changes.
    final String _sql = "DELETE FROM teacher_budget_items WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, id);
        // A single step executes the DELETE, which produces no result rows.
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
    // Removes every budget item of the class book, including rows flagged isDeleted.
    final String _sql = "DELETE FROM teacher_budget_items WHERE classBookId = ?";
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
   * getRequiredConverters returns an empty list because every column maps straight to text or
   * integer without a type converter.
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
