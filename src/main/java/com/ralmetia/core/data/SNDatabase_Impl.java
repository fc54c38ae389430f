/*
 * Backs SNDatabase with four tables (contacts, loans, custom_form_requests and
 * disclosure_packages) in a SQLite file whose open helper this class builds at schema version 5.
 * When the file is new, the delegate creates the tables and indexes and stamps room_master_table.
 * When the file already exists, it checks each table against the expected columns and indexes and
 * reports the first mismatch. The four DAO getters each create one implementation lazily, bound to
 * this database, and cache it in a volatile field shared across threads. clearAllTables empties
 * every table, and getRequiredTypeConverters tells the base class which converters each DAO
 * interface needs.
 */
package com.ralmetia.core.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.util.TableInfo;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralmetia.cache.dao.ContactDaoImpl;
import com.ralmetia.cache.dao.ContactsDao;
import com.ralmetia.disclosure.DisclosurePackageDao;
import com.ralmetia.disclosure.PackageDatabase;
import com.ralmetia.loans.client.repository.ContactStore;
import com.ralmetia.loans.client.repository.LoanDaoImpl;
import com.ralmetia.contacts.dao.CustomFormRequestDaoImpl;
import com.ralmetia.contacts.dao.FormRequestDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room-generated implementation of {@link SNDatabase}.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SNDatabase_Impl extends SNDatabase {
  // Each of the four DAO fields is assigned at most once per database instance; volatile makes a
  // reference written inside the lock visible to the unlocked read in its getter.
  private volatile ContactsDao contactDao;

  private volatile ContactStore loanDao;

  // Holds the CustomFormRequestDaoImpl returned by getContactsDao.
  private volatile FormRequestDao customFormRequestDao;

  // Holds the DisclosurePackageDao returned by getLoanDao.
  private volatile PackageDatabase disclosurePackageDao;

  // Returns the ContactDaoImpl, typed as ContactsDao, creating it on the first call with
  // double-checked locking on this object.
  @Override
  public ContactsDao getCacheDao() {
    // Fast path: once the field is set, it is read without taking the lock.
    if (contactDao != null) {
      return contactDao;
    } else {
      // Every getter locks on this same object, so the first creation of one DAO can briefly block
      // the first creation of another.
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // unlocked read and acquiring the monitor; without this check, two instances could be
        // built and one would be lost.
        if(contactDao == null) {
          contactDao = new ContactDaoImpl(this);
        }
        return contactDao;
      }
    }
  }

  // Uses the same lazy pattern as getCacheDao, but yields a CustomFormRequestDaoImpl typed as
  // FormRequestDao and cached in customFormRequestDao.
  @Override
  public FormRequestDao getContactsDao() {
    if (customFormRequestDao != null) {
      return customFormRequestDao;
    } else {
      synchronized(this) {
        if(customFormRequestDao == null) {
          customFormRequestDao = new CustomFormRequestDaoImpl(this);
        }
        return customFormRequestDao;
      }
    }
  }

  // Lazily builds the DisclosurePackageDao, returns it typed as PackageDatabase and caches it in
  // disclosurePackageDao.
  @Override
  public PackageDatabase getLoanDao() {
    if (disclosurePackageDao != null) {
      return disclosurePackageDao;
    } else {
      synchronized(this) {
        if(disclosurePackageDao == null) {
          disclosurePackageDao = new DisclosurePackageDao(this);
        }
        return disclosurePackageDao;
      }
    }
  }

  // Lazily builds a LoanDaoImpl, returns it typed as ContactStore and caches it in loanDao.
  @Override
  public ContactStore getLoanClientDao() {
    if (loanDao != null) {
      return loanDao;
    } else {
      synchronized(this) {
        if(loanDao == null) {
          loanDao = new LoanDaoImpl(this);
        }
        return loanDao;
      }
    }
  }

  // Builds the tracker that records writes to the listed tables, so that observers of those tables
  // can be told about changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table is mapped to a shadow table, and no view is mapped to the
    // tables beneath it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these four names are tracked; a table added to createAllTables must also be listed here
    // before its changes can be observed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "contacts","loans","custom_form_requests","disclosure_packages");
  }

  // Wraps the schema delegate in a RoomOpenHelper and hands it to the SQLite open helper factory
  // from the configuration.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 5 passed to the delegate is the schema version; RoomOpenHelper compares it with the
    // version stored in an existing file to decide whether migration must run before validation.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Runs for a new file and after dropAllTables; IF NOT EXISTS keeps each statement harmless
      // if its table or index is already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // contact_guid is the primary key, so a second row with the same guid violates it; every
        // column is NOT NULL, so an insert must supply all eleven values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`page` INTEGER NOT NULL, `contact_data` TEXT NOT NULL, `contact_guid` TEXT NOT NULL, `contact_type` TEXT NOT NULL, `name` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `email` TEXT NOT NULL, `last_activity` TEXT NOT NULL, `type_order` INTEGER NOT NULL, `is_divider` INTEGER NOT NULL, PRIMARY KEY(`contact_guid`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `contact_type_idx` ON `contacts` (`contact_type`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `contact_name_idx` ON `contacts` (`name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `contact_email_idx` ON `contacts` (`email`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `contact_last_activity_idx` ON `contacts` (`last_activity`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `contact_type_order_idx` ON `contacts` (`type_order`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `loans` (`page` INTEGER NOT NULL, `loan_data` TEXT NOT NULL, `guid` TEXT NOT NULL, `abstract_loan_type` INTEGER NOT NULL, `type_order` INTEGER NOT NULL, `is_divider` INTEGER NOT NULL, `search_terms` TEXT NOT NULL, `updated_at` TEXT NOT NULL, PRIMARY KEY(`guid`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `loan_type_idx` ON `loans` (`abstract_loan_type`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `loan_search_terms_idx` ON `loans` (`search_terms`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `loan_updated_at_idx` ON `loans` (`updated_at`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `loan_type_order_idx` ON `loans` (`type_order`)");
        // loan_guid and contact_guid are the only nullable columns here, and no FOREIGN KEY clause
        // ties them to loans or contacts, so SQLite does not check that those guids exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `custom_form_requests` (`request_data` TEXT NOT NULL, `guid` TEXT NOT NULL, `loan_guid` TEXT, `contact_guid` TEXT, PRIMARY KEY(`guid`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `cfr_loan_guid_idx` ON `custom_form_requests` (`loan_guid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `cfr_contact_guid_idx` ON `custom_form_requests` (`contact_guid`)");
        // loan_guid is nullable and unconstrained, as in custom_form_requests, and it is indexed
        // so rows can be found by loan.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `disclosure_packages` (`package_data` TEXT NOT NULL, `guid` TEXT NOT NULL, `loan_guid` TEXT, PRIMARY KEY(`guid`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `dis_pkg_loan_guid_idx` ON `disclosure_packages` (`loan_guid`)");
        // room_master_table keeps a single row with id 42, whose identity_hash is compared on
        // later opens with the first hash string passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal must stay equal to the first hash argument of RoomOpenHelper; if they
        // differ, the identity check fails when an existing file is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a128bee9b9c25fd0c72a09b17be093f5')");
      }

      // Drops the four tables, and SQLite removes their indexes with them; each registered
      // callback is then told that a destructive migration took place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `contacts`");
        _db.execSQL("DROP TABLE IF EXISTS `loans`");
        _db.execSQL("DROP TABLE IF EXISTS `custom_form_requests`");
        _db.execSQL("DROP TABLE IF EXISTS `disclosure_packages`");
        // The null check lets the loop be skipped when mCallbacks is unset; the size is read once,
        // before the loop starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables for a new file; it only forwards the event to the registered
      // callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned first so the base class has the open handle before the
        // invalidation tracker is initialised on it and before any callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing needs to happen before a migration step.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      // After migrating, removes any FTS sync triggers left in the file; none of the four tables
      // declared here is an FTS table.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the tables in order (contacts, loans, custom_form_requests, disclosure_packages)
      // against what the file actually holds, and returns at the first mismatch, so later tables
      // are never read.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 11 equals the column count; it is only a sizing hint and does not limit the
        // map.
        final HashMap<String, TableInfo.Column> _columnsContacts = new HashMap<String, TableInfo.Column>(11);
        // Column arguments are the name, the declared type, the NOT NULL flag, the position in the
        // primary key (0 when the column is not part of it), the default value (none here) and a
        // trailing 1 that every column shares.
        _columnsContacts.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, 1));
        _columnsContacts.put("contact_data", new TableInfo.Column("contact_data", "TEXT", true, 0, null, 1));
        // contact_guid alone has primary key position 1, which matches PRIMARY KEY(`contact_guid`)
        // in createAllTables.
        _columnsContacts.put("contact_guid", new TableInfo.Column("contact_guid", "TEXT", true, 1, null, 1));
        _columnsContacts.put("contact_type", new TableInfo.Column("contact_type", "TEXT", true, 0, null, 1));
        _columnsContacts.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsContacts.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, 1));
        _columnsContacts.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, null, 1));
        _columnsContacts.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsContacts.put("last_activity", new TableInfo.Column("last_activity", "TEXT", true, 0, null, 1));
        _columnsContacts.put("type_order", new TableInfo.Column("type_order", "INTEGER", true, 0, null, 1));
        _columnsContacts.put("is_divider", new TableInfo.Column("is_divider", "INTEGER", true, 0, null, 1));
        // No foreign keys are expected, which matches the CREATE TABLE statements; a file whose
        // contacts table had one would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContacts = new HashSet<TableInfo.ForeignKey>(0);
        // Index entries give the name, the unique flag (false, because no index is created UNIQUE)
        // and the column list; all five contacts indexes must be present, with exactly these
        // columns.
        final HashSet<TableInfo.Index> _indicesContacts = new HashSet<TableInfo.Index>(5);
        _indicesContacts.add(new TableInfo.Index("contact_type_idx", false, Arrays.asList("contact_type")));
        _indicesContacts.add(new TableInfo.Index("contact_name_idx", false, Arrays.asList("name")));
        _indicesContacts.add(new TableInfo.Index("contact_email_idx", false, Arrays.asList("email")));
        _indicesContacts.add(new TableInfo.Index("contact_last_activity_idx", false, Arrays.asList("last_activity")));
        _indicesContacts.add(new TableInfo.Index("contact_type_order_idx", false, Arrays.asList("type_order")));
        final TableInfo _infoContacts = new TableInfo("contacts", _columnsContacts, _foreignKeysContacts, _indicesContacts);
        // Reads the columns, foreign keys and indexes that the contacts table really has in the
        // open file.
        final TableInfo _existingContacts = TableInfo.read(_db, "contacts");
        // Example: if the file's contacts table lacked contact_email_idx, this comparison fails,
        // and the result is invalid and carries the expected and found descriptions; loans is then
        // never checked.
        if (! _infoContacts.equals(_existingContacts)) {
          return new RoomOpenHelper.ValidationResult(false, "contacts(com.ralmetia.contacts.models.ContactEntity).\n"
                  + " Expected:\n" + _infoContacts + "\n"
                  + " Found:\n" + _existingContacts);
        }
        // The same check for loans: eight columns, guid as the primary key, no foreign keys and
        // four non-unique indexes.
        final HashMap<String, TableInfo.Column> _columnsLoans = new HashMap<String, TableInfo.Column>(8);
        _columnsLoans.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, 1));
        _columnsLoans.put("loan_data", new TableInfo.Column("loan_data", "TEXT", true, 0, null, 1));
        _columnsLoans.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
        _columnsLoans.put("abstract_loan_type", new TableInfo.Column("abstract_loan_type", "INTEGER", true, 0, null, 1));
        _columnsLoans.put("type_order", new TableInfo.Column("type_order", "INTEGER", true, 0, null, 1));
        _columnsLoans.put("is_divider", new TableInfo.Column("is_divider", "INTEGER", true, 0, null, 1));
        _columnsLoans.put("search_terms", new TableInfo.Column("search_terms", "TEXT", true, 0, null, 1));
        _columnsLoans.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoans = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoans = new HashSet<TableInfo.Index>(4);
        _indicesLoans.add(new TableInfo.Index("loan_type_idx", false, Arrays.asList("abstract_loan_type")));
        _indicesLoans.add(new TableInfo.Index("loan_search_terms_idx", false, Arrays.asList("search_terms")));
        _indicesLoans.add(new TableInfo.Index("loan_updated_at_idx", false, Arrays.asList("updated_at")));
        _indicesLoans.add(new TableInfo.Index("loan_type_order_idx", false, Arrays.asList("type_order")));
        final TableInfo _infoLoans = new TableInfo("loans", _columnsLoans, _foreignKeysLoans, _indicesLoans);
        final TableInfo _existingLoans = TableInfo.read(_db, "loans");
        if (! _infoLoans.equals(_existingLoans)) {
          return new RoomOpenHelper.ValidationResult(false, "loans(com.ralmetia.loans.client.models.LoanEntity).\n"
                  + " Expected:\n" + _infoLoans + "\n"
                  + " Found:\n" + _existingLoans);
        }
        // custom_form_requests has four columns, and loan_guid and contact_guid are given a NOT
        // NULL flag of false to match their nullable declarations.
        final HashMap<String, TableInfo.Column> _columnsCustomFormRequests = new HashMap<String, TableInfo.Column>(4);
        _columnsCustomFormRequests.put("request_data", new TableInfo.Column("request_data", "TEXT", true, 0, null, 1));
        _columnsCustomFormRequests.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
        _columnsCustomFormRequests.put("loan_guid", new TableInfo.Column("loan_guid", "TEXT", false, 0, null, 1));
        _columnsCustomFormRequests.put("contact_guid", new TableInfo.Column("contact_guid", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomFormRequests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomFormRequests = new HashSet<TableInfo.Index>(2);
        _indicesCustomFormRequests.add(new TableInfo.Index("cfr_loan_guid_idx", false, Arrays.asList("loan_guid")));
        _indicesCustomFormRequests.add(new TableInfo.Index("cfr_contact_guid_idx", false, Arrays.asList("contact_guid")));
        final TableInfo _infoCustomFormRequests = new TableInfo("custom_form_requests", _columnsCustomFormRequests, _foreignKeysCustomFormRequests, _indicesCustomFormRequests);
        final TableInfo _existingCustomFormRequests = TableInfo.read(_db, "custom_form_requests");
        if (! _infoCustomFormRequests.equals(_existingCustomFormRequests)) {
          return new RoomOpenHelper.ValidationResult(false, "custom_form_requests(com.ralmetia.forms.models.CustomFormRequestEntity).\n"
                  + " Expected:\n" + _infoCustomFormRequests + "\n"
                  + " Found:\n" + _existingCustomFormRequests);
        }
        // disclosure_packages has three columns and a single index on loan_guid; if it passes, all
        // four tables have matched.
        final HashMap<String, TableInfo.Column> _columnsDisclosurePackages = new HashMap<String, TableInfo.Column>(3);
        _columnsDisclosurePackages.put("package_data", new TableInfo.Column("package_data", "TEXT", true, 0, null, 1));
        _columnsDisclosurePackages.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
        _columnsDisclosurePackages.put("loan_guid", new TableInfo.Column("loan_guid", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDisclosurePackages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDisclosurePackages = new HashSet<TableInfo.Index>(1);
        _indicesDisclosurePackages.add(new TableInfo.Index("dis_pkg_loan_guid_idx", false, Arrays.asList("loan_guid")));
        final TableInfo _infoDisclosurePackages = new TableInfo("disclosure_packages", _columnsDisclosurePackages, _foreignKeysDisclosurePackages, _indicesDisclosurePackages);
        final TableInfo _existingDisclosurePackages = TableInfo.read(_db, "disclosure_packages");
        if (! _infoDisclosurePackages.equals(_existingDisclosurePackages)) {
          return new RoomOpenHelper.ValidationResult(false, "disclosure_packages(com.ralmetia.disclosures.data.DisclosurePackageEntity).\n"
                  + " Expected:\n" + _infoDisclosurePackages + "\n"
                  + " Found:\n" + _existingDisclosurePackages);
        }
        // Reached only when every table matched, so the open goes ahead with no error message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a128bee9b9c25fd0c72a09b17be093f5", "8ca10286e9e142d99a81f8b9337401af");
    // Builds the helper configuration from the caller's context and file name, and sets the
    // RoomOpenHelper as the callback so its create, open and migrate hooks run.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The concrete helper type comes from the factory supplied in the configuration; this method
    // only returns what the factory creates.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Empties the four tables in one transaction, then checkpoints and compacts the file.
  @Override
  public void clearAllTables() {
    // Rejects a call made on the main thread unless the database was built to allow main-thread
    // queries, since the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    // Gets the writable handle once; it is used both for the deletes and for the cleanup in
    // finally.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes run in one transaction, so either every table is emptied or, if any
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `contacts`");
      _db.execSQL("DELETE FROM `loans`");
      _db.execSQL("DELETE FROM `custom_form_requests`");
      _db.execSQL("DELETE FROM `disclosure_packages`");
      // Success is marked only after the last delete; without this call, endTransaction would roll
      // back every delete.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed even when a delete throws.
      super.endTransaction();
      // A full WAL checkpoint writes the logged changes back into the main file before compaction;
      // the returned cursor is closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while the connection is still in
      // one, for example when clearAllTables was called from within an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation reports, so the base
  // class can match them against the converters supplied when the database was built.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
    // The key is the DAO interface and not the implementation class; getRequiredTypeConverters
    // keys the contacts entry on ContactsDao.
    _result.put(ContactsDao.class, ContactDaoImpl.emptyClassList());
    _result.put(ContactStore.class, LoanDaoImpl.getRequiredConverters());
    _result.put(FormRequestDao.class, CustomFormRequestDaoImpl.getRequiredConverters());
    _result.put(PackageDatabase.class, DisclosurePackageDao.getRequiredConverters());
    return _result;
  }


}
