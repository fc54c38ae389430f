/*
 * Room-backed PackageDatabase for the disclosure_packages table, with the columns package_data,
 * guid and loan_guid. store inserts a batch in one transaction and turns each DisclosurePackage
 * into JSON text through DisclosurePackageJson. clear deletes every row, and getPackagesForLoan
 * selects one loan's rows through an RxJava Maybe and parses the JSON back. The insert adapter and
 * the delete statement are built once in the constructor and reused by every call.
 */
package com.ralmetia.disclosure;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ralmetia.loans.client.model.DisclosurePackage;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DisclosurePackageDao implements PackageDatabase {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DisclosurePackageEntity> __insertionAdapterOfDisclosurePackageEntity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public DisclosurePackageDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDisclosurePackageEntity = new EntityInsertionAdapter<DisclosurePackageEntity>(__db) {
      @Override
      public String createQuery() {
        // On a unique or primary-key conflict the old row is replaced instead of the insert
        // failing, so storing a row with a conflicting key overwrites the existing one.
        return "INSERT OR REPLACE INTO `disclosure_packages` (`package_data`,`guid`,`loan_guid`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DisclosurePackageEntity entity) {
        // Bind indexes are 1-based and follow the INSERT column order: 1 is package_data, 2 is
        // guid and 3 is loan_guid, with null values going through bindNull.
        final String _tmp = DisclosurePackageJson.toJson(entity.getDisclosurePackage());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        if (entity.getGuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGuid());
        }
        if (entity.getLoanGuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLoanGuid());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM disclosure_packages";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void store(final List<DisclosurePackageEntity> posts) {
    // Room rejects this blocking call inside a suspending transaction. The explicit transaction
    // makes the whole list commit together: if insert throws, setTransactionSuccessful is skipped
    // and endTransaction in finally rolls back the batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDisclosurePackageEntity.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, after
    // endTransaction, so later clear calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Maybe<List<DisclosurePackageEntity>> getPackagesForLoan(final String loanGuid) {
    final String _sql = "SELECT * FROM disclosure_packages WHERE loan_guid = ?";
    // The query is built and bound when this method is called but runs only on subscription. A
    // null loanGuid binds NULL, and because loan_guid = NULL is never true in SQL, that yields an
    // empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (loanGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loanGuid);
    }
    // The Callable either returns a non-null list or throws, so the Maybe emits one value,
    // possibly an empty list, or an error.
    return Maybe.fromCallable(new Callable<List<DisclosurePackageEntity>>() {
      @Override
      public List<DisclosurePackageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPackageData = CursorUtil.getColumnIndexOrThrow(_cursor, "package_data");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfLoanGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_guid");
          final List<DisclosurePackageEntity> _result = new ArrayList<DisclosurePackageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DisclosurePackage _tmpPackageData;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPackageData)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPackageData);
            }
            // A NULL package_data reaches fromJson as null, and its result is stored unchanged in
            // the entity.
            _tmpPackageData = DisclosurePackageJson.fromJson(_tmp);
            final String _tmpGuid;
            if (_cursor.isNull(_cursorIndexOfGuid)) {
              _tmpGuid = null;
            } else {
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            }
            final String _tmpLoanGuid;
            if (_cursor.isNull(_cursorIndexOfLoanGuid)) {
              _tmpLoanGuid = null;
            } else {
              _tmpLoanGuid = _cursor.getString(_cursorIndexOfLoanGuid);
            }
            _result.add(new DisclosurePackageEntity(_tmpPackageData,_tmpGuid,_tmpLoanGuid));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this Callable is finalized, so a re-subscribed
        // Maybe can run the same bound statement again.
        _statement.release();
      }
    });
  }
}
