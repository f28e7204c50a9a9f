// Stand-in for the speed-test library's report.
package c.a.b;

import fr.bmartel.speedtest.SpeedTestReport;

import java.math.BigDecimal;

public class c_2 {

    private final SpeedTestReport report;

    public c_2(SpeedTestReport report) {
        this.report = report;
    }

    /** Transfer rate in bit/s. */
    public BigDecimal a() {
        return report.getTransferRateBit();
    }
}
