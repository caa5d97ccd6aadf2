/*
 * Shows the level map and a progress bar for the approved level. onViewCreated reads the level
 * list from the fragment arguments, sets up LevelBaseView's paints and bitmaps, and builds one
 * node position, outline shape and route segment per level, along with a map from "chapter_level"
 * keys to node indexes. onResume looks up the stored approved level in that map, animates the view
 * to its node and sets the progress bar's value and colour. onResume relies on the fields and the
 * map that onViewCreated fills.
 */
package levels.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.auth.callbacks.ActionClickListener;
import app.compat.ColorCompat;
import utils.ViewUtils;
import tasks.DelayedAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.levels.LevelBaseView;
import se.callevan.takorkort.utils.BoldTextView;
import se.callevan.takorkortlite.R;

@SuppressWarnings("ConstantConditions")
public class LevelsFragment extends Fragment {
    /**
     * levelCount is set in onViewCreated and is the denominator of the progress percentage in
     * onResume.
     */
    public static final int INITIAL_INDEX = 0; public int levelCount;
    public LevelBaseView levelView; public ProgressBar progressBar; public ScrollView scrollView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_levels, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs the DelayedAction later through the scroll view's message queue rather than during
        // onResume.
        scrollView.post(new DelayedAction(this, 9));
        SharedPreferencesHelper helper = new SharedPreferencesHelper(getActivity());
        int[] approvedNodeInfo = helper.getApprovedNode();
        int approvedNodeIndex = -1;
        // A second element of -1 leaves approvedNodeIndex at -1; otherwise elements 0 and 1 form
        // the same "chapter_level" key that onViewCreated stores.
        if (approvedNodeInfo[1] != -1 && levelView.getNodeIndexes() != null) {
            Integer index = levelView.getNodeIndexes().get(approvedNodeInfo[0] + "_" + approvedNodeInfo[1]);

            // A key not found in the map falls back to the first node.
            if (index == null) index = 0;
            approvedNodeIndex = index;
        }
        // The optional third element, when it equals 1, is passed to animateToNode as the exam
        // flag.
        boolean examIncomplete = approvedNodeInfo.length == 3 && approvedNodeInfo[2] == 1;
        levelView.setNearestLevelExamQuestionsLeft(helper.getWrongAnsweredQuestions(approvedNodeInfo[0]).size());
        levelView.animateToNode(approvedNodeIndex, examIncomplete);

        int progress = ViewUtils.percentage(levelView.getApprovedNodeIndex() + 1, levelCount);

        // Zero is raised to 2 and then to 3, so the bar never looks empty; a result of 75 becomes
        // 76 and turns green, and 25 becomes 26 and turns yellow.
        if (progress == 0) progress = 2;
        progress++;
        progressBar.setProgress(progress);

        // After the increment, values above 75 are green, 26 to 75 yellow and 25 or less red.
        if (progress > 75) progressBar.setProgressDrawable(ColorCompat.getDrawable(progressBar.getContext(), R.drawable.progressbar_green));
        else if (progress <= 25) progressBar.setProgressDrawable(ColorCompat.getDrawable(progressBar.getContext(), R.drawable.progressbar_red));
        else progressBar.setProgressDrawable(ColorCompat.getDrawable(progressBar.getContext(), R.drawable.progressbar_yellow));
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments == null) return;

        List<Level> levels = arguments.getParcelableArrayList("arg_levels");

        // With no arguments, level list or activity, the views are never looked up and the fields
        // stay unset.
        if (levels == null || getActivity() == null) return;
        scrollView = view.findViewById(R.id.levelsScrollView);
        levelView = view.findViewById(R.id.levelsBaseView);
        progressBar = view.findViewById(R.id.progressbar);

        scrollView.setSmoothScrollingEnabled(true);
        int minIndex = levels.size(); int i = 0; int size;

        // Index of the first level that is not available, or the level count
        for (size = levels.size(); i < size; size = levels.size()) {
            if (i < levels.size()) {
                if (levels.get(i).getNotAvailable() != null && levels.get(i).getNotAvailable())
                { minIndex = i; break; }
                i++; minIndex = size;
            } else minIndex = size;
        }

        Context context = getActivity();
        // index1 stays 0 and serves as the origin offset; index2 stays -1 and means no node.
        int index1 = 0; int index2 = -1;

        // The six directions form a zigzag that repeats every six nodes, chosen by index % 6 in
        // the loop below.
        levelView.extraHeight = 0; levelView.levels = levels; Point[] points = {LevelBaseView.LEFT,
                LevelBaseView.CENTER, LevelBaseView.RIGHT, LevelBaseView.RIGHT, LevelBaseView.CENTER, LevelBaseView.LEFT};

        Resources res = context.getResources();
        levelCount = levels.size(); levelView.reversed = false; levelView.examIndexes = new ArrayList<>();
        levelView.lockedPathPaint = new Paint(); levelView.completedPaint = levelView.createStrokePaint(R.color.levels_color);
        levelView.highlightPaint = new Paint(); levelView.nodePaint = new Paint();
        levelView.examTitlePaint = new Paint(); levelView.examSubtitlePaint = new Paint();
        levelView.labelPaint = new Paint(); levelView.strokePaint = new Paint();
        levelView.lockedNodePaint = new Paint(); levelView.questionsLeft = new SparseIntArray();
        levelView.doneRoutePaint = levelView.createStrokePaint(R.color.main_green);
        levelView.examBoundary = minIndex; levelView.upgradeIndex = minIndex;
        // hasPendingExam is false only when the first level is unavailable or the list is empty.
        levelView.hasPendingExam = (minIndex > 0);
        String levelsExamTitle = res.getString(R.string.levels_exam_title);
        levelView.levelLabel = res.getString(R.string.levels_exam_questions_left);
        levelView.examLabel = res.getString(R.string.levels_exam_approved);

        levelView.examTitlePaint.setAntiAlias(true);
        levelView.examTitlePaint.setTypeface(BoldTextView.loadTypeface(levelView.getContext()));
        Rect textBounds = new Rect();
        levelView.examTitlePaint.getTextBounds(levelsExamTitle, index1, levelsExamTitle.length(), textBounds);
        // Text size is the string length times 84 dp over the width measured at the paint's
        // current size, for example 10 × 168 px / 50 px = 33.6 when 84 dp is 168 px; the second
        // measurement refreshes textBounds at the new size.
        levelView.examTitlePaint.setTextSize((float)((levelsExamTitle.length() * levelView.dpToPx(84))) / textBounds.width());
        levelView.examTitlePaint.getTextBounds(levelsExamTitle, index1, levelsExamTitle.length(), textBounds);
        levelView.examTitlePaint.setTextAlign(Paint.Align.CENTER);
        levelView.examTitlePaint.setColor(ColorCompat.getColor(context, R.color.basic_txt_color));

        levelView.examSubtitlePaint.setAntiAlias(true);
        levelView.examSubtitlePaint.setTypeface(Typeface.createFromAsset(levelView.getContext().getAssets(), "image/museosansrounded-500-webfont.ttf"));
        levelView.examSubtitlePaint.getTextBounds(levelView.levelLabel, index1, levelView.levelLabel.length(), textBounds);
        // Same sizing as the title, scaled to 64 dp instead of 84 dp.
        levelView.examSubtitlePaint.setTextSize((float)((levelView.levelLabel.length() * levelView.dpToPx(64))) / textBounds.width());
        levelView.examSubtitlePaint.getTextBounds(levelView.levelLabel, index1, levelView.levelLabel.length(), textBounds);
        levelView.examSubtitlePaint.setTextAlign(Paint.Align.CENTER);
        levelView.examSubtitlePaint.setColor(ColorCompat.getColor(context, R.color.basic_txt_color));

        levelView.labelPaint.setAntiAlias(true);
        levelView.labelPaint.setTypeface(BoldTextView.loadTypeface(levelView.getContext()));
        levelView.labelPaint.getTextBounds(levelView.examLabel, index1, levelView.examLabel.length(), textBounds);
        // Same sizing at 84 dp for the white label text.
        levelView.labelPaint.setTextSize((float)((levelView.examLabel.length() * levelView.dpToPx(84))) / textBounds.width());
        levelView.labelPaint.getTextBounds(levelView.examLabel, index1, levelView.examLabel.length(), textBounds);
        levelView.labelPaint.setTextAlign(Paint.Align.CENTER);
        levelView.labelPaint.setColor(ColorCompat.getColor(context, R.color.white));

        levelView.lockedPathPaint.setColor(ColorCompat.getColor(context, R.color.levels_color));
        levelView.lockedPathPaint.setAntiAlias(true);
        levelView.lockedPathPaint.setStyle(Paint.Style.FILL);
        levelView.strokePaint.setColor(ColorCompat.getColor(context, R.color.main_green));
        levelView.strokePaint.setAntiAlias(true);
        levelView.strokePaint.setStyle(Paint.Style.FILL);
        levelView.strokePaint.setStrokeWidth(30.0f);
        levelView.highlightPaint.setColor(ColorCompat.getColor(context, R.color.transparent_white));
        levelView.highlightPaint.setAntiAlias(true);
        levelView.nodePaint.setAntiAlias(true);
        // SRC_IN keeps each bitmap's alpha shape and fills it with the lock colour, so locked
        // icons draw as a flat tint.
        levelView.lockedNodePaint.setColorFilter(new PorterDuffColorFilter(ColorCompat.getColor(context, R.color.levels_lock_color), PorterDuff.Mode.SRC_IN));

        levelView.nodePositions = new ArrayList<>(); levelView.nodeIndexes = new LinkedHashMap<>();
        // -1 means no node is pressed or approved yet.
        levelView.pressedIndex = index2; levelView.approvedIndex = index2;
        levelView.activePath = null; levelView.highlightPath = null;

        // Nodes are spaced 92 dp apart and drawn as circles with a 27 dp radius.
        int nodeSpacing = levelView.dpToPx(92);
        // The first node sits at the origin and the second one step away in the CENTER direction,
        // joined by the first route segment.
        Point currentPoint = new Point(index1 * nodeSpacing, index1);
        Path path = new Path();

        path.addCircle((float)currentPoint.x, (float)currentPoint.y, levelView.dpToPx(27), Path.Direction.CW);
        Point nextPoint = levelView.shiftPoint(currentPoint, nodeSpacing, points[1]);
        Path nextPath = new Path();
        nextPath.addCircle((float)nextPoint.x, (float)nextPoint.y, levelView.dpToPx(27), Path.Direction.CW);
        Path routePath = new Path();
        routePath.moveTo((float)currentPoint.x, (float)currentPoint.y);
        routePath.lineTo((float)nextPoint.x, (float)nextPoint.y);

        levelView.routePaths = new ArrayList<>();
        // Each segment is copied before it is stored, so routePaths entry k runs into node k + 1,
        // one behind nodePositions and linkPaths.
        levelView.routePaths.add(new Path(routePath));
        levelView.linkPaths = new ArrayList<>();
        levelView.linkPaths.add(path);
        levelView.linkPaths.add(nextPath);
        levelView.nodePositions.add(currentPoint);
        levelView.nodePositions.add(nextPoint);

        levelView.lockedNodeBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_levels_lock_24dp);
        levelView.completedNodeBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_check_white_24dp);
        levelView.availableNodeBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_play_circle_filled_white_48dp);
        levelView.currentLevelBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_access_time_white_48dp);
        levelView.upgradeBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_levels_upgrade_48dp);

        // Needs at least two levels, because get(1) throws on a shorter list.
        Level firstLevel = levelView.levels.get(0); Level secondLevel = levelView.levels.get(1);
        LinkedHashMap<String, Integer> nodeIndexes = levelView.nodeIndexes;
        StringBuilder nodeKey = new StringBuilder();
        nodeKey.append(firstLevel.getChapterIndex());
        nodeKey.append("_");
        nodeKey.append(firstLevel.getLevelIndex());
        nodeIndexes.put(nodeKey.toString(), index1);
        
        nodeIndexes = levelView.nodeIndexes;
        nodeKey = new StringBuilder();
        nodeKey.append(secondLevel.getChapterIndex());
        nodeKey.append("_");
        nodeKey.append(secondLevel.getLevelIndex());
        boolean isNextCurve = false; nodeIndexes.put(nodeKey.toString(), 1);

        // Exam boxes reach 138 dp to each side of x = 0, 33 dp above and below the node's y, with
        // 40 dp corners.
        int right = levelView.dpToPx(138); int bottom = levelView.dpToPx(33);
        int top = levelView.dpToPx(33); int cornerRadius = levelView.dpToPx(40);
        int index = 0;

        // Loop index 0 handles level 2, so each level's map value, position, shape and route
        // segment all land at the same list position.
        while (index < levelView.levels.size() - 2) {
            Level level = levelView.levels.get(index + 2);
            nodeIndexes = levelView.nodeIndexes;

            nodeKey = new StringBuilder();
            nodeKey.append(level.getChapterIndex());
            nodeKey.append("_");
            nodeKey.append(level.getLevelIndex());
            nodeIndexes.put(nodeKey.toString(), (index + 2));
            Path currentPath = new Path(); routePath = new Path();
            routePath.moveTo((float)nextPoint.x, (float)nextPoint.y);
            Point nextNodePoint;

            if (level.getType() != 4 && level.getType() != 3) {
                // Right after an exam box the next node goes straight in the CENTER direction;
                // otherwise the zigzag applies, for example index 2 picks RIGHT.
                nextNodePoint = levelView.shiftPoint(nextPoint, nodeSpacing, isNextCurve ? points[1] : points[index % 6]);

                routePath.lineTo((float)nextNodePoint.x, (float)nextNodePoint.y);
                currentPath.addCircle((float)nextNodePoint.x, (float)nextNodePoint.y, levelView.dpToPx(27), Path.Direction.CW);
                nextPoint = nextNodePoint;
                isNextCurve = false;
            } else {
                // Exam levels get a wide rounded box centred on the path, then the route continues to the side
                levelView.examIndexes.add(index + 2);
                // Types 3 and 4 are drawn as exam boxes, and the box index is recorded in
                // examIndexes.
                nextPoint = levelView.shiftPoint(nextPoint, nodeSpacing, points[1]);
                routePath.lineTo((float)nextPoint.x, (float)nextPoint.y);
                float cornerSize = (float)cornerRadius;
                currentPath = LevelBaseView.createRoundedRectPath(-right, nextPoint.y + bottom,
                        right, nextPoint.y - top, cornerSize, cornerSize);
                // The exam's node position is x = 0 at the box's vertical centre.
                nextNodePoint = new Point(0, nextPoint.y + index1);

                // The route then runs sideways to where the zigzag would be: remainder 0 or 1 ends
                // 92 dp right, 2 or 5 at x = 0, and 3 or 4 ends 92 dp left, so an exam at index 2
                // ends at −92 dp.
                int remainder = (index + 1) % 6;
                if (remainder == 0 || remainder == 1) nextPoint = new Point(levelView.dpToPx(92) + index1, nextPoint.y);
                if (remainder == 2 || remainder == 5) nextPoint = new Point(index1, nextPoint.y);
                if (remainder == 3 || remainder == 4) nextPoint = new Point(index1 - levelView.dpToPx(92), nextPoint.y);
                routePath.lineTo((float)nextPoint.x, (float)nextPoint.y);

                isNextCurve = true;
            }

            int chapterIndex = level.getChapterIndex(); int levelIndex = level.getLevelIndex();

            // With index1 at 0 and index2 at -1, this matches only a level with chapter 0 and
            // level -1, and places topOffset 92 dp above its node.
            if (chapterIndex == index1 && levelIndex == index2)
                levelView.topOffset = nextNodePoint.y - levelView.dpToPx(92);
            levelView.nodePositions.add(nextNodePoint);
            levelView.routePaths.add(new Path(routePath));
            levelView.linkPaths.add(currentPath);

            index++;
        }

        levelView.matrix = new Matrix();
        view.findViewById(R.id.levels_reset).setOnClickListener(new ActionClickListener(this, 7));
    }
}
