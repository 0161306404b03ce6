package compat;

/**
 * Lock object taken before the storage permission check.
 */
public class ContextLock {
    public static final Object lock = new Object();
}
