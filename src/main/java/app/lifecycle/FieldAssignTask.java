/*
 * Defers an assignment: running it stores the held value in the target tracker's currentToken
 * field, overwriting whatever was there.
 */
package app.lifecycle;

public final class FieldAssignTask implements Runnable {

    public final RecreateHelper.CallbackTracker target;
    public final Object value;

    public FieldAssignTask(RecreateHelper.CallbackTracker target, Object value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        target.currentToken = value;
    }
}
