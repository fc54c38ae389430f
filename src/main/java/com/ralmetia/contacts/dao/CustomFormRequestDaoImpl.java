/*
 * Stores and reads rows of the custom_form_requests table through Room. On write, each entity's
 * form request is turned into text with CustomFormRequestJson, and on read it is turned back into
 * an object. The writes (saveAll, save, clear) block the caller and each runs in its own
 * transaction on the shared database field. The reads bind their query when called and return a
 * Maybe that runs it only when subscribed. Both insert methods go through one insertion adapter
 * whose INSERT OR REPLACE makes a row that clashes with an existing key replace it instead of
 * failing.
 */
package com.ralmetia.contacts.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ralmetia.customform.CustomFormRequest;
import com.ralmetia.customform.CustomFormRequestEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class CustomFormRequestDaoImpl implements FormRequestDao {
    /**
     * Shared by every method, both for transaction control and for running the read queries.
     */
    private final RoomDatabase __db;
    /**
     * Built once per DAO; its bind method fills the four placeholders in the column order of its
     * INSERT statement.
     */
    private final EntityInsertionAdapter<CustomFormRequestEntity> __insertionAdapterOfCustomFormRequestEntity;
    /**
     * Reusable statement for clear; each acquire must be paired with a release, as clear does in
     * its finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    /**
     * An empty list means no type converters are needed; the JSON conversion is done inline in
     * bind and in the read mappers.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public CustomFormRequestDaoImpl(RoomDatabase database) {
        super();
        this.__db = database;
        this.__insertionAdapterOfCustomFormRequestEntity = new EntityInsertionAdapter<CustomFormRequestEntity>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes bind indexes 1 to 4 below, so changing one side
                // means changing the other.
                return "INSERT OR REPLACE INTO `custom_form_requests` (`request_data`,`guid`,`loan_guid`,`contact_guid`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomFormRequestEntity value) {
                // The request object is serialized before binding; a null serialization is stored
                // as SQL NULL rather than raising an error.
                String requestData = CustomFormRequestJson.serialize(value.getCustomFormRequest());
                if (requestData == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, requestData);
                }

                // The same null check repeats for guid, loan_guid and contact_guid at indexes 2, 3
                // and 4, writing NULL when a value is absent.
                if (value.getGuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGuid());
                }

                if (value.getLoanGuid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLoanGuid());
                }

                if (value.getContactGuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContactGuid());
                }

            }
        };
        // The statement has no parameters, so one compiled DELETE can be reused across calls.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM custom_form_requests";
                return query;
            }
        };
    }

    @Override
    public void saveAll(List<CustomFormRequestEntity> requests) {
        // Room's check that this blocking write is not mixed into a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        RoomDatabase database = this.__db;
        // All entities are written in one transaction, so a failure on any of them discards the
        // whole list; an empty list commits with no rows changed.
        database.beginTransaction();

        try {
            this.__insertionAdapterOfCustomFormRequestEntity.insert(requests);
            // Without this mark, endTransaction rolls back; an exception from insert skips it, so
            // no row of the batch is kept.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void clear() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after it ends, so the statement
        // is returned even if the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();

        try {
            // Removes every row, whatever its contact or loan.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public Maybe<List<CustomFormRequestEntity>> getRequestsForContact(String contactGuid) {
        // The query is bound now, when the method is called, while the read itself happens later
        // on subscription.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM custom_form_requests WHERE contact_guid = ?", 1);
        // A null contactGuid binds NULL, and in SQL "contact_guid = NULL" never matches, so the
        // result is then an empty list.
        if (contactGuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, contactGuid);
        }

        // The callable always returns a list, even an empty one, so this Maybe emits a value
        // instead of completing empty.
        return Maybe.fromCallable(new Callable<List<CustomFormRequestEntity>>() {
            @Override
            public List<CustomFormRequestEntity> call() throws Exception {
                // The cursor is closed in finally, even if mapping a row throws.
                Cursor _cursor = DBUtil.query(CustomFormRequestDaoImpl.this.__db, _statement, false, null);

                try {
                    // Indexes are looked up by name once, so the mapping does not depend on the
                    // column order of SELECT *, but it throws if a column is missing.
                    int _cursorIndexOfRequestData = CursorUtil.getColumnIndexOrThrow(_cursor, "request_data");
                    int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
                    int _cursorIndexOfLoanGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_guid");
                    int _cursorIndexOfContactGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_guid");
                    // Sized to the row count so the list does not regrow while rows are copied.
                    List<CustomFormRequestEntity> _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        CustomFormRequest _tmpRequestData;
                        String _tmpGuid;
                        // A NULL request_data reaches deserialize as null, and what deserialize
                        // returns then becomes the entity's request.
                        _tmpRequestData = CustomFormRequestJson.deserialize((_cursor.isNull(_cursorIndexOfRequestData) ? null : _cursor.getString(_cursorIndexOfRequestData)));
                        _tmpGuid = _cursor.isNull(_cursorIndexOfGuid) ? null : _cursor.getString(_cursorIndexOfGuid);
                        String _tmpLoanGuid;
                        _tmpLoanGuid = _cursor.isNull(_cursorIndexOfLoanGuid) ? null : _cursor.getString(_cursorIndexOfLoanGuid);
                        String _tmpContactGuid;
                        _tmpContactGuid = _cursor.isNull(_cursorIndexOfContactGuid) ? null : _cursor.getString(_cursorIndexOfContactGuid);
                        CustomFormRequestEntity _item;
                        // Constructor order: request, guid, loan guid, contact guid. It matches
                        // the reads above.
                        _item = new CustomFormRequestEntity(_tmpRequestData, _tmpGuid, _tmpLoanGuid, _tmpContactGuid);
                        _result.add(_item);
                    }

                    return _result;
                } finally {
                    _cursor.close();
                }

            }

            // The bound statement goes back to Room's pool only when this callable is collected,
            // so subscribing again reuses the same binding.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<List<CustomFormRequestEntity>> getRequestsForLoan(String loanGuid) {
        // Same flow as getRequestsForContact but filtered on loan_guid; a null loanGuid likewise
        // matches no rows.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM custom_form_requests WHERE loan_guid = ?", 1);
        if (loanGuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, loanGuid);
        }

        return Maybe.fromCallable(new Callable<List<CustomFormRequestEntity>>() {
            @Override
            public List<CustomFormRequestEntity> call() throws Exception {
                RoomDatabase database = CustomFormRequestDaoImpl.this.__db;
                RoomSQLiteQuery query = _statement;
                Cursor _cursor = DBUtil.query(database, query, false, null);

                try {
                    int _cursorIndexOfRequestData = CursorUtil.getColumnIndexOrThrow(_cursor, "request_data");
                    int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
                    int _cursorIndexOfLoanGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_guid");
                    int _cursorIndexOfContactGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_guid");
                    List<CustomFormRequestEntity> _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        CustomFormRequest _tmpRequestData;
                        String _tmpGuid;
                        _tmpRequestData = CustomFormRequestJson.deserialize((_cursor.isNull(_cursorIndexOfRequestData) ? null : _cursor.getString(_cursorIndexOfRequestData)));
                        _tmpGuid = _cursor.isNull(_cursorIndexOfGuid) ? null : _cursor.getString(_cursorIndexOfGuid);
                        String _tmpLoanGuid;
                        _tmpLoanGuid = _cursor.isNull(_cursorIndexOfLoanGuid) ? null : _cursor.getString(_cursorIndexOfLoanGuid);
                        String _tmpContactGuid;
                        _tmpContactGuid = _cursor.isNull(_cursorIndexOfContactGuid) ? null : _cursor.getString(_cursorIndexOfContactGuid);
                        CustomFormRequestEntity _item;
                        _item = new CustomFormRequestEntity(_tmpRequestData, _tmpGuid, _tmpLoanGuid, _tmpContactGuid);
                        _result.add(_item);
                    }

                    return _result;
                } finally {
                    _cursor.close();
                }

            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void save(CustomFormRequestEntity requests) {
        this.__db.assertNotSuspendingTransaction();
        RoomDatabase database = this.__db;
        database.beginTransaction();

        try {
            this.__insertionAdapterOfCustomFormRequestEntity.insert(requests);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public Maybe<CustomFormRequestEntity> getRequest(String guid) {
        // Lookup by guid; if several rows match, only the first one is read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM custom_form_requests WHERE guid = ?", 1);
        if (guid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, guid);
        }

        return Maybe.fromCallable(new Callable<CustomFormRequestEntity>() {
            @Override
            public CustomFormRequestEntity call() throws Exception {
                RoomDatabase database = CustomFormRequestDaoImpl.this.__db;
                RoomSQLiteQuery query = _statement;
                Cursor _cursor = DBUtil.query(database, query, false, null);

                try {
                    int _cursorIndexOfRequestData = CursorUtil.getColumnIndexOrThrow(_cursor, "request_data");
                    int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
                    int _cursorIndexOfLoanGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_guid");
                    int _cursorIndexOfContactGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_guid");
                    // Stays null when no row matches.
                    CustomFormRequestEntity _result = null;
                    if (_cursor.moveToFirst()) {
                        CustomFormRequest _tmpRequestData;
                        String _tmpGuid;
                        _tmpRequestData = CustomFormRequestJson.deserialize((_cursor.isNull(_cursorIndexOfRequestData) ? null : _cursor.getString(_cursorIndexOfRequestData)));
                        _tmpGuid = _cursor.isNull(_cursorIndexOfGuid) ? null : _cursor.getString(_cursorIndexOfGuid);
                        String _tmpLoanGuid;
                        _tmpLoanGuid = _cursor.isNull(_cursorIndexOfLoanGuid) ? null : _cursor.getString(_cursorIndexOfLoanGuid);
                        String _tmpContactGuid;
                        _tmpContactGuid = _cursor.isNull(_cursorIndexOfContactGuid) ? null : _cursor.getString(_cursorIndexOfContactGuid);
                        _result = new CustomFormRequestEntity(_tmpRequestData, _tmpGuid, _tmpLoanGuid, _tmpContactGuid);
                    }

                    // A null return makes fromCallable complete without a value, so an unknown
                    // guid shows up as an empty Maybe rather than an error.
                    return _result;
                } finally {
                    _cursor.close();
                }

            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
