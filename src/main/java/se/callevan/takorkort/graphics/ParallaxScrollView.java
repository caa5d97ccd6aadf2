/*
 * Applies parallax to the first few children of the ScrollView's ViewGroup child: scrolling moves
 * each down by the offset divided by a divisor that grows per item, so deeper items move less, and
 * can also fade them. Targets are collected once after inflation, and onScrollChanged recomputes
 * every target from the current offset.
 */
package se.callevan.takorkort.graphics;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

import scroll.ParallaxTarget;

import se.callevan.takorkortlite.R;

public class ParallaxScrollView extends ScrollView {

    public float startDivisor = 1.9f;
    /**
     * -1 disables fading; any other value turns it on.
     */
    public float alphaDivisor = -1;
    public float speedFactor = 1.9f;
    public int parallaxCount = 1;

    public ArrayList<ParallaxTarget> parallaxItems = new ArrayList<>();

    /**
     * Without attributes the field initialisers stay in effect.
     */
    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // The defaults match the field initialisers.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ParallaxScrollView);
        startDivisor = attributes.getFloat(R.styleable.ParallaxScrollView_parallaxStartFactor, 1.9f);
        alphaDivisor = attributes.getFloat(R.styleable.ParallaxScrollView_parallaxAlphaFactor, -1);
        speedFactor = attributes.getFloat(R.styleable.ParallaxScrollView_parallaxSpeedFactor, 1.9f);
        parallaxCount = attributes.getInt(R.styleable.ParallaxScrollView_parallaxViewCount, 1);
        attributes.recycle();
    }


    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Without a ViewGroup as first child no targets are collected, so scrolling changes
        // nothing.
        if (this.getChildCount() <= 0 || !(this.getChildAt(0) instanceof ViewGroup)) {
            return;
        }

        ViewGroup child = (ViewGroup) this.getChildAt(0);
        // Caps the count at the children that exist, e.g. parallaxCount 3 with two children yields
        // two targets.
        int items = Math.min(parallaxCount, child.getChildCount());

        for (int i = 0; i < items; i++) {
            ParallaxItem item = new ParallaxItem(child.getChildAt(i));
            parallaxItems.add(item);
        }
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        float divisor = startDivisor;
        float alphaFactor = alphaDivisor;

        // Example with defaults at t = 190: the first target moves 190 / 1.9 = 100 px and the
        // second 190 / 3.61 ≈ 52.6 px. The divisor grows even when a target's view is gone, so
        // later targets keep their depth.
        for (ParallaxTarget item : parallaxItems) {
            View view = item.viewRef.get();
            if (view != null) {
                view.setTranslationY(t / divisor);
            }
            divisor *= speedFactor;

            // Alpha is 100 / (t × factor); with alphaDivisor 2 and t = 100 the first target gets
            // 0.5, then the factor becomes 2 / 2 = 1, giving the second 1.0. At t ≤ 0 alpha is 1.
            if (alphaFactor != -1) {
                float alpha = t <= 0 ? 1 : (100 / (t * alphaFactor));
                View alphaView = item.viewRef.get();
                if (alphaView != null) {
                    alphaView.setAlpha(alpha);
                }
                alphaFactor /= alphaDivisor;
            }

            item.applyChanges();
        }
    }

    public final class ParallaxItem extends ParallaxTarget {

        public ParallaxItem(View target) {
            super(target);
        }

    }

}
