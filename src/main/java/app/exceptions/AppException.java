/*
 * An exception that carries only a detail message, which goes to k's constructor.
 */
package app.exceptions;

import s5.k;

public final class AppException extends k {
    public AppException(String detailMessage) {
        super(detailMessage);
    }
}
