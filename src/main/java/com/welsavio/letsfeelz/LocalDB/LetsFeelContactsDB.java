/*
 * Keeps one process-wide Room database over the contacts and location tables, built on the first
 * getInstance call and returned afterwards, with DAO accessors left abstract for Room to
 * implement.
 */
package com.welsavio.letsfeelz.LocalDB;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class LetsFeelContactsDB extends RoomDatabase {

    private static final String DB_NAME = "LetsFeelContactsDB.db";
    private static volatile LetsFeelContactsDB instance;

    private static final Object LOCK = new Object();

    public synchronized static LetsFeelContactsDB getInstance(Context context) {

        if (instance == null) {
            synchronized (LOCK) {
                instance = create(context);
            }
        }
        return instance;
    }

    private static LetsFeelContactsDB create(Context context) {
        // fallbackToDestructiveMigration makes Room drop and recreate the tables, losing stored
        // rows, when no migration reaches the new schema version.
        return Room.databaseBuilder(context, LetsFeelContactsDB.class, DB_NAME).fallbackToDestructiveMigration().build();
    }

    public abstract ContactsDAO contactsDAO();

    public abstract LocationDAO locationDAO();

}
