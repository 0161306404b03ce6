/*
 * Base class for tasks whose thread carries a name built by NetUtil.format while execute runs; run
 * restores the previous name afterwards, even when execute throws.
 */
package app.net;

public abstract class NamedThreadTask implements Runnable {

    public final String threadName;

    public abstract void execute();

    public NamedThreadTask(String pattern, Object... args) {
        this.threadName = NetUtil.format(pattern, args);
    }

    @Override // java.lang.Runnable
    public final void run() {
        String name = Thread.currentThread().getName();
        Thread.currentThread().setName(this.threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(name);
        }
    }
}
