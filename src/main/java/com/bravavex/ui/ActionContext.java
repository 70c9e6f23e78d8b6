package com.bravavex.ui;

/**
 * The context an action hands to each of its items: the job the items fill
 * in and carry out. Its toString() is the summary of the job.
 * 
 */

public interface ActionContext {
}
