/*
 * Schedules every frame of a number animation up front on a main-looper Handler. start walks the
 * parts, posts one delayed show call per frame, and posts the end value last. The value moves
 * linearly over the total duration of all parts, while each part sets how close together the
 * frames are and how the alpha changes. The inner Builder writes straight into the enclosing
 * instance, so every setter must run before start.
 */
package se.callevan.takorkort.roadsigns.game.textanimation;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * Counts a number shown in a TextView from one value to another, frame by frame, with the frame
 * rate and alpha that the parts of an {@link AnimationBuilder} give. The last frame shows the end
 * value at full alpha.
 */
public class TextCounter {

    public static final int FLOAT = 1;
    public static final int DOUBLE = 2;
    public static final int INT = 3;

    private TextView textView;
    private int type = INT;
    private AnimationBuilder animation;
    private double from;
    private double to;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TextCounter() {
    }

    public static Builder newBuilder() {
        return new TextCounter().new Builder();
    }

    public void start() {
        // Without an animation, or with no parts, the end value is shown at once.
        List<Part> parts = animation == null ? null : animation.getFpsList();
        if (parts == null || parts.isEmpty()) {
            show(to, 1f);
            return;
        }
        long total = 0;
        for (Part part : parts) total += part.getDuration();
        long time = 0;
        long partStart = 0;
        for (Part part : parts) {
            long duration = part.getDuration();
            // time carries over between parts, so a frame that overshoots one part's end moves the
            // next part's first frame by the same overshoot.
            while (time < partStart + duration) {
                float fraction = duration == 0 ? 1f : (time - partStart) / (float) duration;
                // For example, counting from 0 to 100 over a total of 1000 ms, the frame at 250 ms
                // shows 25.
                final double value = from + (to - from) * (time / (double) total);
                final float alpha = part.getAlpha(fraction);
                handler.postDelayed(() -> show(value, alpha), time);
                // fps is clamped to at least 1 so that time always advances; spacing is 1000/fps
                // ms with a minimum of 1, so 25 fps gives 40 ms and a 200 ms part gets frames at
                // 0, 40, 80, 120 and 160.
                float fps = Math.max(1f, part.getFps(fraction));
                time += Math.max(1L, (long) (1000f / fps));
            }
            partStart += duration;
        }
        // It is posted at the total time, after every frame, so rounding in the frame values never
        // stays on screen.
        handler.postDelayed(() -> show(to, 1f), total);
    }

    private void show(double value, float alpha) {
        if (textView == null) return;
        textView.setAlpha(alpha);
        if (type == INT) {
            // INT rounds to the nearest whole number; FLOAT and DOUBLE both show one decimal in
            // the default locale.
            textView.setText(String.valueOf((int) Math.round(value)));
        } else {
            textView.setText(String.format(Locale.getDefault(), "%.1f", value));
        }
    }

    public class Builder {

        public Builder setTextView(TextView view) {
            textView = view;
            return this;
        }

        public Builder setType(int valueType) {
            type = valueType;
            return this;
        }

        public Builder setCustomAnimation(AnimationBuilder builder) {
            animation = builder;
            return this;
        }

        public Builder from(double value) {
            from = value;
            return this;
        }

        public Builder to(double value) {
            to = value;
            return this;
        }

        public TextCounter build() {
            // Returns the same instance that the builder wrote into.
            return TextCounter.this;
        }
    }
}
