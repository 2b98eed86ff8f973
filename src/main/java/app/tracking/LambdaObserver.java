/*
 * LiveData Observer that forwards every value to a Kotlin Function1. The kind field selects a
 * switch branch in each method, but all branches do the same thing, so kinds do not change
 * behaviour. Equality and hashing depend only on the wrapped callback.
 */
package app.tracking;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class LambdaObserver implements Observer {
    public final int kind;
    public final Function1 callback;

    public LambdaObserver(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    /**
     * Returns the callback for any kind; equals uses it to read the other observer's function.
     */
    public final Function1 getCallback() {
        switch (kind) {
            
            case 0:
                return this.callback;
                
            case 1:
                return this.callback;
                
            case 2:
                return this.callback;
                
            default:
                return this.callback;
        }
    }

    @Override
    public final void onChanged(final Object value) {
        
        switch (kind) {
            
            case 0:
                this.callback.invoke(value);
                return;
                
            case 1:
                this.callback.invoke(value);
                return;
                
            case 2:
                this.callback.invoke(value);
                return;
                
            default:
                this.callback.invoke(value);
                return;
        }
    }

    @Override
    public final boolean equals(final Object other) {
        
        switch (kind) {
            
            case 0:
                // The LambdaObserver check already implies the Observer check. Example: new
                // LambdaObserver(0, f).equals(new LambdaObserver(3, f)) is true. Comparing with
                // null or with another Observer type gives false.
                return other instanceof Observer && other instanceof LambdaObserver
                        ? this.callback.equals(((LambdaObserver) other).getCallback())
                        : false;
            case 1:
                return other instanceof Observer && other instanceof LambdaObserver
                        ? this.callback.equals(((LambdaObserver) other).getCallback())
                        : false;
                
            case 2:
                return other instanceof Observer && other instanceof LambdaObserver
                        ? this.callback.equals(((LambdaObserver) other).getCallback())
                        : false;
                
            default:
                return other instanceof Observer && other instanceof LambdaObserver
                        ? this.callback.equals(((LambdaObserver) other).getCallback())
                        : false;
        }
    }

    @Override
    public final int hashCode() {
        
        switch (kind) {
            
            case 0:
                // Hashing only the callback keeps this consistent with equals: observers that are
                // equal get equal hash codes.
                return this.callback.hashCode();
            case 1:
                return this.callback.hashCode();
            case 2:
                return this.callback.hashCode();
            default:
                return this.callback.hashCode();
        }
    }
}
