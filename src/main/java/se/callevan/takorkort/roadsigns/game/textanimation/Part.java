/*
 * One timed segment of a counter animation. TextCounter asks it for the frame rate and alpha at a
 * fraction of the segment, and both are linear blends between the segment's start and end values.
 * Without an AlphaBuilder the alpha stays at 1.
 */
package se.callevan.takorkort.roadsigns.game.textanimation;

/**
 * One part of a counter animation: its duration, the frame rate at its start and end, and an
 * optional alpha change.
 */
public class Part {

    private final long duration;
    private final int fromFps;
    private final int toFps;
    private final AlphaBuilder alpha;

    public Part(long duration, int fromFps, int toFps) {
        this(duration, fromFps, toFps, null);
    }

    /**
     * One fixed frame rate for the whole part.
     */
    public Part(long duration, int fps, AlphaBuilder alpha) {
        this(duration, fps, fps, alpha);
    }

    public Part(long duration, int fromFps, int toFps, AlphaBuilder alpha) {
        this.duration = duration;
        this.fromFps = fromFps;
        this.toFps = toFps;
        this.alpha = alpha;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Frame rate at a fraction (0..1) of this part.
     */
    public float getFps(float fraction) {
        // For example, fromFps 10 and toFps 30 give 20 at fraction 0.5.
        return fromFps + (toFps - fromFps) * fraction;
    }

    /**
     * Alpha at a fraction (0..1) of this part; fully opaque without an alpha change.
     */
    public float getAlpha(float fraction) {
        if (alpha == null) return 1f;
        return alpha.getFromAlpha() + (alpha.getToAlpha() - alpha.getFromAlpha()) * fraction;
    }
}
