package com.welsavio.letsfeelz.LocalDB;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * App-wide executor for Room work. diskIO runs one task at a time in submission order, so a task
 * sees every write made by the tasks queued before it.
 */
public class AppExecutors {

    private static volatile AppExecutors instance;

    private final Executor diskIO;

    private AppExecutors(Executor diskIO) {
        this.diskIO = diskIO;
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors(Executors.newSingleThreadExecutor());
                }
            }
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
