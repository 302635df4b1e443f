package app.channel.list;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import app.common.ErrorReporter;

/**
 * Base of a store that runs periodic tasks on one background thread. A task of the same class as
 * one already scheduled replaces it, so scheduling again after a reload does not double it.
 */
public abstract class ScheduledStore {
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "store-timer");
        thread.setDaemon(true);
        return thread;
    });
    private final ArrayList<Object[]> scheduled = new ArrayList<>();

    public void start() {
    }

    public void reload() {
    }

    public final synchronized void schedule(Runnable task, long delayMs, long periodMs) {
        for (Object[] entry : new ArrayList<>(scheduled)) {
            if (entry[0] == task || entry[0].getClass() == task.getClass()) {
                ((ScheduledFuture<?>) entry[1]).cancel(false);
                scheduled.remove(entry);
            }
        }
        ScheduledFuture<?> future = timer.scheduleAtFixedRate(() -> {
            try {
                task.run();
            } catch (Exception e) {
                ErrorReporter.INSTANCE.report(e, task);
            }
        }, delayMs, periodMs, TimeUnit.MILLISECONDS);
        scheduled.add(new Object[]{task, future});
    }
}
