package com.bravavex.tasks;

/**
 * A unit of work run by the TaskRunner.
 * 
 */

public abstract class Task {

    /**
     * Does the work.
     * 
     * @return the result of the work, or null
     * @throws Exception if the work fails
     */
    public abstract Object execute() throws Exception;
}
