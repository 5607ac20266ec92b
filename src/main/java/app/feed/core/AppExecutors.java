/*
 * Holds one single-thread executor, so database work submitted to diskIO runs one task after
 * another in submission order.
 */
package app.feed.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background executors; diskIO runs database work one task at a time.
 */
public class AppExecutors {
    public final ExecutorService diskIO = Executors.newSingleThreadExecutor();
}
