/*
 * Status codes attached to MLException; BAD_REQUEST is the only constant.
 */
package com.norvatia.ml.wrapper.exception;

public enum StatusCode {
    BAD_REQUEST
}
