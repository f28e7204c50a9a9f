// Stand-in for the HTTP request library's request error.
package com.android.a;

public class u extends Exception {
    public u(Throwable cause) {
        super(cause);
    }
}
