// Stand-in for the YouTube stream extractor's stream: a format and its URL.
package a.a.a;

public class d_2 {

    private final a_2 format;
    private final String url;

    public d_2(a_2 format, String url) {
        this.format = format;
        this.url = url;
    }

    /** URL. */
    public String a() {
        return url;
    }

    /** Format. */
    public a_2 b() {
        return format;
    }
}
