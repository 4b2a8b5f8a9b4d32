/*
 * Lazily creates one shared ThreadManager with two executors: a single-thread executor that runs
 * its tasks one at a time in submission order, and a pool of three threads for work that may run
 * in parallel.
 */
package com.ixletra.lib.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: one thread for decoding preview frames, a small pool for network requests.
 */
public class ThreadManager {
    private static ThreadManager mInstance =null;
    private final ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService mFixedThreadPool = Executors.newFixedThreadPool(3);

    /**
     * Synchronized so that two first callers cannot each build an instance with its own threads.
     */
    public static synchronized ThreadManager getInstance(){
        if(mInstance ==null){
            mInstance =new ThreadManager();
        }
        return mInstance;
    }

    public ExecutorService getSingleThreadExecutor(){
        return mSingleThreadExecutor;
    }

    public ExecutorService getFixedThreadPool(){
        return mFixedThreadPool;
    }
}
