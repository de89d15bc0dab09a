/*
 * Holds one row's fixed data plus a mutable playing flag, the only field that changes after
 * construction. The list screens flip that flag so that a freshly built row view shows either the
 * pause or the play icon.
 */
package studio.solrelio;

/**
 * One bundled sound in a list screen: its file name (display name + ".mp3"), raw resource id,
 * mm:ss length and background name, and whether its preview is playing.
 */
public class MyRing {
    private final String name;
    private final int id;
    private final String time;
    private final String bg;
    /**
     * Starts false, so every row first shows the play icon until its preview is started.
     */
    private boolean playing;

    public MyRing(String name, int id, String time, String bg) {
        this.name = name;
        this.id = id;
        this.time = time;
        this.bg = bg;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
