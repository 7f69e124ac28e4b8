/*
 * Error type for API failures that hands its message and args unchanged to ThreadTaggedException.
 */
package com.welvatra.sdk.base.framework.runtime.exceptions;

public class ApiException extends ThreadTaggedException {

    public ApiException(String message, Object... args) {
        super(message, args);
    }
}
