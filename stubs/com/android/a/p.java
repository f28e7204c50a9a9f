// Stand-in for the HTTP request library's response and its listeners.
package com.android.a;

public class p {

    /** Response listener. */
    public interface b_2 {
        void onResponse(Object response);
    }

    /** Error listener. */
    public interface a_2 {
        void onErrorResponse(u error);
    }
}
