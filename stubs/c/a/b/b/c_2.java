// Stand-in for the speed-test library's error.
package c.a.b.b;

import fr.bmartel.speedtest.model.SpeedTestError;

public class c_2 {

    private final SpeedTestError error;

    public c_2(SpeedTestError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return error.name();
    }
}
