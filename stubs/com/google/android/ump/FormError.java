// Stand-in for the User Messaging Platform SDK (com.google.android.ump), not the real SDK:
// a consent error. The stand-in never fails, so none is ever created.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
