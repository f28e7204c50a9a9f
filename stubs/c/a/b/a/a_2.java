// Stand-in for the speed-test library's listener.
package c.a.b.a;

import c.a.b.c_2;

public interface a_2 {
    /** Done. */
    void a(c_2 report);

    /** Failed. */
    void a(c.a.b.b.c_2 error, String message);

    /** Progress. */
    void a(float percent, c_2 report);
}
