/*
 * Resumable frame for UserSession.update, whose session and state fields start at their defaults.
 * On resume it stores the result, sets label's sign bit and calls update with null and itself.
 */
package app.tracking;

public final class SuspendContinuation extends D8.c_2 {

    public UserSession session;
    public C5.c_2 state;
    public final UserSession owner;
    public Object result;
    public int label;

    public SuspendContinuation(final UserSession owner, final D8.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.update(null, this);
    }
}
