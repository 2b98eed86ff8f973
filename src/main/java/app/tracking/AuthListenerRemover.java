/*
 * Function object that undoes a registration when invoked, with kind choosing the target. Kinds 0
 * and 1 remove a listener from the auth of an AccountService owner; any other kind stops location
 * updates for a LocationCallback on a LocationTracker owner. Nothing checks owner and listener
 * against kind, so a mismatch ends in a ClassCastException at invoke time. Each branch returns
 * Unit.
 */
package app.tracking;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuth.AuthStateListener;

import app.location.LocationTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AuthListenerRemover implements Function0<Unit> {

        public final int kind;
        public final Object owner;
        public final Object listener;

        public AuthListenerRemover(int kind, Object owner, Object listener) {
            this.kind = kind;
            this.owner = owner;
            this.listener = listener;
        }

        @Override
        public final Unit invoke() {
            switch (this.kind) {
                case 0: {
                    FirebaseAuth auth = ((AccountService) this.owner).auth;
                    AuthStateListener listener = (AuthStateListener) this.listener;
                    auth.removeAuthStateListener(listener);
                    return Unit.INSTANCE;
                }
                case 1: {
                    FirebaseAuth auth2 = ((AccountService) this.owner).auth;
                    // Kind 1 stores an AuthListener, which is passed directly where an
                    // AuthStateListener is expected.
                    AuthListener listener2 = (AuthListener) this.listener;
                    auth2.removeAuthStateListener(listener2);
                    return Unit.INSTANCE;
                }
                default:
                    ((FusedLocationProviderClient) ((LocationTracker) this.owner).locationClient).removeLocationUpdates((LocationCallback) this.listener);
                    return Unit.INSTANCE;
            }
        }
    }
