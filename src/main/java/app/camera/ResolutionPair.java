/*
 * Mutable holder for two MemberType size values, primary and secondary, with no checks.
 */
package app.camera;

import app.dispatch2.MemberType;

public final class ResolutionPair {
    public MemberType primarySize;
    public MemberType secondarySize;
}
