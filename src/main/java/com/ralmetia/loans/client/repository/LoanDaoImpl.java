package com.ralmetia.loans.client.repository;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralmetia.loans.client.model.AbstractLoan;
import com.ralmetia.loans.client.model.LoanEntity;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over the `loans` table. The loan itself is stored as the JSON text of
 * `AbstractLoanCodec`; the other columns hold what the queries filter and sort on. The Int ids the
 * store takes are loan type ids (`abstract_loan_type`).
 */
public final class LoanDaoImpl implements ContactStore {
  private static final String COLUMNS =
      "`page`,`loan_data`,`guid`,`abstract_loan_type`,`type_order`,`is_divider`,`search_terms`,`updated_at`";

  private static final String ORDER = " ORDER BY `type_order` ASC, `updated_at` DESC";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoanEntity> __insertionAdapterOfLoanEntity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByLoanId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBySource;

  public LoanDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoanEntity = new EntityInsertionAdapter<LoanEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `loans` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final LoanEntity entity) {
        statement.bindLong(1, entity.getPage());
        statement.bindString(2, AbstractLoanCodec.getGuid(entity.getAbstractLoan()));
        statement.bindString(3, entity.getGuid());
        statement.bindLong(4, entity.getAbstractLoanType());
        statement.bindLong(5, entity.getTypeOrder());
        statement.bindLong(6, entity.isDivider() ? 1 : 0);
        statement.bindString(7, entity.getSearchTerms());
        statement.bindString(8, entity.getLastActivity());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `loans`";
      }
    };
    this.__preparedStmtOfDeleteByLoanId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `loans` WHERE `guid` = ?";
      }
    };
    this.__preparedStmtOfDeleteBySource = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `loans` WHERE `abstract_loan_type` = ?";
      }
    };
  }

  @Override
  public void insert(final List<LoanEntity> loans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoanEntity.insert(loans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final LoanEntity loan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoanEntity.insert(loan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    runStatement(__preparedStmtOfClear, null, null);
  }

  @Override
  public void deleteByLoanId(final String id) {
    runStatement(__preparedStmtOfDeleteByLoanId, id, null);
  }

  @Override
  public void deleteBySource(final int source) {
    runStatement(__preparedStmtOfDeleteBySource, null, (long) source);
  }

  @Override
  public void deleteByIds(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _sql = StringUtil.newStringBuilder();
    _sql.append("DELETE FROM `loans` WHERE `abstract_loan_type` IN (");
    StringUtil.appendPlaceholders(_sql, ids.size());
    _sql.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
    int _argIndex = 1;
    for (Integer _item : ids) {
      _stmt.bindLong(_argIndex++, _item);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<LoanEntity>> observeByIds(final List<Integer> ids) {
    return observe(inTypes("SELECT * FROM `loans` WHERE `abstract_loan_type` IN (", ids, null));
  }

  @Override
  public List<LoanEntity> getByIds(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    return readAll(inTypes("SELECT * FROM `loans` WHERE `abstract_loan_type` IN (", ids, null));
  }

  @Override
  public Maybe<LoanEntity> observeOne(final String type, final int loanId) {
    // Called with the loan's guid and its type id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM `loans` WHERE `guid` = ? AND `abstract_loan_type` = ? LIMIT 1", 2);
    _statement.bindString(1, type);
    _statement.bindLong(2, loanId);
    return Maybe.fromCallable(() -> {
      final List<LoanEntity> _rows = readAll(_statement);
      return _rows.isEmpty() ? null : _rows.get(0);
    });
  }

  @Override
  public LiveData<List<LoanEntity>> observeByTypeAndIds(final String type, final List<Integer> ids) {
    // type is the LIKE pattern matched against the search terms.
    return observe(inTypes("SELECT * FROM `loans` WHERE `search_terms` LIKE ? AND `abstract_loan_type` IN (", ids, type));
  }

  @Override
  public LiveData<List<LoanEntity>> observeByTypeAndSource(final String type, final int source) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM `loans` WHERE `search_terms` LIKE ? AND `abstract_loan_type` = ?" + ORDER, 2);
    _statement.bindString(1, type);
    _statement.bindLong(2, source);
    return observe(_statement);
  }

  @Override
  public LiveData<List<LoanEntity>> observeBySource(final int source) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM `loans` WHERE `abstract_loan_type` = ?" + ORDER, 1);
    _statement.bindLong(1, source);
    return observe(_statement);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private void runStatement(final SharedSQLiteStatement statement, final String text, final Long number) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    if (text != null) {
      _stmt.bindString(1, text);
    } else if (number != null) {
      _stmt.bindLong(1, number);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  /**
   * Builds "prefix ?,?,…) ORDER BY …" with the type ids bound after the optional LIKE pattern.
   */
  private static RoomSQLiteQuery inTypes(final String prefix, final List<Integer> ids, final String pattern) {
    final StringBuilder _sql = StringUtil.newStringBuilder();
    _sql.append(prefix);
    StringUtil.appendPlaceholders(_sql, ids.size());
    _sql.append(")").append(ORDER);
    final int _first = pattern == null ? 0 : 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql.toString(), _first + ids.size());
    if (pattern != null) {
      _statement.bindString(1, pattern);
    }
    int _argIndex = _first + 1;
    for (Integer _item : ids) {
      _statement.bindLong(_argIndex++, _item);
    }
    return _statement;
  }

  private LiveData<List<LoanEntity>> observe(final RoomSQLiteQuery statement) {
    return __db.getInvalidationTracker().createLiveData(new String[] {"loans"}, false, () -> readAll(statement));
  }

  private List<LoanEntity> readAll(final RoomSQLiteQuery statement) {
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfLoanData = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_data");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "abstract_loan_type");
      final int _cursorIndexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "type_order");
      final int _cursorIndexOfIsDivider = CursorUtil.getColumnIndexOrThrow(_cursor, "is_divider");
      final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<LoanEntity> _result = new ArrayList<LoanEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AbstractLoan _loan = AbstractLoanCodec.fromJson(_cursor.getString(_cursorIndexOfLoanData));
        _result.add(new LoanEntity(
            _cursor.getInt(_cursorIndexOfPage),
            _loan,
            _cursor.getString(_cursorIndexOfGuid),
            _cursor.getInt(_cursorIndexOfType),
            _cursor.getInt(_cursorIndexOfTypeOrder),
            _cursor.getInt(_cursorIndexOfIsDivider) != 0,
            _cursor.getString(_cursorIndexOfSearchTerms),
            _cursor.getString(_cursorIndexOfUpdatedAt)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
