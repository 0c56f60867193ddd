/*
 * Reads and writes location rows of the letsfeellocationdb table through a Room database handed in
 * at construction. The constructor compiles one insert adapter and four reusable update and delete
 * statements. Each write method acquires its statement, binds arguments by position, runs it
 * inside its own transaction, and then releases it. The three read methods run their own queries
 * and map every cursor row to a LocationDB with the same column-by-column steps, turning stored
 * longs back into Dates via DateConverter. Updates and deletes match rows by the text key column,
 * while reads order rows by the numeric id.
 */
package com.welsavio.letsfeelz.LocalDB;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LocationDAO_Impl implements LocationDAO {
  /**
   * Every statement below is built against this handle, and every method runs its transactions and
   * queries on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole LocationDB objects, one or many, with the INSERT OR REPLACE statement below; both
   * insert methods reuse this one adapter.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocationDB;

  /**
   * Each of these four wraps one fixed SQL string and hands out a single compiled statement
   * through acquire and release, so its query is prepared once and reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocation;

  private final SharedSQLiteStatement __preparedStmtOfUpdateServerSync;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLocationByKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLocationAll;

  public LocationDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationDB = new EntityInsertionAdapter<LocationDB>(__db) {
      @Override
      public String createQuery() {
        // Binding id through nullif(?, 0) turns the int default 0 into NULL, so SQLite picks a new
        // value for the integer primary key. For example, an object from new LocationDB() inserts
        // as a fresh row, while one read back with id 7 replaces row 7 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `letsfeellocationdb`(`id`,`key`,`lat`,`longi`,`userId`,`startLocalDate`,`address`,`repeatlocationtime`,`endLocalDate`,`serverSync`,`accuracy`,`startTimeStamp`,`endTimeStamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationDB value) {
        // Placeholders are 1-based and follow the column list above: 1 id, 2 key, 3 lat, 4 longi,
        // and so on up to 13 endTimeStamp; reordering either side breaks the mapping.
        stmt.bindLong(1, value.getId());
        // Nullable text fields are bound as SQL NULL rather than passed to bindString.
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        stmt.bindDouble(3, value.getLat());
        stmt.bindDouble(4, value.getLongi());
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
        if (value.getStartLocalDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartLocalDate());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddress());
        }
        stmt.bindLong(8, value.getRepeatlocationtime());
        if (value.getEndLocalDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEndLocalDate());
        }
        if (value.getServerSync() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getServerSync());
        }
        // The float accuracy is widened to double for binding.
        stmt.bindDouble(11, value.getAccuracy());
        final Long _tmp;
        // Dates are stored as the longs DateConverter returns; when the converter yields null, the
        // column gets SQL NULL.
        _tmp = DateConverter.toTimestamp(value.getStartTimeStamp());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.toTimestamp(value.getEndTimeStamp());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfUpdateLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE letsfeellocationdb SET address = ? , lat= ? , longi= ? ,repeatlocationtime = ? , endLocalDate = ? ,accuracy= ?,endTimeStamp= ? WHERE `key` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateServerSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE letsfeellocationdb SET serverSync = ? WHERE `key` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLocationByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM letsfeellocationdb WHERE `key` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLocationAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM letsfeellocationdb WHERE 1";
        return _query;
      }
    };
  }

  /**
   * The single insert runs inside its own transaction; if insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insertOneItem(LocationDB location) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationDB.insert(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<LocationDB> locations) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either every element is stored or, on an
      // exception, none is; an empty list commits with no rows changed.
      __insertionAdapterOfLocationDB.insert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The method parameters arrive in a different order from the SQL placeholders, so the binds
   * below map them explicitly: address 1, myLat 2, myLng 3, reapatlocationtime 4, enddate 5,
   * accuracy 6, endTime 7, key 8.
   */
  @Override
  public void updateLocation(final String address, final int reapatlocationtime,
      final String enddate, final String key, final double myLat, final double myLng,
      final float accuracy, final Date endTime) {
    // The shared statement is taken before the transaction and returned in the finally block, so
    // it is released even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocation.acquire();
    __db.beginTransaction();
    try {
      if (address == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, address);
      }
      _stmt.bindDouble(2, myLat);
      _stmt.bindDouble(3, myLng);
      _stmt.bindLong(4, reapatlocationtime);
      if (enddate == null) {
        _stmt.bindNull(5);
      } else {
        _stmt.bindString(5, enddate);
      }
      _stmt.bindDouble(6, accuracy);
      Long _tmp;
      _tmp = DateConverter.toTimestamp(endTime);
      if (_tmp == null) {
        _stmt.bindNull(7);
      } else {
        _stmt.bindLong(7, _tmp);
      }
      // A null key binds NULL, and since `key` = NULL is never true in SQL, the update then
      // changes no rows.
      if (key == null) {
        _stmt.bindNull(8);
      } else {
        _stmt.bindString(8, key);
      }
      // The affected-row count is discarded: an unmatched key updates nothing and raises no error,
      // while several rows sharing the key are all updated.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is handed back only once its work is
      // committed or rolled back.
      __preparedStmtOfUpdateLocation.release(_stmt);
    }
  }

  /**
   * Sets serverSync on every row whose key matches, using the same acquire, bind, transaction and
   * release steps as updateLocation; a null serverSync stores SQL NULL, and a null key matches
   * nothing.
   */
  @Override
  public void updateServerSync(final String serverSync, final String key) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerSync.acquire();
    __db.beginTransaction();
    try {
      if (serverSync == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, serverSync);
      }
      if (key == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, key);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateServerSync.release(_stmt);
    }
  }

  /**
   * Deletes all rows with the given key; a null key deletes none, and an unknown key is not an
   * error.
   */
  @Override
  public void deleteLocationByKey(final String key) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocationByKey.acquire();
    __db.beginTransaction();
    try {
      if (key == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, key);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLocationByKey.release(_stmt);
    }
  }

  /**
   * Empties the table, since WHERE 1 is true for every row; nothing is bound, so the statement
   * runs as acquired.
   */
  @Override
  public void deleteLocationAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocationAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLocationAll.release(_stmt);
    }
  }

  @Override
  public List<LocationDB> getAllLocations() {
    // Rows come back in ascending id order; an empty table gives an empty list, never null.
    final String _sql = "SELECT * FROM letsfeellocationdb ORDER BY `id` ASC";
    // The pooled query object is taken with zero bind arguments and released in the finally block
    // after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks any of these names.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLongi = _cursor.getColumnIndexOrThrow("longi");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfStartLocalDate = _cursor.getColumnIndexOrThrow("startLocalDate");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfRepeatlocationtime = _cursor.getColumnIndexOrThrow("repeatlocationtime");
      final int _cursorIndexOfEndLocalDate = _cursor.getColumnIndexOrThrow("endLocalDate");
      final int _cursorIndexOfServerSync = _cursor.getColumnIndexOrThrow("serverSync");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfStartTimeStamp = _cursor.getColumnIndexOrThrow("startTimeStamp");
      final int _cursorIndexOfEndTimeStamp = _cursor.getColumnIndexOrThrow("endTimeStamp");
      // The list is sized from the cursor's row count so it need not grow while filling.
      final List<LocationDB> _result = new ArrayList<LocationDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationDB _item;
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLongi;
        _tmpLongi = _cursor.getDouble(_cursorIndexOfLongi);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpStartLocalDate;
        _tmpStartLocalDate = _cursor.getString(_cursorIndexOfStartLocalDate);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final int _tmpRepeatlocationtime;
        _tmpRepeatlocationtime = _cursor.getInt(_cursorIndexOfRepeatlocationtime);
        final String _tmpEndLocalDate;
        _tmpEndLocalDate = _cursor.getString(_cursorIndexOfEndLocalDate);
        final String _tmpServerSync;
        _tmpServerSync = _cursor.getString(_cursorIndexOfServerSync);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final Date _tmpStartTimeStamp;
        final Long _tmp;
        // A NULL timestamp column becomes a null Long instead of being read with getLong, and that
        // null is what DateConverter.toDate receives.
        if (_cursor.isNull(_cursorIndexOfStartTimeStamp)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTimeStamp);
        }
        _tmpStartTimeStamp = DateConverter.toDate(_tmp);
        final Date _tmpEndTimeStamp;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndTimeStamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndTimeStamp);
        }
        _tmpEndTimeStamp = DateConverter.toDate(_tmp_1);
        // The constructor takes no id, so the stored id is copied in afterwards with setId;
        // without it every returned object would carry id 0, and a later insert of it would add a
        // new row instead of replacing the original.
        _item = new LocationDB(_tmpKey,_tmpLat,_tmpLongi,_tmpUserId,_tmpStartLocalDate,_tmpAddress,_tmpRepeatlocationtime,_tmpEndLocalDate,_tmpServerSync,_tmpAccuracy,_tmpStartTimeStamp,_tmpEndTimeStamp);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose serverSync equals the argument exactly, using the same row mapping as
   * getAllLocations; the query has no ORDER BY, so row order is left to SQLite.
   */
  @Override
  public List<LocationDB> getAllNonSyncLocations(final String nonSync) {
    final String _sql = "SELECT * FROM letsfeellocationdb WHERE serverSync=?  ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and serverSync = NULL matches nothing, so rows whose serverSync
    // is NULL are never returned and the result is an empty list.
    if (nonSync == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nonSync);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLongi = _cursor.getColumnIndexOrThrow("longi");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfStartLocalDate = _cursor.getColumnIndexOrThrow("startLocalDate");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfRepeatlocationtime = _cursor.getColumnIndexOrThrow("repeatlocationtime");
      final int _cursorIndexOfEndLocalDate = _cursor.getColumnIndexOrThrow("endLocalDate");
      final int _cursorIndexOfServerSync = _cursor.getColumnIndexOrThrow("serverSync");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfStartTimeStamp = _cursor.getColumnIndexOrThrow("startTimeStamp");
      final int _cursorIndexOfEndTimeStamp = _cursor.getColumnIndexOrThrow("endTimeStamp");
      final List<LocationDB> _result = new ArrayList<LocationDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationDB _item;
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLongi;
        _tmpLongi = _cursor.getDouble(_cursorIndexOfLongi);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpStartLocalDate;
        _tmpStartLocalDate = _cursor.getString(_cursorIndexOfStartLocalDate);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final int _tmpRepeatlocationtime;
        _tmpRepeatlocationtime = _cursor.getInt(_cursorIndexOfRepeatlocationtime);
        final String _tmpEndLocalDate;
        _tmpEndLocalDate = _cursor.getString(_cursorIndexOfEndLocalDate);
        final String _tmpServerSync;
        _tmpServerSync = _cursor.getString(_cursorIndexOfServerSync);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final Date _tmpStartTimeStamp;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartTimeStamp)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTimeStamp);
        }
        _tmpStartTimeStamp = DateConverter.toDate(_tmp);
        final Date _tmpEndTimeStamp;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndTimeStamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndTimeStamp);
        }
        _tmpEndTimeStamp = DateConverter.toDate(_tmp_1);
        _item = new LocationDB(_tmpKey,_tmpLat,_tmpLongi,_tmpUserId,_tmpStartLocalDate,_tmpAddress,_tmpRepeatlocationtime,_tmpEndLocalDate,_tmpServerSync,_tmpAccuracy,_tmpStartTimeStamp,_tmpEndTimeStamp);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocationDB getLastLocation() {
    // Ordering by id descending with LIMIT 1 picks only the row with the highest id.
    final String _sql = "SELECT * FROM letsfeellocationdb ORDER BY `id` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLongi = _cursor.getColumnIndexOrThrow("longi");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfStartLocalDate = _cursor.getColumnIndexOrThrow("startLocalDate");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfRepeatlocationtime = _cursor.getColumnIndexOrThrow("repeatlocationtime");
      final int _cursorIndexOfEndLocalDate = _cursor.getColumnIndexOrThrow("endLocalDate");
      final int _cursorIndexOfServerSync = _cursor.getColumnIndexOrThrow("serverSync");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfStartTimeStamp = _cursor.getColumnIndexOrThrow("startTimeStamp");
      final int _cursorIndexOfEndTimeStamp = _cursor.getColumnIndexOrThrow("endTimeStamp");
      final LocationDB _result;
      // moveToFirst returns false on an empty table, and the method then returns null, so callers
      // must check for null.
      if(_cursor.moveToFirst()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLongi;
        _tmpLongi = _cursor.getDouble(_cursorIndexOfLongi);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpStartLocalDate;
        _tmpStartLocalDate = _cursor.getString(_cursorIndexOfStartLocalDate);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final int _tmpRepeatlocationtime;
        _tmpRepeatlocationtime = _cursor.getInt(_cursorIndexOfRepeatlocationtime);
        final String _tmpEndLocalDate;
        _tmpEndLocalDate = _cursor.getString(_cursorIndexOfEndLocalDate);
        final String _tmpServerSync;
        _tmpServerSync = _cursor.getString(_cursorIndexOfServerSync);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final Date _tmpStartTimeStamp;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartTimeStamp)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTimeStamp);
        }
        _tmpStartTimeStamp = DateConverter.toDate(_tmp);
        final Date _tmpEndTimeStamp;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndTimeStamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndTimeStamp);
        }
        _tmpEndTimeStamp = DateConverter.toDate(_tmp_1);
        _result = new LocationDB(_tmpKey,_tmpLat,_tmpLongi,_tmpUserId,_tmpStartLocalDate,_tmpAddress,_tmpRepeatlocationtime,_tmpEndLocalDate,_tmpServerSync,_tmpAccuracy,_tmpStartTimeStamp,_tmpEndTimeStamp);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
