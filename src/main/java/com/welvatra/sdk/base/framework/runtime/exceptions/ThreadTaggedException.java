package com.welvatra.sdk.base.framework.runtime.exceptions;

import com.a.a.a.b.errors.FormatException;

/**
 * The name recorded is that of the thread constructing the exception, e.g. "msg - [main]".
 */
public class ThreadTaggedException extends FormatException {
    private String threadName;

    public ThreadTaggedException(String message, Object... args) {
        super(message, null, args);
        this.threadName = Thread.currentThread().getName();
        // Append the name of the thread that created the exception to its detail text
        this.detail = this.detail + " - [" + this.threadName + "]";
    }
}
