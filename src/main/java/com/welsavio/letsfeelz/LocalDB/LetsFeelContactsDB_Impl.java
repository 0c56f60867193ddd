/*
 * Implements the contacts database for Room by defining the SQLite schema of the letsfeelcontacts
 * and letsfeellocationdb tables, checking an opened database against that schema, and lazily
 * building one DAO implementation per table. createOpenHelper plugs a RoomOpenHelper delegate into
 * the configured helper factory, and the delegate creates or drops tables and forwards lifecycle
 * events to registered callbacks. The invalidation tracker watches both tables so observers learn
 * of writes, and clearAllTables empties both in one transaction.
 */
package com.welsavio.letsfeelz.LocalDB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LetsFeelContactsDB_Impl extends LetsFeelContactsDB {
  private volatile ContactsDAO _contactsDAO;

  private volatile LocationDAO _locationDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 13 is the schema version given to Room, and the two hash strings after the delegate are
    // what RoomOpenHelper checks against the identity_hash row written below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns and NOT NULL flags here must match the TableInfo maps in validateMigration
        // exactly, or opening after a migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `letsfeelcontacts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `phoneNumber` TEXT, `feeluser` INTEGER NOT NULL, `userId` TEXT, `userImage` TEXT, `isFriend` TEXT, `deviceToken` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `letsfeellocationdb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `lat` REAL NOT NULL, `longi` REAL NOT NULL, `userId` TEXT, `startLocalDate` TEXT, `address` TEXT, `repeatlocationtime` INTEGER NOT NULL, `endLocalDate` TEXT, `serverSync` TEXT, `accuracy` REAL NOT NULL, `startTimeStamp` INTEGER, `endTimeStamp` INTEGER)");
        // room_master_table holds a single row with id 42, and INSERT OR REPLACE overwrites that
        // row instead of adding a second one when the tables are recreated.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5a03042e833b53380d503a963fffae4c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `letsfeelcontacts`");
        _db.execSQL("DROP TABLE IF EXISTS `letsfeellocationdb`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks can be null when no RoomDatabase.Callback was added to the builder, so each
        // loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before user callbacks run, so a
        // callback's onOpen already sees a database with change tracking in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // on disk. Any difference in a column's name, type, NOT NULL flag or key position makes
        // opening fail, and both shapes appear in the message.
        final HashMap<String, TableInfo.Column> _columnsLetsfeelcontacts = new HashMap<String, TableInfo.Column>(8);
        // The arguments are name, affinity, notNull and primary-key position, where 1 marks the
        // first key column and 0 means the column is not in the key.
        _columnsLetsfeelcontacts.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLetsfeelcontacts.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsLetsfeelcontacts.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0));
        _columnsLetsfeelcontacts.put("feeluser", new TableInfo.Column("feeluser", "INTEGER", true, 0));
        _columnsLetsfeelcontacts.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsLetsfeelcontacts.put("userImage", new TableInfo.Column("userImage", "TEXT", false, 0));
        _columnsLetsfeelcontacts.put("isFriend", new TableInfo.Column("isFriend", "TEXT", false, 0));
        _columnsLetsfeelcontacts.put("deviceToken", new TableInfo.Column("deviceToken", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLetsfeelcontacts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLetsfeelcontacts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLetsfeelcontacts = new TableInfo("letsfeelcontacts", _columnsLetsfeelcontacts, _foreignKeysLetsfeelcontacts, _indicesLetsfeelcontacts);
        final TableInfo _existingLetsfeelcontacts = TableInfo.read(_db, "letsfeelcontacts");
        if (! _infoLetsfeelcontacts.equals(_existingLetsfeelcontacts)) {
          throw new IllegalStateException("Migration didn't properly handle letsfeelcontacts(com.welsavio.letsfeelz.LocalDB.Contacts).\n"
                  + " Expected:\n" + _infoLetsfeelcontacts + "\n"
                  + " Found:\n" + _existingLetsfeelcontacts);
        }
        // The location table gets the same check, with lat, longi, accuracy and repeatlocationtime
        // not null and both timestamp columns nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsLetsfeellocationdb = new HashMap<String, TableInfo.Column>(13);
        _columnsLetsfeellocationdb.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLetsfeellocationdb.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsLetsfeellocationdb.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsLetsfeellocationdb.put("longi", new TableInfo.Column("longi", "REAL", true, 0));
        _columnsLetsfeellocationdb.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsLetsfeellocationdb.put("startLocalDate", new TableInfo.Column("startLocalDate", "TEXT", false, 0));
        _columnsLetsfeellocationdb.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsLetsfeellocationdb.put("repeatlocationtime", new TableInfo.Column("repeatlocationtime", "INTEGER", true, 0));
        _columnsLetsfeellocationdb.put("endLocalDate", new TableInfo.Column("endLocalDate", "TEXT", false, 0));
        _columnsLetsfeellocationdb.put("serverSync", new TableInfo.Column("serverSync", "TEXT", false, 0));
        _columnsLetsfeellocationdb.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0));
        _columnsLetsfeellocationdb.put("startTimeStamp", new TableInfo.Column("startTimeStamp", "INTEGER", false, 0));
        _columnsLetsfeellocationdb.put("endTimeStamp", new TableInfo.Column("endTimeStamp", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLetsfeellocationdb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLetsfeellocationdb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLetsfeellocationdb = new TableInfo("letsfeellocationdb", _columnsLetsfeellocationdb, _foreignKeysLetsfeellocationdb, _indicesLetsfeellocationdb);
        final TableInfo _existingLetsfeellocationdb = TableInfo.read(_db, "letsfeellocationdb");
        if (! _infoLetsfeellocationdb.equals(_existingLetsfeellocationdb)) {
          throw new IllegalStateException("Migration didn't properly handle letsfeellocationdb(com.welsavio.letsfeelz.LocalDB.LocationDB).\n"
                  + " Expected:\n" + _infoLetsfeellocationdb + "\n"
                  + " Found:\n" + _existingLetsfeellocationdb);
        }
      }
    }, "5a03042e833b53380d503a963fffae4c", "a69955bd2a2fc87d67b473447609d7bd");
    // The file name, the open callback built above and the factory from the builder's
    // configuration together decide which SQLite helper opens the database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Registering both table names lets queries that observe either table be notified after writes
    // to it.
    return new InvalidationTracker(this, "letsfeelcontacts","letsfeellocationdb");
  }

  @Override
  public void clearAllTables() {
    // This fails on the main thread unless the builder allowed main-thread queries, and the
    // builder in LetsFeelContactsDB does not, so call it from a worker thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if a statement throws, endTransaction in the
      // finally block rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `letsfeelcontacts`");
      _db.execSQL("DELETE FROM `letsfeellocationdb`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves write-ahead log pages into the main file before VACUUM shrinks it.
      // VACUUM is skipped while an outer transaction stays open, because SQLite rejects it inside
      // a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ContactsDAO contactsDAO() {
    // Double-checked lazy creation: the volatile read skips locking once the field is set, and the
    // second check under the lock keeps two threads from each building a ContactsDAO_Impl.
    if (_contactsDAO != null) {
      return _contactsDAO;
    } else {
      synchronized(this) {
        if(_contactsDAO == null) {
          _contactsDAO = new ContactsDAO_Impl(this);
        }
        return _contactsDAO;
      }
    }
  }

  @Override
  public LocationDAO locationDAO() {
    // Uses the same pattern as contactsDAO, and both accessors lock on this database object.
    if (_locationDAO != null) {
      return _locationDAO;
    } else {
      synchronized(this) {
        if(_locationDAO == null) {
          _locationDAO = new LocationDAO_Impl(this);
        }
        return _locationDAO;
      }
    }
  }
}
