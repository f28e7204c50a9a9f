// Stand-in for the speed-test library, handing on to fr.bmartel:jspeedtest.
package c.a.b;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

public class d_2 {

    private final SpeedTestSocket socket = new SpeedTestSocket();

    public void a(c.a.b.a.a_2 listener) {
        socket.addSpeedTestListener(new ISpeedTestListener() {
            @Override
            public void onCompletion(SpeedTestReport report) {
                listener.a(new c_2(report));
            }

            @Override
            public void onProgress(float percent, SpeedTestReport report) {
                listener.a(percent, new c_2(report));
            }

            @Override
            public void onError(SpeedTestError error, String message) {
                listener.a(new c.a.b.b.c_2(error), message);
            }
        });
    }

    /** Starts downloading the URL. */
    public void a(String url) {
        socket.startDownload(url);
    }
}
