/*
 * A fluent holder of a start and end alpha for one animation part. Both default to 1, so an
 * untouched builder keeps the text opaque, and Part blends linearly between the two.
 */
package se.callevan.takorkort.roadsigns.game.textanimation;

/**
 * Alpha of the counted text over one part of the animation, from start to end of the part.
 */
public class AlphaBuilder {

    private float fromAlpha = 1f;
    private float toAlpha = 1f;

    public static AlphaBuilder newInstance() {
        return new AlphaBuilder();
    }

    public AlphaBuilder fromAlpha(float alpha) {
        fromAlpha = alpha;
        return this;
    }

    public AlphaBuilder toAlpha(float alpha) {
        toAlpha = alpha;
        return this;
    }

    public float getFromAlpha() {
        return fromAlpha;
    }

    public float getToAlpha() {
        return toAlpha;
    }
}
