/*
 * Supplier whose kind selects the result. Kind 0 gives Unit and kind 2 gives the FirebaseAuth
 * instance. Kind 1, and any other value, builds a new CircleAdapter on every call.
 */
package app.tracking;

import com.google.firebase.auth.FirebaseAuth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ServiceFactory implements Function0 {

        public final int kind;

        public ServiceFactory(int kind) {
            this.kind = kind;
        }

        @Override
        public final Object invoke() {
            switch (this.kind) {
                case 0:
                    return Unit.INSTANCE;
                case 1:
                    return new CircleAdapter();
                case 2:
                    return FirebaseAuth.getInstance();
                default:
                    return new CircleAdapter();
            }
        }
    }
