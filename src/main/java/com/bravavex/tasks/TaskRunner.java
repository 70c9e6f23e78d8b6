package com.bravavex.tasks;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

/**
 * Runs tasks. Called on the event dispatch thread, it runs the task in a
 * thread of its own and keeps the user interface painting (and answering)
 * until the task is done.
 * 
 */

public final class TaskRunner {

    private TaskRunner() {
    }

    /**
     * Runs the task and hands back its result or its failure.
     */
    public static Object run(final Task task) throws Exception {
        if (!EventQueue.isDispatchThread()) {
            return task.execute();
        }
        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        final Object[] result = new Object[1];
        final Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    result[0] = task.execute();
                } catch (Throwable t) {
                    failure[0] = t;
                } finally {
                    // handled once the loop below runs
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            loop.exit();
                        }
                    });
                }
            }
        });
        worker.start();
        loop.enter();
        if (failure[0] instanceof Exception) {
            throw (Exception) failure[0];
        }
        if (failure[0] != null) {
            throw new Exception(failure[0]);
        }
        return result[0];
    }
}
