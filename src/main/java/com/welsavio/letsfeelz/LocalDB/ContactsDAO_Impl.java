/*
 * Implements ContactsDAO by binding SQL by hand against the RoomDatabase it is given. Writes go
 * through an insertion adapter, an update adapter and four shared statements, all built once in
 * the constructor and reused. Each write runs in its own transaction and releases its statement
 * only after the transaction ends. Reads build a RoomSQLiteQuery and pass it to queryContacts,
 * which turns each row into a Contacts with its stored id, or to getname for a single column.
 * bindText is the common rule for text parameters: a null string becomes SQL NULL.
 */
package com.welsavio.letsfeelz.LocalDB;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps Contacts rows of table letsfeelcontacts to and from SQLite, in the same shape as
 * LocationDAO_Impl: one transaction per write, cursor and query released in finally.
 */
@SuppressWarnings("unchecked")
public final class ContactsDAO_Impl implements ContactsDAO {
  private final RoomDatabase __db;

  /**
   * Used by both insert and insertOneItem, so a single contact and a batch share the same SQL.
   */
  private final EntityInsertionAdapter __insertionAdapterOfContacts;

  /**
   * Updates a whole row found by its local id, overwriting every column with the entity's values.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfContacts;

  /**
   * Shared statements are acquired and released per call, so one prepared statement serves
   * repeated calls to the same method.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDeletePhoneNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserWithId;

  public ContactsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContacts = new EntityInsertionAdapter<Contacts>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0): id 0 gets a fresh id, any other id replaces that row.
        return "INSERT OR REPLACE INTO `letsfeelcontacts`(`id`,`name`,`phoneNumber`,`feeluser`,`userId`,`userImage`,`isFriend`,`deviceToken`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contacts value) {
        // Slot 1 is the id. Slots 2 to 8 come from bindContact, matching the column list above.
        stmt.bindLong(1, value.getId());
        bindContact(stmt, 2, value);
      }
    };
    // OR ABORT makes a constraint violation fail this statement instead of replacing another row.
    this.__updateAdapterOfContacts = new EntityDeletionOrUpdateAdapter<Contacts>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `letsfeelcontacts` SET `id` = ?,`name` = ?,`phoneNumber` = ?,`feeluser` = ?,`userId` = ?,`userImage` = ?,`isFriend` = ?,`deviceToken` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contacts value) {
        // The id is bound twice: once as the new value in slot 1 and once in the WHERE clause in
        // slot 9. An unstored contact with id 0 matches no row, so nothing changes.
        stmt.bindLong(1, value.getId());
        bindContact(stmt, 2, value);
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The row is found by phone number; name and id keep their stored values.
        final String _query = "UPDATE letsfeelcontacts SET isFriend = ?, userId = ?, feeluser = ?, userImage = ?, deviceToken = ? WHERE phoneNumber = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePhoneNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM letsfeelcontacts WHERE phoneNumber = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM letsfeelcontacts";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM letsfeelcontacts WHERE id = ?";
        return _query;
      }
    };
  }

  // Binds name, phoneNumber, feeluser, userId, userImage, isFriend, deviceToken from index first.
  private static void bindContact(SupportSQLiteStatement stmt, int first, Contacts value) {
    // With first = 2 this traces as name 2, phoneNumber 3, feeluser 4, userId 5, userImage 6,
    // isFriend 7, deviceToken 8. That is the order of both the INSERT and the UPDATE column lists.
    bindText(stmt, first, value.getName());
    bindText(stmt, first + 1, value.getPhoneNumber());
    stmt.bindLong(first + 2, value.getFeelUser());
    bindText(stmt, first + 3, value.getUserId());
    bindText(stmt, first + 4, value.getUserImage());
    bindText(stmt, first + 5, value.getIsFriend());
    bindText(stmt, first + 6, value.getDeviceToken());
  }

  private static void bindText(SupportSQLiteProgram stmt, int index, String value) {
    // SupportSQLiteProgram has no nullable bindString, so a null value must be bound as NULL
    // explicitly.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(List<Contacts> userlist) {
    // The whole list is written in one transaction, so a failure part way leaves none of it
    // stored. A contact whose id is already stored replaces that row instead of adding one.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContacts.insert(userlist);
      // Without this call, endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOneItem(Contacts contact) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfContacts.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Contacts contact) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE bound above; a contact whose id is not stored changes nothing.
      __updateAdapterOfContacts.handle(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final String isFriend, final String userId, final int feelUser,
      final String phoneNumber, final String userImage, final String deviceToken) {
    // Every caller passes (isFriend, userId, feeluser, phoneNumber, userImage, deviceToken); the
    // indexes below follow the SQL text, so phoneNumber goes last.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the shared slot even when the update throws.
    __db.beginTransaction();
    try {
      bindText(_stmt, 1, isFriend);
      bindText(_stmt, 2, userId);
      _stmt.bindLong(3, feelUser);
      bindText(_stmt, 4, userImage);
      bindText(_stmt, 5, deviceToken);
      bindText(_stmt, 6, phoneNumber);
      // Every row with this phone number is changed; if the number is stored twice, both rows
      // change.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void deletePhoneNumber(final String phoneNumber) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePhoneNumber.acquire();
    __db.beginTransaction();
    try {
      bindText(_stmt, 1, phoneNumber);
      // Removes every row with this number, including duplicates; a number that is not stored
      // removes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePhoneNumber.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Empties the table in one statement within one transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteUserWithId(final int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserWithId.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUserWithId.release(_stmt);
    }
  }

  @Override
  public List<Contacts> getAlphabetizedWords() {
    // All contacts, sorted by name, whatever their feeluser or isFriend values.
    final String _sql = "SELECT * FROM letsfeelcontacts ORDER BY name ASC";
    return queryContacts(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public List<Contacts> getAlphabetizedFeelUsers() {
    // App users who are not friends yet: the "add friends" list.
    final String _sql = "SELECT * FROM letsfeelcontacts WHERE feeluser = ? AND isFriend = ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // feeluser 1 and isFriend "0" select app users with no friend request yet.
    _statement.bindLong(1, 1);
    _statement.bindString(2, "0");
    return queryContacts(_statement);
  }

  @Override
  public List<Contacts> getAlphabetizedNonFeelUsers() {
    final String _sql = "SELECT * FROM letsfeelcontacts WHERE feeluser = ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // feeluser 0 selects phone contacts that are not app users.
    _statement.bindLong(1, 0);
    return queryContacts(_statement);
  }

  @Override
  public List<Contacts> getAlphabetizedOnlyFeelUsers() {
    final String _sql = "SELECT * FROM letsfeelcontacts WHERE feeluser = ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Unlike getAlphabetizedFeelUsers, this returns every app user, friend or not.
    _statement.bindLong(1, 1);
    return queryContacts(_statement);
  }

  @Override
  public List<Contacts> getAlphabetizedWordsFriends() {
    // Rows whose isFriend is NULL match neither this query nor getAlphabetizedWordsNonFriends.
    return byText("SELECT * FROM letsfeelcontacts WHERE isFriend = ? ORDER BY name ASC", "1");
  }

  @Override
  public List<Contacts> getAlphabetizedWordsNonFriends() {
    return byText("SELECT * FROM letsfeelcontacts WHERE isFriend = ? ORDER BY name ASC", "0");
  }

  @Override
  public List<Contacts> getUserDetail(final String id) {
    // This matches the server userId, not the local id, so it can return more than one row or
    // none.
    return byText("SELECT * FROM letsfeelcontacts WHERE userId = ?", id);
  }

  @Override
  public List<Contacts> userExist(final String phoneNumber) {
    // A number with no stored contact gives an empty list.
    return byText("SELECT * FROM letsfeelcontacts WHERE phoneNumber = ?", phoneNumber);
  }

  @Override
  public List<String> getname(final String id) {
    final String _sql = "SELECT name FROM letsfeelcontacts WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // If id is null, NULL is bound, and "userId = NULL" matches no row in SQL.
    bindText(_statement, 1, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Index 0 is safe because only the name column is selected.
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<Contacts> byText(String _sql, String value) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null value binds NULL, and the comparison then matches no row, so the result is empty.
    bindText(_statement, 1, value);
    return queryContacts(_statement);
  }

  // Runs the query and releases it; an empty result is an empty list, not null.
  private List<Contacts> queryContacts(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      // The columns are looked up by name because the queries use SELECT *. A column missing from
      // the result throws IllegalArgumentException here, before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
      final int _cursorIndexOfFeelUser = _cursor.getColumnIndexOrThrow("feeluser");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserImage = _cursor.getColumnIndexOrThrow("userImage");
      final int _cursorIndexOfIsFriend = _cursor.getColumnIndexOrThrow("isFriend");
      final int _cursorIndexOfDeviceToken = _cursor.getColumnIndexOrThrow("deviceToken");
      final List<Contacts> _result = new ArrayList<Contacts>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contacts _item = new Contacts(_cursor.getString(_cursorIndexOfUserId),
            _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfPhoneNumber),
            _cursor.getInt(_cursorIndexOfFeelUser), _cursor.getString(_cursorIndexOfUserImage),
            _cursor.getString(_cursorIndexOfIsFriend), _cursor.getString(_cursorIndexOfDeviceToken));
        // The constructor leaves id at 0, so the stored id is set afterwards for later update or
        // delete calls.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
