/*
 * Marker type that extends Tagged and declares no members of its own.
 */
package app.host;

import model.Tagged;

public interface ListenerSet extends Tagged
{

}
