package fr.gallalin.meytopia.util;

import fr.gallalin.meytopia.MeytopiaUtilities;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Safe queue of tasks to run later, so that we don't modify a collection while iterating it,
 * or touch the world from an async task.
 */
public final class Tasks
{
    private Tasks() {}

    private static final ConcurrentLinkedQueue<Runnable> QUEUE = new ConcurrentLinkedQueue<>();

    /** Enqueues a task for the next call to {@link #run()}. */
    public static void later(Runnable task)
    {
        QUEUE.add(task);
    }

    /** Runs the pending tasks, at most 1000 per call. */
    public static void run()
    {
        Runnable task;
        int guard = 0;
        // The guard is checked before poll, so at most 1000 tasks are taken per call; the rest
        // wait for a later call.
        while(guard++ < 1000 && (task = QUEUE.poll()) != null)
        {
            try
            {
                task.run();
            }
            catch(Throwable t)
            {
                // A failing task is logged and skipped so the rest of the queue still runs.
                MeytopiaUtilities.LOG.error("[Meytopia] Erreur tache", t);
            }
        }
    }
}
