/*
 * Resumable frame that, when resumed, saves the result, sets label's sign bit and calls emit on
 * the stored collector with null and itself.
 */
package app.tracking;

public final class UserEmitContinuation extends D8.c_2 {


    public Object result;

    public int label;
    public final D0.u_2 collector;
    
    public UserEmitContinuation(final D0.u_2 collector, final B8.d_2 completion) {
        super(completion);
        this.collector = collector;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
