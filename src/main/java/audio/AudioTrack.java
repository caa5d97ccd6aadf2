/*
 * Plain data holder with public fields and no behaviour.
 */
package audio;

/**
 * One track of the audio player: a local file path or a web address to stream, and a title.
 */
public class AudioTrack {

    public String url;
    public String path;
    public String title;
}
