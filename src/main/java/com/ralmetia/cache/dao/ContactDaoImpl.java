/*
 * Caches contact rows in the SQLite `contacts` table through Room and reads them back as paged
 * lists or as one-shot RxJava results. Writes go through two insertion adapters that differ only
 * in conflict policy, replace versus ignore, and through delete statements; each write runs in its
 * own short transaction on the shared `RoomDatabase`. Reads bind their arguments when the method
 * is called. The paged reads hand the bound query to `LimitOffsetDataSource`, which is invalidated
 * when `contacts` changes. The `Maybe` reads rerun the query on each subscription. `contact_data`
 * holds the text from `ContactCodec.toKey` and is read back through `ContactCodec.parseContact`.
 */
package com.ralmetia.cache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.paging.DataSource;

import com.ralmetia.contacts.Contact;
import com.ralmetia.contacts.ContactEntity;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the `contacts` table. Every write path wraps its work in a try/finally, so
 * `__db.endTransaction()` runs even when the statement throws. Every read path maps the same eleven columns
 * into a `ContactEntity`.
 */
public final class ContactDaoImpl implements ContactsDao {
  /**
   * Database handle shared by every adapter, statement and data source below; every transaction in
   * this class begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Adapter used by `upsert` and `upsertEntity`. Its SQL uses INSERT OR REPLACE, so a row that
   * conflicts with an existing one on a unique or primary-key constraint takes that row's place.
   */
  private final EntityInsertionAdapter<ContactEntity> __insertionAdapterOfContactEntity;

  /**
   * Adapter used only by `insertEntity`. It binds exactly like the replace adapter, but its INSERT
   * OR IGNORE leaves an existing conflicting row untouched and drops the new one without an error.
   */
  private final EntityInsertionAdapter<ContactEntity> __insertionAdapterOfContactEntity_1;

  /**
   * Reusable statement for `evictType`, with one placeholder for the type.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  /**
   * Reusable statement for `deleteAll`; it has no placeholders, so nothing is bound before it
   * runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement for `evictContact`. Placeholder 1 is the type and placeholder 2 is the
   * guid, matching the bind order in that method.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTypeAndGuid;

  /**
   * Builds every adapter and shared statement, but each holds only its SQL text; Room compiles it
   * against `__db` on first acquire, so constructing the DAO touches no table.
   */
  public ContactDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactEntity = new EntityInsertionAdapter<ContactEntity>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final ContactEntity entity) {
        // Bind indexes 1 to 11 follow the column list in `createQuery()` one for one. Adding, removing or
        // reordering a column means changing both places, or values land in the wrong columns.
        statement.bindLong(1, entity.getPage());
        // The `Contact` object is stored as the string `ContactCodec.toKey` returns. When that
        // string is null the column gets SQL NULL, and the read paths pass a NULL column back to
        // `ContactCodec.parseContact` as null.
        final String _tmp = ContactCodec.toKey(entity.getContact());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        // Nullable text fields are bound as SQL NULL, not as an empty string, so the null checks
        // in the row mappers give back the same absence.
        if (entity.getId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getId());
        }
        if (entity.getContactType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getContactType());
        }
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLastName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEmail());
        }
        if (entity.getLastActivity() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLastActivity());
        }
        // `page` and `type_order` come from primitive ints bound as longs, so these two columns
        // never receive NULL from this adapter.
        statement.bindLong(10, entity.getTypeOrder());
        // The divider flag is stored as 1 or 0. The readers treat any nonzero value as true, and
        // the queries filter with `is_divider = 0` or `is_divider = 1`.
        final int _tmp_1 = entity.isDivider() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
      }

      @Override
      public String createQuery() {
        // With OR REPLACE, SQLite deletes the conflicting row and inserts this one, so every
        // column, including `page` and `type_order`, takes the new values rather than merging with
        // the old row.
        return "INSERT OR REPLACE INTO `contacts` (`page`,`contact_data`,`contact_guid`,`contact_type`,`name`,`first_name`,`last_name`,`email`,`last_activity`,`type_order`,`is_divider`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__insertionAdapterOfContactEntity_1 = new EntityInsertionAdapter<ContactEntity>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final ContactEntity entity) {
        // Same binding as the replace adapter, index for index; only `createQuery` differs. A
        // column change has to be made in both `bind` methods and in both column lists.
        statement.bindLong(1, entity.getPage());
        final String _tmp = ContactCodec.toKey(entity.getContact());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        if (entity.getId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getId());
        }
        if (entity.getContactType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getContactType());
        }
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLastName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEmail());
        }
        if (entity.getLastActivity() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLastActivity());
        }
        statement.bindLong(10, entity.getTypeOrder());
        final int _tmp_1 = entity.isDivider() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
      }

      @Override
      public String createQuery() {
        // With OR IGNORE a conflicting insert is skipped and `insert` still returns normally, so a
        // caller cannot tell from this adapter whether the row was written.
        return "INSERT OR IGNORE INTO `contacts` (`page`,`contact_data`,`contact_guid`,`contact_type`,`name`,`first_name`,`last_name`,`email`,`last_activity`,`type_order`,`is_divider`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Statements with fixed SQL are built once per DAO and reused. Each use takes one with `acquire()`
    // and hands it back with `release()` in a finally block.
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one type, divider rows included, since the condition never looks at
        // `is_divider`.
        final String _query = "DELETE FROM contacts WHERE contact_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row of every type, divider rows included, is removed.
        final String _query = "DELETE FROM contacts";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTypeAndGuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows that match both the type and the guid; the trailing space in the SQL
        // has no effect.
        final String _query = "DELETE FROM contacts WHERE contact_type = ? AND contact_guid = ? ";
        return _query;
      }
    };
  }

  // This DAO needs no extra type converters.
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public void upsert(final List<ContactEntity> contacts) {
    // `__db.assertNotSuspendingTransaction()` runs before any statement is acquired or bound, the same as in every other DAO
    // method here.
    __db.assertNotSuspendingTransaction();
    // The transaction begins after the assertion and before the insert, so the whole batch commits
    // once. With 100 entities and a failure on the 60th, the 59 rows already written roll back
    // with it. An empty list opens and commits a transaction that changes nothing.
    __db.beginTransaction();
    try {
      // The whole list is written inside one try block, so `__db.setTransactionSuccessful()` is reached only if every row
      // was written. If any row throws, the finally still runs `__db.endTransaction()`, but `__db.setTransactionSuccessful()` is
      // skipped.
      __insertionAdapterOfContactEntity.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertEntity(final ContactEntity contact) {
    // Single-entity form of `upsert` on the same replace adapter. The transaction still matters
    // here, because a replace can delete one row and insert another, and both steps land together
    // or not at all.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactEntity.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void evictType(final String contactType) {
    // The statement is acquired and its argument bound before the transaction begins, so only the
    // delete itself runs inside it.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    // A null type binds NULL, and `contact_type = NULL` is never true in SQL, so the call deletes
    // nothing rather than removing rows whose type is NULL.
    if (contactType == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, contactType);
    }
    __db.beginTransaction();
    try {
      // `executeUpdateDelete` returns the number of rows removed; the count is dropped, so callers
      // cannot learn whether anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to its holder only after `__db.endTransaction()`. This runs on the failure path
      // too, so a throwing delete does not keep the statement checked out.
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction and release order as `evictType`, with nothing to bind before the
    // delete runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void evictTypes(final List<String> types) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the number of placeholders follows the list size, so
    // this delete cannot come from a shared statement.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM contacts WHERE contact_type IN (");
    // A null list throws here, before any SQL is compiled or a transaction begins.
    final int _inputSize = types.size();
    // For three types this appends `?,?,?`, giving `... IN (?,?,?)`. An empty list gives `IN ()`,
    // which SQLite accepts and treats as matching no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled against `__db` for this call alone instead of being acquired from
    // a holder.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Bind indexes are 1-based and follow the list's iteration order. A null element binds NULL
    // and matches no row.
    int _argIndex = 1;
    for (String _item : types) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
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
  public void evictContact(final String contactType, final String contactGuid) {
    __db.assertNotSuspendingTransaction();
    // Both arguments are bound before the transaction, in placeholder order: type at 1, guid at 2.
    // A null for either one makes its comparison unknown, so no row is deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTypeAndGuid.acquire();
    if (contactType == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, contactType);
    }
    if (contactGuid == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, contactGuid);
    }
    __db.beginTransaction();
    try {
      // Removes every row that carries this type and guid; if none match, the transaction still
      // commits with no change.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTypeAndGuid.release(_stmt);
    }
  }

  @Override
  public void insertEntity(final ContactEntity contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the ignore adapter: if a conflicting row already exists, it stays as it is and the
      // transaction commits without error.
      __insertionAdapterOfContactEntity_1.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a factory rather than rows. Each `create()` call builds a new source on the same
   * `_statement`, which watches the `contacts` table.
   */
  @Override
  public DataSource.Factory<Integer, ContactEntity> observeAll() {
    // Divider rows are excluded here, unlike in `observeTypes` and `searchWithTypes`, which can
    // return them. There is no ORDER BY, so page boundaries follow whatever row order SQLite
    // produces.
    final String _sql = "SELECT * FROM contacts WHERE is_divider = 0";
    // Takes a query object from Room's shared pool sized for zero arguments. It stays with the
    // returned factory, since every data source the factory makes reads from it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ContactEntity>() {
      @Override
      public LimitOffsetDataSource<ContactEntity> create() {
        // `false` runs the count and page queries outside a transaction, `true` registers the
        // table observer at construction, and `contacts` is the table whose changes invalidate the
        // source. The source counts rows, then loads ranges by wrapping this SQL with LIMIT and
        // OFFSET; a page of 20 starting at row 40 runs with LIMIT 20 OFFSET 40.
        return new LimitOffsetDataSource<ContactEntity>(__db, _statement, false, true, "contacts") {
          @Override
          protected List<ContactEntity> convertRows(final Cursor cursor) {
            // Indexes are looked up by column name once per batch, so the column order of `SELECT
            // *` does not matter. A missing column makes `getColumnIndexOrThrow` throw
            // IllegalArgumentException.
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
            final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(cursor, "contact_data");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "contact_guid");
            final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(cursor, "contact_type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(cursor, "last_activity");
            final int _cursorIndexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(cursor, "type_order");
            final int _cursorIndexOfIsDivider = CursorUtil.getColumnIndexOrThrow(cursor, "is_divider");
            // Presized to the cursor's row count, which for one page is at most the LIMIT the
            // source applied.
            final List<ContactEntity> _result = new ArrayList<ContactEntity>(cursor.getCount());
            // The cursor starts before its first row, so each row of the page is visited once and
            // an empty cursor yields an empty list.
            while (cursor.moveToNext()) {
              final ContactEntity _item;
              final int _tmpPage = cursor.getInt(_cursorIndexOfPage);
              final Contact _tmpContact;
              final String _tmp;
              // A NULL `contact_data` reaches `parseContact` as null. The mapper never skips the
              // call, so that method decides what a missing payload becomes.
              if (cursor.isNull(_cursorIndexOfContact)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfContact);
              }
              _tmpContact = ContactCodec.parseContact(_tmp);
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpContactType;
              if (cursor.isNull(_cursorIndexOfContactType)) {
                _tmpContactType = null;
              } else {
                _tmpContactType = cursor.getString(_cursorIndexOfContactType);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpFirstName;
              if (cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = cursor.getString(_cursorIndexOfLastName);
              }
              final String _tmpEmail;
              if (cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpLastActivity;
              if (cursor.isNull(_cursorIndexOfLastActivity)) {
                _tmpLastActivity = null;
              } else {
                _tmpLastActivity = cursor.getString(_cursorIndexOfLastActivity);
              }
              final int _tmpTypeOrder = cursor.getInt(_cursorIndexOfTypeOrder);
              final boolean _tmpIsDivider;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfIsDivider);
              // Any nonzero stored value reads as true, so the 1 or 0 written by `bind` comes back
              // unchanged; a stored 2 would also read as a divider.
              _tmpIsDivider = _tmp_1 != 0;
              // Constructor arguments follow the write column order: page, contact, guid, type,
              // name, first name, last name, email, last activity, type order, divider flag.
              _item = new ContactEntity(_tmpPage,_tmpContact,_tmpId,_tmpContactType,_tmpName,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpLastActivity,_tmpTypeOrder,_tmpIsDivider);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ContactEntity> observeType(final String contactType) {
    // Adds a type match to the `observeAll` filter. With a null type the comparison is never true,
    // so every page comes back empty.
    final String _sql = "SELECT * FROM contacts WHERE is_divider = 0 AND contact_type = ?";
    // The one argument is bound here, once, so every data source from this factory queries the
    // same type; a different type needs a new call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (contactType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contactType);
    }
    return new DataSource.Factory<Integer, ContactEntity>() {
      @Override
      public LimitOffsetDataSource<ContactEntity> create() {
        // Same paging setup as `observeAll`. The source copies the type binding into each count
        // and range query, so a range query has three arguments: type at 1, limit at 2, offset at
        // 3.
        return new LimitOffsetDataSource<ContactEntity>(__db, _statement, false, true, "contacts") {
          @Override
          protected List<ContactEntity> convertRows(final Cursor cursor) {
            // Row mapping matches `observeAll` exactly. A change to the entity's columns must be
            // repeated in every mapper of this class, paged and one-shot alike.
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
            final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(cursor, "contact_data");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "contact_guid");
            final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(cursor, "contact_type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(cursor, "last_activity");
            final int _cursorIndexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(cursor, "type_order");
            final int _cursorIndexOfIsDivider = CursorUtil.getColumnIndexOrThrow(cursor, "is_divider");
            final List<ContactEntity> _result = new ArrayList<ContactEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ContactEntity _item;
              final int _tmpPage = cursor.getInt(_cursorIndexOfPage);
              final Contact _tmpContact;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfContact)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfContact);
              }
              _tmpContact = ContactCodec.parseContact(_tmp);
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpContactType;
              if (cursor.isNull(_cursorIndexOfContactType)) {
                _tmpContactType = null;
              } else {
                _tmpContactType = cursor.getString(_cursorIndexOfContactType);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpFirstName;
              if (cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = cursor.getString(_cursorIndexOfLastName);
              }
              final String _tmpEmail;
              if (cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpLastActivity;
              if (cursor.isNull(_cursorIndexOfLastActivity)) {
                _tmpLastActivity = null;
              } else {
                _tmpLastActivity = cursor.getString(_cursorIndexOfLastActivity);
              }
              final int _tmpTypeOrder = cursor.getInt(_cursorIndexOfTypeOrder);
              final boolean _tmpIsDivider;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfIsDivider);
              _tmpIsDivider = _tmp_1 != 0;
              _item = new ContactEntity(_tmpPage,_tmpContact,_tmpId,_tmpContactType,_tmpName,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpLastActivity,_tmpTypeOrder,_tmpIsDivider);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ContactEntity> observeTypes(final List<String> types) {
    // Unlike `observeType`, this query does not filter on `is_divider`, so divider rows of the
    // listed types come back along with the contacts.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM contacts WHERE contact_type IN (");
    final int _inputSize = types.size();
    // Two types give `IN (?,?)`. An empty list gives `IN ()`, so the source counts zero rows and
    // every page is empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, since no fixed arguments come before or after the
    // list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Elements are bound in iteration order from index 1. The list is read only here, so changing
    // it after the call does not change the query.
    for (String _item : types) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return new DataSource.Factory<Integer, ContactEntity>() {
      @Override
      public LimitOffsetDataSource<ContactEntity> create() {
        // Range queries from this source carry the n type arguments followed by LIMIT at n + 1 and
        // OFFSET at n + 2.
        return new LimitOffsetDataSource<ContactEntity>(__db, _statement, false, true, "contacts") {
          @Override
          protected List<ContactEntity> convertRows(final Cursor cursor) {
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
            final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(cursor, "contact_data");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "contact_guid");
            final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(cursor, "contact_type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(cursor, "last_activity");
            final int _cursorIndexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(cursor, "type_order");
            final int _cursorIndexOfIsDivider = CursorUtil.getColumnIndexOrThrow(cursor, "is_divider");
            final List<ContactEntity> _result = new ArrayList<ContactEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ContactEntity _item;
              final int _tmpPage = cursor.getInt(_cursorIndexOfPage);
              final Contact _tmpContact;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfContact)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfContact);
              }
              _tmpContact = ContactCodec.parseContact(_tmp);
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpContactType;
              if (cursor.isNull(_cursorIndexOfContactType)) {
                _tmpContactType = null;
              } else {
                _tmpContactType = cursor.getString(_cursorIndexOfContactType);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpFirstName;
              if (cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = cursor.getString(_cursorIndexOfLastName);
              }
              final String _tmpEmail;
              if (cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpLastActivity;
              if (cursor.isNull(_cursorIndexOfLastActivity)) {
                _tmpLastActivity = null;
              } else {
                _tmpLastActivity = cursor.getString(_cursorIndexOfLastActivity);
              }
              final int _tmpTypeOrder = cursor.getInt(_cursorIndexOfTypeOrder);
              final boolean _tmpIsDivider;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfIsDivider);
              _tmpIsDivider = _tmp_1 != 0;
              _item = new ContactEntity(_tmpPage,_tmpContact,_tmpId,_tmpContactType,_tmpName,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpLastActivity,_tmpTypeOrder,_tmpIsDivider);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ContactEntity> searchWithTypes(final String pattern,
      final String emailPattern, final List<String> types) {
    // Divider rows of the listed types pass whatever the patterns are, through `is_divider = 1 OR
    // ...`; contact rows must match at least one of the three LIKE tests.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM contacts WHERE contact_type IN (");
    // The type list fills placeholders 1 to n, so every fixed argument after it is placed by an
    // offset from n.
    final int _inputSize = types.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND (is_divider = 1 OR first_name LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OR last_name LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OR email LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    // With two types `_argCount` is 5: the types at 1 and 2, `pattern` at 3 and 4, and
    // `emailPattern` at 5.
    final int _argCount = 0 + _inputSize + 3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : types) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The same pattern is matched against both first and last name.
    _argIndex = 1 + _inputSize;
    // A null pattern binds NULL, and `LIKE NULL` never matches, so only the email test or the
    // divider test can let a row through.
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 1 + _inputSize + 1;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    // `emailPattern` is bound unchanged, so any `%` or `_` wildcards must already be in it;
    // SQLite's LIKE ignores ASCII case by default.
    _argIndex = 1 + _inputSize + 2;
    if (emailPattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, emailPattern);
    }
    return new DataSource.Factory<Integer, ContactEntity>() {
      @Override
      public LimitOffsetDataSource<ContactEntity> create() {
        // Range queries add LIMIT and OFFSET after these n + 3 arguments, at n + 4 and n + 5; with
        // two types they land at 6 and 7.
        return new LimitOffsetDataSource<ContactEntity>(__db, _statement, false, true, "contacts") {
          @Override
          protected List<ContactEntity> convertRows(final Cursor cursor) {
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
            final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(cursor, "contact_data");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "contact_guid");
            final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(cursor, "contact_type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(cursor, "last_activity");
            final int _cursorIndexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(cursor, "type_order");
            final int _cursorIndexOfIsDivider = CursorUtil.getColumnIndexOrThrow(cursor, "is_divider");
            final List<ContactEntity> _result = new ArrayList<ContactEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ContactEntity _item;
              final int _tmpPage = cursor.getInt(_cursorIndexOfPage);
              final Contact _tmpContact;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfContact)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfContact);
              }
              _tmpContact = ContactCodec.parseContact(_tmp);
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpContactType;
              if (cursor.isNull(_cursorIndexOfContactType)) {
                _tmpContactType = null;
              } else {
                _tmpContactType = cursor.getString(_cursorIndexOfContactType);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpFirstName;
              if (cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = cursor.getString(_cursorIndexOfLastName);
              }
              final String _tmpEmail;
              if (cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpLastActivity;
              if (cursor.isNull(_cursorIndexOfLastActivity)) {
                _tmpLastActivity = null;
              } else {
                _tmpLastActivity = cursor.getString(_cursorIndexOfLastActivity);
              }
              final int _tmpTypeOrder = cursor.getInt(_cursorIndexOfTypeOrder);
              final boolean _tmpIsDivider;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfIsDivider);
              _tmpIsDivider = _tmp_1 != 0;
              _item = new ContactEntity(_tmpPage,_tmpContact,_tmpId,_tmpContactType,_tmpName,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpLastActivity,_tmpTypeOrder,_tmpIsDivider);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ContactEntity> searchByTypeName(final String pattern, final String emailPattern,
      final String type) {
    // Fixed SQL with four placeholders: type, the name pattern twice, then the email pattern.
    // Divider rows are excluded, unlike in `searchWithTypes`.
    final String _sql = "SELECT * FROM contacts WHERE is_divider = 0 AND contact_type = ? AND (first_name LIKE ? OR last_name LIKE ? OR email LIKE ?) ";
    // Sized for exactly four arguments, so the indexes set below must stay within 1 to 4.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    // If `pattern` and `emailPattern` are both null, every LIKE test is NULL and the query returns
    // nothing for any type.
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 3;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 4;
    if (emailPattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, emailPattern);
    }
    return new DataSource.Factory<Integer, ContactEntity>() {
      @Override
      public LimitOffsetDataSource<ContactEntity> create() {
        // Range queries from this source carry the four arguments above, then LIMIT at 5 and
        // OFFSET at 6.
        return new LimitOffsetDataSource<ContactEntity>(__db, _statement, false, true, "contacts") {
          @Override
          protected List<ContactEntity> convertRows(final Cursor cursor) {
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
            final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(cursor, "contact_data");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "contact_guid");
            final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(cursor, "contact_type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(cursor, "last_activity");
            final int _cursorIndexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(cursor, "type_order");
            final int _cursorIndexOfIsDivider = CursorUtil.getColumnIndexOrThrow(cursor, "is_divider");
            final List<ContactEntity> _result = new ArrayList<ContactEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ContactEntity _item;
              final int _tmpPage = cursor.getInt(_cursorIndexOfPage);
              final Contact _tmpContact;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfContact)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfContact);
              }
              _tmpContact = ContactCodec.parseContact(_tmp);
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpContactType;
              if (cursor.isNull(_cursorIndexOfContactType)) {
                _tmpContactType = null;
              } else {
                _tmpContactType = cursor.getString(_cursorIndexOfContactType);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpFirstName;
              if (cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = cursor.getString(_cursorIndexOfLastName);
              }
              final String _tmpEmail;
              if (cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpLastActivity;
              if (cursor.isNull(_cursorIndexOfLastActivity)) {
                _tmpLastActivity = null;
              } else {
                _tmpLastActivity = cursor.getString(_cursorIndexOfLastActivity);
              }
              final int _tmpTypeOrder = cursor.getInt(_cursorIndexOfTypeOrder);
              final boolean _tmpIsDivider;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfIsDivider);
              _tmpIsDivider = _tmp_1 != 0;
              _item = new ContactEntity(_tmpPage,_tmpContact,_tmpId,_tmpContactType,_tmpName,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpLastActivity,_tmpTypeOrder,_tmpIsDivider);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Maybe<List<ContactEntity>> findByPhoneSource(final String sourceData) {
    // `sourceData` is a LIKE pattern matched against the stored `contact_data` text, which is the
    // string `ContactCodec.toKey` wrote, so the caller must add wildcards to match only part of
    // it.
    final String _sql = "SELECT * FROM contacts WHERE contact_data LIKE ? AND is_divider = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sourceData == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceData);
    }
    // `Maybe.fromCallable` runs `call` on each subscription, on the subscribing thread or
    // scheduler. The list it returns is never null, so an empty match emits an empty list rather
    // than completing without a value.
    return Maybe.fromCallable(new Callable<List<ContactEntity>>() {
      @Override
      public List<ContactEntity> call() throws Exception {
        // `false` asks Room not to copy the cursor first. Rows are read straight from it, and the
        // finally block closes it even when mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_data");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_guid");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "last_activity");
          final int _cursorIndexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "type_order");
          final int _cursorIndexOfIsDivider = CursorUtil.getColumnIndexOrThrow(_cursor, "is_divider");
          // Presized to the full match count, since no LIMIT applies to this query.
          final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContactEntity _item;
            final int _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final Contact _tmpContact;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContact)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContact);
            }
            // Each row's payload goes through `parseContact` as in the paged mappers, so a
            // malformed payload that makes it throw ends the whole call with an error.
            _tmpContact = ContactCodec.parseContact(_tmp);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpContactType;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmpContactType = null;
            } else {
              _tmpContactType = _cursor.getString(_cursorIndexOfContactType);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpLastActivity;
            if (_cursor.isNull(_cursorIndexOfLastActivity)) {
              _tmpLastActivity = null;
            } else {
              _tmpLastActivity = _cursor.getString(_cursorIndexOfLastActivity);
            }
            final int _tmpTypeOrder = _cursor.getInt(_cursorIndexOfTypeOrder);
            final boolean _tmpIsDivider;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDivider);
            _tmpIsDivider = _tmp_1 != 0;
            _item = new ContactEntity(_tmpPage,_tmpContact,_tmpId,_tmpContactType,_tmpName,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpLastActivity,_tmpTypeOrder,_tmpIsDivider);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query goes back to Room's pool only when this callable is garbage-collected,
      // since every subscription reruns the same bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<ContactEntity> observeContact(final String type, final String guid) {
    // LIMIT 1 together with `moveToFirst` yields at most one row. With no ORDER BY, if several
    // rows share the type and guid, SQLite picks which one returns. Divider rows are not excluded.
    final String _sql = "SELECT * FROM contacts WHERE contact_type = ? AND contact_guid = ? LIMIT 1";
    // Both arguments are bound once, here; a null type or guid never matches, so such a call
    // always completes empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    // Each subscription reads the table once and ends; later changes to `contacts` reach no
    // existing subscriber.
    return Maybe.fromCallable(new Callable<ContactEntity>() {
      @Override
      public ContactEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_data");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_guid");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "last_activity");
          final int _cursorIndexOfTypeOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "type_order");
          final int _cursorIndexOfIsDivider = CursorUtil.getColumnIndexOrThrow(_cursor, "is_divider");
          final ContactEntity _result;
          // `moveToFirst` returns false on an empty cursor, which leads to the null result below.
          if (_cursor.moveToFirst()) {
            final int _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final Contact _tmpContact;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContact)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContact);
            }
            _tmpContact = ContactCodec.parseContact(_tmp);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpContactType;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmpContactType = null;
            } else {
              _tmpContactType = _cursor.getString(_cursorIndexOfContactType);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpLastActivity;
            if (_cursor.isNull(_cursorIndexOfLastActivity)) {
              _tmpLastActivity = null;
            } else {
              _tmpLastActivity = _cursor.getString(_cursorIndexOfLastActivity);
            }
            final int _tmpTypeOrder = _cursor.getInt(_cursorIndexOfTypeOrder);
            final boolean _tmpIsDivider;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDivider);
            _tmpIsDivider = _tmp_1 != 0;
            _result = new ContactEntity(_tmpPage,_tmpContact,_tmpId,_tmpContactType,_tmpName,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpLastActivity,_tmpTypeOrder,_tmpIsDivider);
          } else {
            // `Maybe.fromCallable` turns this null into completion without a value, not into an
            // error.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in `findByPhoneSource`, the pooled query is released only when the callable is
      // finalized, so every subscription reuses the same two bound arguments.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
