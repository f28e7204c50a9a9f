// Stand-in for the YouTube stream extractor's stream format.
package a.a.a;

public class a_2 {

    private final int height;
    private final int audioBitrate;

    /** -1 where the format has no video (height) or no audio (bitrate). */
    public a_2(int height, int audioBitrate) {
        this.height = height;
        this.audioBitrate = audioBitrate;
    }

    /** Video height. */
    public int c() {
        return height;
    }

    /** Audio bitrate. */
    public int a() {
        return audioBitrate;
    }
}
