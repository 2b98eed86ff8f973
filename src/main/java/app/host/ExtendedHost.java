/*
 * Joins Invocable and ServiceHost in one type, adding no members.
 */
package app.host;

import model.Invocable;

public interface ExtendedHost
        extends Invocable, ServiceHost {
}
