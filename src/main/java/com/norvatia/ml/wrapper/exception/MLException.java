/*
 * A checked exception that carries a StatusCode alongside its message and cause, so callers can
 * read the code back.
 */
package com.norvatia.ml.wrapper.exception;

public class MLException extends Exception {
    private final StatusCode statusCode;

    public MLException(StatusCode statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }
}
