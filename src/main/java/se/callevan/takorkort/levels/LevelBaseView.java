/*
 * Draws a map of levels as a chain of nodes joined by paths, colours each part by how far the
 * player has come, and opens a level when its node is tapped. The view's state lives in public
 * fields: paths, node positions, bitmaps, paints, and the indexes approvedIndex, nextIndex,
 * examBoundary and upgradeIndex. onDraw draws nothing until matrix is set, and after that it needs
 * the path and node lists it reads. Node positions are relative to the point (centerX, centerY)
 * computed in onMeasure; onDraw applies that point as a translation, and onTouchEvent adds it back
 * when hit testing. animateToNode moves the approved index forward and starts an animation whose
 * listeners receive this view.
 */
package se.callevan.takorkort.levels;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.compat.ColorCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import levels.ui.PathAnimatorEndListener;
import levels.ui.PathAnimatorUpdateListener;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkortlite.R;

public class LevelBaseView extends View {
    public static final Point DOWN = new Point(0, 1);
    public static final Point UP = new Point(0, -1);
    // The map climbs one step with every node; LEFT, CENTER and RIGHT only differ in the side.
    public static final Point LEFT = new Point(-1, 1);
    public static final Point CENTER = new Point(0, 1);
    public static final Point RIGHT = new Point(1, 1);

    public Paint highlightPaint;
    public Paint doneRoutePaint;
    public Paint completedPaint;
    public Paint nodePaint;
    public Paint lockedNodePaint;
    public Paint lockedPathPaint;
    public Paint labelPaint;
    public Paint examTitlePaint;
    public Paint examSubtitlePaint;
    public Paint strokePaint;

    /**
     * onDraw and onTouchEvent use nodePositions indexes to read levels and linkPaths, so those
     * lists need entries for every index that is drawn or pressed.
     */
    public ArrayList<Path> routePaths;
    public ArrayList<Path> linkPaths;
    /**
     * When highlightPath is non-null, one link fewer is drawn unlocked and the next node is not
     * drawn; activePath takes over drawing the newest route. Both are drawn over the rest.
     */
    public Path activePath;
    public Path highlightPath;

    public Bitmap currentLevelBitmap;
    public Bitmap lockedNodeBitmap;
    public Bitmap completedNodeBitmap;
    public Bitmap availableNodeBitmap;
    public Bitmap upgradeBitmap;

    public List<Level> levels;
    public LinkedHashMap<String, Integer> nodeIndexes;
    public ArrayList<Integer> examIndexes;
    public String examLabel;
    public String levelLabel;

    public Matrix matrix;

    /**
     * pressedIndex is -1 when no node is pressed and approvedIndex is -1 when none is approved;
     * animateToNode keeps nextIndex at approvedIndex + 1.
     */
    public int pressedIndex;
    /**
     * extraHeight grows through shiftPoint and is added to the measured height; topOffset only
     * shifts currentPosition.
     */
    public int extraHeight;
    public int topOffset;
    public int currentPosition;
    public int centerX;
    public int centerY;
    public int approvedIndex;
    public int nextIndex;
    /**
     * On release, nodes at or past examBoundary or upgradeIndex open UpgradeActivity instead of
     * the intro.
     */
    public int examBoundary;
    public int upgradeIndex;

    /**
     * When reversed, the origin sits 160 px from the top instead of the bottom, and shiftPoint
     * flips which moves add height.
     */
    public boolean reversed;
    public boolean hasPendingExam;

    public ArrayList<Point> nodePositions;
    /**
     * Exam question counts keyed by node index. An index with no entry reads as 0 through
     * SparseIntArray.get.
     */
    public SparseIntArray questionsLeft;

    public LevelBaseView(Context context) {
        this(context, null);
    }

    public LevelBaseView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LevelBaseView(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Initialize heights.
        int desiredHeight = dpToPx(102) + extraHeight;
        // Tablets double the base height but not extraHeight. At density 2 with extraHeight 300, a
        // phone wants 204 + 300 = 504 px and a tablet 408 + 300 = 708 px.
        if (getResources().getBoolean(R.bool.isTablet)) {
            desiredHeight = dpToPx(102) * 2 + extraHeight;
        }
        int desiredWidth;

        // Measure width.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The width always takes the spec size, whatever its mode.
        desiredWidth = widthSize;

        // Measure height.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An UNSPECIFIED height mode keeps the desired height unchanged.
        if (heightMode == MeasureSpec.EXACTLY) {
            // Must be this size.
            desiredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            desiredHeight = Math.min(desiredHeight, heightSize);
        }

        // currentPosition starts at the bottom edge plus topOffset and is later replaced in
        // onDraw. centerY is 160 px from the top when reversed, otherwise 160 px above the bottom,
        // which gives 344 for a 504 px view.
        currentPosition = desiredHeight + topOffset;
        centerX = desiredWidth / 2;
        centerY = reversed ? 160 : desiredHeight - 160;
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    /**
     * Route-width stroke of 26 dp (52 px at density 2). The color argument is a resource ID
     * resolved through ColorCompat.
     */
    public final Paint createStrokePaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ColorCompat.getColor(getContext(), color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(26));
        return paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // matrix acts as the ready flag, so nothing is drawn until it is set. It is reset on each
        // pass so the translation does not pile up across frames.
        if (matrix == null) {
            return;
        }

        matrix.reset();
        matrix.postTranslate(centerX, centerY);
        canvas.concat(matrix);
        // Routes up to approvedIndex are drawn as done. With an activePath this stops at
        // approvedIndex - 1, because activePath is drawn over that route later. With approvedIndex
        // 2, routes 0 to 2 are done without an activePath, and routes 0 and 1 with one. The size
        // check skips indexes past the route list.
        if (approvedIndex != -1) {
            int colorIndex = activePath != null ? approvedIndex - 1 : approvedIndex;
            for (int i = 0; i <= colorIndex; i++) {
                if (i < routePaths.size()) {
                    canvas.drawPath(routePaths.get(i), doneRoutePaint);
                }
            }
        }

        // The remaining routes use completedPaint, starting from the first index not drawn above.
        // With approvedIndex -1 and no activePath, this covers every route.
        for (int i = activePath != null ? approvedIndex : approvedIndex + 1; i < routePaths.size(); i++) {
            canvas.drawPath(routePaths.get(i), completedPaint);
        }

        // Links up to approvedIndex + 1 use strokePaint (only up to approvedIndex while
        // highlightPath is set), and the rest use lockedPathPaint. With approvedIndex 2: links 0
        // to 3 without a highlight, links 0 to 2 with one.
        for (int i = 0; i < linkPaths.size(); i++) {
            canvas.drawPath(linkPaths.get(i),
                    approvedIndex >= i - (highlightPath == null ? 1 : 0) ? strokePaint : lockedPathPaint
            );
        }

        if (activePath != null) {
            canvas.drawPath(activePath, doneRoutePaint);
        }

        // Each node is approved, next or locked. Exam nodes get text instead of a bitmap, and each
        // bitmap is centred on its position.
        for (int i = 0; i < nodePositions.size(); i++) {
            final Point pos = nodePositions.get(i);
            if (i <= approvedIndex) {
                if (!examIndexes.contains(i)) {
                    canvas.drawBitmap(completedNodeBitmap,
                            pos.x - completedNodeBitmap.getWidth() / 2f,
                            pos.y - completedNodeBitmap.getHeight() / 2f,
                            nodePaint);
                } else {
                    canvas.drawText(examLabel, pos.x, pos.y + dpToPx(4), labelPaint);
                }
            } else if (nextIndex == i) {
                // While highlightPath is set, the next node is left undrawn.
                if (highlightPath == null) {
                    if (!examIndexes.contains(i)) {
                        // The upgrade check wins: the next node shows upgradeBitmap if it is the
                        // upgrade node, currentLevelBitmap if an exam is pending and the node sits
                        // at examBoundary, and availableNodeBitmap otherwise.
                        Bitmap node = (hasPendingExam && (nextIndex == examBoundary)) || nextIndex == upgradeIndex ? nextIndex == upgradeIndex ? upgradeBitmap : currentLevelBitmap : availableNodeBitmap;
                        canvas.drawBitmap(
                                node,
                                pos.x - node.getWidth() / 2f,
                                pos.y - node.getHeight() / 2f,
                                nodePaint
                        );
                    } else {
                        canvas.drawText(levels.get(i).getTitle(), pos.x, pos.y + dpToPx(-3), labelPaint);
                        canvas.drawText(levelLabel + " " +
                                questionsLeft.get(i), pos.x, pos.y + dpToPx(13), labelPaint
                        );
                    }
                }
                // currentPosition follows the next node on every draw: its y relative to the
                // origin plus the view's height.
                currentPosition = pos.y + getHeight();
            } else if (!examIndexes.contains(i)) {
                canvas.drawBitmap(
                        lockedNodeBitmap,
                        pos.x - lockedNodeBitmap.getWidth() / 2f,
                        pos.y - lockedNodeBitmap.getHeight() / 2f,
                        lockedNodePaint
                );
            } else {
                canvas.drawText(levels.get(i).getTitle(), pos.x, pos.y + dpToPx(-3),
                        examTitlePaint
                );
                canvas.drawText(levelLabel + " " + questionsLeft.get(i),
                        pos.x, pos.y + dpToPx(13), examSubtitlePaint
                );
            }
        }

        // Drawn after the nodes, with the pressed link last of all.
        if (highlightPath != null) {
            canvas.drawPath(highlightPath, strokePaint);
        }

        // pressedIndex is a node index from onTouchEvent, used here to pick a link path.
        if (pressedIndex != -1) {
            canvas.drawPath(linkPaths.get(pressedIndex), highlightPaint);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        // With no positions there is nothing to hit, so returning false leaves the gesture to
        // others.
        if (nodePositions == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Hit test in view coordinates: each position is shifted by the centre, and the
                // first node within 87 px of the touch is selected. Returning true claims the
                // gesture so the up event reaches this view.
                for (int i = 0; i < nodePositions.size(); i++) {
                    Point position = nodePositions.get(i);
                    if (Math.hypot(
                            event.getX() - (position.x + centerX),
                            event.getY() - (position.y + centerY)) < 87.0) {
                        pressedIndex = i;
                        invalidate();
                        return true;
                    }
                }
                // A down outside every node falls through to return false, and Android then
                // delivers the rest of that gesture elsewhere.
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressedIndex != -1) {
                    setPressed(false);
                    pressedIndex = -1;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only approved nodes and the one right after them respond. With approvedIndex 3,
                // nodes 0 to 4 act, while releasing node 5 only clears the press.
                if (pressedIndex != -1 && pressedIndex <= approvedIndex + 1) {
                    // A node before both examBoundary and upgradeIndex opens its level's intro.
                    // Any other node opens UpgradeActivity and then falls through to clear the
                    // press.
                    if (pressedIndex < examBoundary && pressedIndex < upgradeIndex) {
                        Level levelObject = levels.get(pressedIndex);
                        // The press is reset here because this branch returns before the clearing
                        // below.
                        pressedIndex = -1;
                        Intent intent = new Intent(getContext(), IntroActivity.class);
                        Bundle extras = new Bundle();
                        extras.putParcelable("level", levelObject);
                        intent.putExtras(extras);
                        getContext().startActivity(intent);
                        return true;
                    } else {
                        getContext().startActivity(new Intent(getContext(), UpgradeActivity.class));
                    }
                }
                if (pressedIndex != -1) {
                    setPressed(false);
                    pressedIndex = -1;
                    invalidate();
                }
                break;
        }
        return false;
    }

    public int getProgressPercentage() {
        if (levels != null && levels.size() != 0) {
            if (approvedIndex < 0) {
                return 0;
            }
            // With 10 levels and approvedIndex 4: 5 / 10 * 100 = 50. approvedIndex 0 gives 10,
            // none approved (-1) returns 0; no levels returns -1.
            int percent = (int) ((float) (this.approvedIndex + 1) / levels.size() * 100.0f);
            return percent;
        }
        return -1;
    }

    public int getApprovedNodeIndex() {
        return approvedIndex;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Map<String, Integer> getNodeIndexes() {
        return nodeIndexes;
    }

    public int getNumberOfExamIndexes() {
        return examIndexes.size();
    }

    /**
     * Writes to the exam node chosen by getNearestExamIndex. It does nothing while questionsLeft
     * is null, and it does not invalidate, so the count appears at the next draw.
     */
    public void setNearestLevelExamQuestionsLeft(int amount) {
        if (questionsLeft == null) {
            return;
        }

        questionsLeft.put(getNearestExamIndex(), amount);
    }

    /**
     * Returns the first exam index, in list order, that lies above approvedIndex; the last entry
     * when all are passed; or 0 when there are no exams. With exam indexes [4, 9], approvedIndex 2
     * gives 4, 5 gives 9 and 10 gives 9.
     */
    private int getNearestExamIndex() {
        if (examIndexes == null || examIndexes.size() == 0) {
            return 0;
        }

        for (int i : examIndexes) {
            if (approvedIndex >= i) {
                continue;
            }

            return i;
        }
        return examIndexes.get(examIndexes.size() - 1);
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, 4 dp is 10.5 + 0.5, giving 11 px.
     */
    public final int dpToPx(int dp) {
        return (int) ((getResources().getDisplayMetrics().density) * dp + 0.5f);
    }

    public final Point shiftPoint(Point base, int amount, Point direction) {
        // Moves base against direction: DOWN by 50 from (0,0) gives (0,-50), UP gives (0,50). A
        // move away from centerY's side adds to extraHeight, which only takes effect at the next
        // measure.
        if ((reversed && direction.y < 0) || (!reversed && direction.y > 0)) {
            extraHeight += amount;
        }
        // LEFT by 50 from (0, 0) gives (50, -50).
        return new Point(base.x - direction.x * amount, base.y - direction.y * amount);
    }

    /**
     * Builds a closed rounded rectangle from relative moves, starting on the right edge just below
     * the top-right corner. Each radius is clamped between 0 and half the width or height. With
     * (0, 0, 100, 40) and radii 30, cornerY becomes 20, and the straight sides are 40 wide and 0
     * tall.
     */
    public static Path createRoundedRectPath(float left, float top, float right, float bottom,
                                             float cornerX, float cornerY) {
        Path path = new Path();
        cornerX = cornerX < 0 ? 0 : cornerX;
        cornerY = cornerY < 0 ? 0 : cornerY;

        final float halfWidth = (right - left) / 2;
        final float halfHeight = (bottom - top) / 2;
        cornerX = cornerX > halfWidth ? halfWidth : cornerX;
        cornerY = cornerY > halfHeight ? halfHeight : cornerY;

        final float width = right - left - 2 * cornerX;
        final float height = bottom - top - 2 * cornerY;
        path.moveTo(right, top + cornerY);
        path.rQuadTo(0f, -cornerY, -cornerX, -cornerY);
        path.rLineTo(-width, 0f);
        path.rQuadTo(-cornerX, 0f, -cornerX, cornerY);
        path.rLineTo(0f, height);
        path.rQuadTo(0f, cornerY, cornerX, cornerY);
        path.rLineTo(width, 0f);
        path.rQuadTo(cornerX, 0f, cornerX, -cornerY);
        path.rLineTo(0f, -height);
        path.close();

        return path;
    }

    /**
     * approvedIndex and nextIndex are updated even when animateToNode is false, so the next draw
     * shows the new state. The animation runs only for an index other than -1 that has a following
     * node.
     */
    public final void animateToNode(int index, boolean animateToNode) {
        approvedIndex = index;
        nextIndex = index + 1;

        if (!animateToNode) {
            return;
        }

        if (index != -1) {
            final Point initialPos = nodePositions.get(index);
            if (nextIndex < nodePositions.size()) {
                final Point nextPos = nodePositions.get(nextIndex);
                final PropertyValuesHolder x;
                // A straight move (same x or same y) interpolates x. A diagonal move holds x
                // fixed, at the next node's x when leaving an exam node and at the current node's
                // x otherwise, so only y changes.
                if (initialPos.x == nextPos.x || initialPos.y == nextPos.y) {
                    x = PropertyValuesHolder.ofInt("x", initialPos.x, nextPos.x);
                } else {
                    int heldX = examIndexes.contains(index) ? nextPos.x : initialPos.x;
                    x = PropertyValuesHolder.ofInt("x", heldX, heldX);
                }
                PropertyValuesHolder y = PropertyValuesHolder.ofInt("y", initialPos.y, nextPos.y);
                // Over 800 ms, x, y and a radius from 2 to 27 animate together. The update
                // listener gets both end points and whether the target node is an exam.
                PropertyValuesHolder radius = PropertyValuesHolder.ofInt("radius", 2, 27);
                ValueAnimator valueAnimator = new ValueAnimator();
                valueAnimator.setValues(x, y, radius);
                valueAnimator.setDuration(800);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                final boolean isExam = examIndexes.contains(nextIndex);
                valueAnimator.addUpdateListener(new PathAnimatorUpdateListener(this, initialPos, isExam, nextPos));
                valueAnimator.addListener(new PathAnimatorEndListener(this));
                valueAnimator.start();
            }
        }
    }
}
