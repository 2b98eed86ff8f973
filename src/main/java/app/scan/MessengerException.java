/*
 * Checked exception used to fail pending IPC requests, wrapping a message, a cause or both.
 */
package app.scan;

public final class MessengerException extends Exception {
    public MessengerException(Throwable th) {
        super(th);
    }



    public MessengerException(String str) {
        super(str);
    }

    public   MessengerException(String str, Throwable th) {
        super(str, th);
    }
}
