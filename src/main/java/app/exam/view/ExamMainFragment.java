/*
 * Rebuilds the exam overview screen on every resume: a line chart of the latest saved exam
 * percentages, then a header and a card group for each non-empty group of exams read from the
 * database in the saved language. onResume relies on the chart and container views that
 * onViewCreated looks up, so it must run after it. The first exam of category index 1 gets a
 * progress bar driven by the saved results. Every exam row shares one click listener, and
 * activities started from here get a custom transition.
 */
package app.exam.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import app.database.DatabaseManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listeners.CloseClickListener;

import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.exam.chart.ExamChart;
import se.callevan.takorkort.exam.chart.ExamChartResult;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.ExamRowView;
import se.callevan.takorkort.utils.layout.RowHeader;
import se.callevan.takorkortlite.R;

public class ExamMainFragment extends Fragment {

    /**
     * Percentage plotted for missing points: both points when no results are saved, the first
     * point when only one is.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Both views stay null until onViewCreated assigns them.
     */
    public LinearLayout examContainer;
    public LineChart chart;

    /**
     * One listener instance is attached to every exam row built in onResume.
     */
    public final CloseClickListener examClickListener = new CloseClickListener(this, 5);

    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.exam_main_layout, container, false);
    }

    @Override
    public final void startActivity(final Intent intent) {
        super.startActivity(intent);
        // A detached fragment still starts the intent; only the transition override is skipped.
        if(getActivity() == null) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The file helper, colors, preferences and database below all need the activity, so
        // nothing is rebuilt without one.
        if(getActivity() == null) {
            return;
        }

        FileHelper fileManager = new FileHelper(getActivity());
        ExamChart examChart;
        try {
            // Any failure while loading, such as a missing file, falls back to a new ExamChart
            // whose string form is saved under the same name.
            examChart = fileManager.load("examChart", ExamChart.class);
        } catch (Exception e) {
            examChart = new ExamChart();
            fileManager.save(examChart.toString(), "examChart");
        }

        /* Received data */
        List<Integer> percentages = Arrays.asList(DEFAULT_VALUE, DEFAULT_VALUE);
        // A null chart or one with no results keeps both defaults, which draws a flat line at
        // zero.
        if(examChart != null && examChart.getLatestResults().size() != 0) {
            try {
                // If computing the percentages throws, the two defaults remain.
                percentages = examChart.getLatestResultPercentages();
            } catch (Exception ex) {
                /* Keep the default values */
            }
            /* If only one result, prepend a default value */
            if(percentages.size() == 1) {
                // A single result becomes the second point, e.g. [80] becomes [0, 80], so the line
                // rises from zero to it.
                percentages = Arrays.asList(DEFAULT_VALUE, percentages.get(0));
            }
        }

        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < percentages.size(); i++) {
            // The list index is the x value, so points are evenly spaced in list order.
            values.add(new Entry(i, percentages.get(i)));
        }

        /* Customize dataset */
        LineDataSet dataSet = new LineDataSet(values);
        dataSet.drawCircles = false;
        dataSet.lineWidth = Utils.convertDpToPixel(3.5f);
        dataSet.y = 4;
        dataSet.drawValues = false;
        int color = ContextCompat.getColor(getActivity(), R.color.main_green);
        // colors may be null, so a list is created before it is reduced to the single green color.
        if(dataSet.colors == null) {
            dataSet.colors = new ArrayList<>();
        }
        dataSet.colors.clear();
        dataSet.colors.add(color);
        LineData data = new LineData(dataSet);
        chart.setData(data);

        /* Customize chart */
        chart.setDrawBorders(false);
        // The chart is display-only: zooming, touch, dragging and scaling are all turned off.
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawMarkers(false);
        chart.invalidate();

        /* Left axis from 0 to 102 with percent labels */
        YAxis yLeft = chart.getAxisLeft();
        yLeft.drawLabels = true;
        yLeft.drawAxisLine = true;
        yLeft.customAxisMax = true;
        // The top is set just above 100, so a 100 percent point lies below the chart's top edge.
        yLeft.axisMaximum = 102f;
        yLeft.axisRange = Math.abs(102f - yLeft.axisMinimum);
        yLeft.customAxisMin = true;
        yLeft.axisMinimum = 0f;
        // Recomputed after axisMinimum is set to 0, so axisRange ends as 102 - 0 = 102 whatever
        // axisMinimum held before.
        yLeft.axisRange = Math.abs(yLeft.axisMaximum - 0f);
        yLeft.gridColor = ContextCompat.getColor(getActivity(), R.color.grey_100);
        // Axis labels read as whole percents, e.g. 50 becomes 50%.
        yLeft.valueFormatter = new PercentFormatter();
        yLeft.s = false;
        yLeft.drawGridLines = true;
        yLeft.E = true;

        /* Remove all unwanted attributes */
        chart.getAxisRight().enabled = false;
        chart.getLegend().enabled = false;
        chart.getDescription().enabled = false;
        AxisBase xAxis = chart.getXAxis();
        xAxis.drawLabels = false;
        xAxis.drawAxisLine = false;
        xAxis.drawGridLines = false;

        String language = new SharedPreferencesHelper(getActivity()).getLanguage();
        // SparseArray.keyAt walks the keys in ascending order, so the groups appear sorted by key.
        SparseArray<List<Exam>> exams = Exam.getExams(DatabaseManager.getInstance(getActivity()).getReadableDatabase(), language);

        // Clearing first stops duplicate rows, since this whole build repeats on every resume.
        examContainer.removeAllViews();
        for (int i = 0; i < exams.size(); i++) {
            List<Exam> row = exams.get(exams.keyAt(i));
            // Empty groups are skipped because the header text comes from the group's first exam.
            if(row.size() == 0) {
                continue;
            }

            RowHeader header = new RowHeader(getActivity(), row.get(0).getCategory(), row.get(0).getDescription());
            examContainer.addView(header);

            CardGroupView cardGroup = new CardGroupView(getActivity());
            cardGroup.setHorizontalMargin(R.dimen.activity_horizontal_margin);

            for(Exam exam : row) {
                boolean isDemoRow = exam.getCategoryIndex() == 1 && exam.getIndex() == 0;
                ExamRowView examRowView = new ExamRowView(getActivity(), exam, isDemoRow);
                if(isDemoRow) {
                    int currentQuotaSum = 0;
                    if(examChart != null) {
                        for (ExamChartResult chartResult : examChart.getLatestResults()) {
                            // Only results with exactly 55 questions count, and each must reach
                            // the exam_complete_quota resource value. Six such results give 120
                            // percent, which still counts as finished.
                            if (chartResult.getNumberOfQuestions() == 55 && chartResult.getResult() >= getResources().getInteger(R.integer.exam_complete_quota)) {
                                currentQuotaSum++;
                            }
                        }
                    }
                    // Each qualifying result is worth 20 percent, so 3 results give 60 and 5 give
                    // 100. The row is finished only when the progress reaches 100 percent.
                    int percentage = currentQuotaSum * 20;
                    boolean finished = percentage >= 100;
                    examRowView.percentage = percentage;
                    examRowView.progressBar.setProgress(percentage);
                    // The done icon switches between two drawables according to the finished flag.
                    examRowView.doneIcon.setImageResource(finished ? R.drawable.ic_check_white_18dp : R.drawable.ic_panorama_fish_eye_white_18dp);
                }
                examRowView.setOnClickListener(examClickListener);
                cardGroup.addView(examRowView);
            }
            examContainer.addView(cardGroup);
        }

        /* Trailing space below the last card group */
        Space noClippingSpace = new Space(getActivity());
        // A spacer as tall as the horizontal margin dimension closes the list.
        noClippingSpace.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)));
        examContainer.addView(noClippingSpace);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These lookups must happen here because onResume, which runs later, uses both views.
        examContainer = view.findViewById(R.id.exam_container);
        chart = view.findViewById(R.id.chart);
    }
}
