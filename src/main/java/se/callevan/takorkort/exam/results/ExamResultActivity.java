/*
 * Result screen shown after an exam. It scores the questions passed in the extras, then shows a
 * pass or fail title, a percentage arc, the correct count and a percentage per category. It also
 * plays a sound and sets up the action button. When no level is given it saves the outcome as
 * well: it updates the exam's best, latest and done values and writes or deletes its row in the
 * Exams table. It then adds an entry to the examChart file and either asks for a token to sync
 * with the backend or queues the exam under "Exams_not_synced". gotoAnswered opens the review
 * screen with request code 1, and onActivityResult takes back the same four extras.
 */
package se.callevan.takorkort.exam.results;

import app.auth.callbacks.ActionClickListener;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.PostedEffect;

import app.compat.ColorCompat;
import app.compat.TaskWrapper;
import app.database.DatabaseManager;

import dialog.ActivityClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import listeners.CloseClickListener;

import nl.dionsegijn.konfetti.KonfettiView;

import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.exam.chart.ExamChart;
import se.callevan.takorkort.exam.chart.ExamChartResult;
import se.callevan.takorkort.graphics.SeekArc;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.Button;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.ResultProgressBarRowView;
import se.callevan.takorkortlite.R;

import results.CategoryResult;

public class ExamResultActivity extends BaseActivity {

    public static final int DEFAULT_RESULT = 0;
    public ArrayList<Question> questions;
    public Level level;
    public Exam exam;
    public int resultSize;
    /**
     * Set in onCreate and read by onBackPressed to choose where back leads.
     */
    public boolean passed;

    public KonfettiView konfettiView;

    public void gotoAnswered(View view) {
        Intent intent = new Intent(this, ExamAnsweredResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("level", level);
        bundle.putParcelable("result_value", exam);
        bundle.putInt("result_size", resultSize);
        bundle.putParcelableArrayList("result_objects", questions);
        intent.putExtras(bundle);

        // Request code 1 is what onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();

            if (extras == null) {
                return;
            }

            // The returned values replace the fields, but the views built in onCreate are not
            // redrawn.
            exam = extras.getParcelable("result_value");
            resultSize = extras.getInt("result_size");
            level = extras.getParcelable("level");
            questions = extras.getParcelableArrayList("result_objects");
        }
    }

    // Override back button
    @Override
    public final void onBackPressed() {
        // Passing inside a level opens SummaryActivity with that level and closes this screen, in
        // place of the default back behavior.
        if (passed && level != null) {

            // Return to summary
            Intent intent = new Intent(getApplicationContext(), SummaryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("level", level);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        Resources res = getResources();
        if (extras == null) {
            // Returns before setContentView when there are no extras, leaving no layout set.
            return;
        }

        // Get exam result
        questions = extras.getParcelableArrayList("result_objects");
        exam = extras.getParcelable("result_value");
        resultSize = extras.getInt("result_size");
        level = extras.getParcelable("level");

        // Calculate
        ArrayList<CategoryResult> results;
        boolean correct;
        boolean allAnswered = true;
        ArrayList<String> correctQuestions = new ArrayList<>();
        ArrayList<String> categoryQuestions = new ArrayList<>();

        String category;
        // A question counts only if it has at least one answer, and only its first answer is
        // compared with the first correct index using equals. Each answered question adds its
        // category to categoryQuestions once, and each correct one adds it to correctQuestions
        // once, so per-category counts come from frequency. Any unanswered question clears
        // allAnswered.
        for (Question question : questions) {
            category = question.getCategory();
            if (question.getAnswered() != null && question.getAnswered().size() > 0) {
                correct = question.getAnswered().get(0).equals(question.getCorrectAnswerIndex().get(0));
                if (correct) {
                    correctQuestions.add(category);
                }

                categoryQuestions.add(category);
            } else {
                allAnswered = false;
            }
        }

        int noCorrects = correctQuestions.size();

        // Calculate result
        int result = noCorrects * 100 / resultSize;
        // With an exam, the raw correct count is compared with its DoneQuota, so 17 correct
        // against a quota of 16 passes. With no exam, the percentage is compared with the
        // exam_complete_quota resource.
        if (exam != null) {
            passed = noCorrects >= exam.getDoneQuota();
        } else {
            passed = result >= getResources().getInteger(R.integer.exam_complete_quota);
        }

        setContentView(R.layout.exam_result_layout);

        int color = passed ? R.color.main_green : R.color.main_red;

        TextView resultTitle = findViewById(R.id.result_title);
        String[] examResultTitle = res.getStringArray(R.array.exam_result_title);
        // Entry 0 of the string array is the passed title and entry 1 the failed one.
        resultTitle.setText(passed ? examResultTitle[0] : examResultTitle[1]);
        resultTitle.setBackgroundColor(ColorCompat.getColor(this, color));

        SeekArc seekArc = findViewById(R.id.seekArc);
        seekArc.setProgress(result);
        seekArc.setProgressColor(ColorCompat.getColor(this, color));

        // Hook up buttons
        Button btn = findViewById(R.id.result_button);
        MediaPlayer mp;
        mp = MediaPlayer.create(this, passed ? R.raw.examsuccess : R.raw.examfail);
        // MediaPlayer.create returns null when the player cannot be created, so the sound is
        // simply skipped then.
        if (mp != null) {
            // The player frees itself once the sound has played.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }

        if (passed) {
            // Posting defers this effect, used only when passed, until after the current onCreate
            // call has returned.
            new Handler().post(new PostedEffect(this, 5));
        }


        // The retry or continue choice appears only inside a level with every question answered;
        // all other cases get a green continue button.
        if (level != null && allAnswered) {
            btn.setVisibility(View.VISIBLE);
            if (passed) {
                btn.setText(getString(R.string.exam_continue_title));
                btn.setOnClickListener(new ActivityClickListener(this, 5));
                // Show continue
            } else {
                // Show retry
                btn.setText(getString(R.string.exam_retry_title));
                btn.setOnClickListener(new CloseClickListener(this, 6));
            }
        } else {
            // Allow next
            btn.setVisibility(View.VISIBLE);
            btn.setBackgroundResource(R.drawable.button_selector_confirm_green);
            btn.setText(getString(R.string.exam_continue_title));
            btn.setOnClickListener(new ActionClickListener(this, 4));
        }

        // Write result
        TextView noCorrectsView = findViewById(R.id.noCorrects);
        // Reuses the question-number format and fills its two placeholders with noCorrects and
        // resultSize.
        noCorrectsView.setText(getString(R.string.title_question_no, noCorrects, resultSize));

        // Write result
        TextView seekArcText = findViewById(R.id.seekArcProgress);
        seekArcText.setText(getString(R.string.percentage_format, result));

       
        results = new ArrayList<>();
        int percentage;
        int all;
        int correctOnes;
        // The HashSet gives each category once, in no set order, so row order may vary. For
        // example, categoryQuestions [A, A, B] with correctQuestions [A] gives A 50 and B 0.
        for (String categoryName : new HashSet<>(categoryQuestions)) {
            all = Collections.frequency(categoryQuestions, categoryName);
            if (all == 0) {
                correctOnes = 0;
                percentage = 0;
            } else {
                correctOnes = Collections.frequency(correctQuestions, categoryName);
                percentage = correctOnes * 100 / all;
            }
            results.add(new CategoryResult(categoryName, percentage));
        }

        // The category card is hidden when no question was answered.
        findViewById(R.id.wrapped_view).setVisibility(categoryQuestions.size() > 0 ? View.VISIBLE : View.GONE);

        konfettiView = findViewById(R.id.viewKonfetti);

        CardGroupView resultsContainer = findViewById(R.id.results_container);
        // The container is emptied first, so it holds exactly one row per category from this pass.
        resultsContainer.removeAllViews();

        for (CategoryResult categoryResult : results) {

            resultsContainer.addView(new ResultProgressBarRowView(this, categoryResult));
        }

        // Exam taken outside a level: store the result
        if (level == null) {

            // Update best result if necessary
            if (noCorrects > exam.getBestResult()) {
                // Best and latest results are stored as correct counts, not percentages, and the
                // best only ever rises.
                exam.setBestResult(noCorrects);
            }

            // Update new result
            exam.setLatestResult(noCorrects);

            // Update done
            exam.setDone(passed);

            SQLiteDatabase database = DatabaseManager.getInstance(this).getWritableDatabase();

            // Check if exam is deleted
            if (exam.getDeleted()) {
                // A deleted exam only has its row removed by ID, and none of the values below are
                // written.
                database.delete("Exams", "ID=?", new String[]{String.valueOf(exam.getID())});
            } else {
                // Exam is present, continue with updating

                // Transform exams back into db
                Integer[] categoryAmounts = new Integer[exam.getQuestionAmounts().size()];
                // Four parallel arrays, one slot per QuestionAmount at the same index, so
                // categoryNames[i] stays paired with categoryAmounts[i], categoryPoints[i] and
                // categoryDur[i] after each is joined into a single column.
                Integer[] categoryPoints = new Integer[exam.getQuestionAmounts().size()];
                String[] categoryNames = new String[exam.getQuestionAmounts().size()];
                Long[] categoryDur = new Long[exam.getQuestionAmounts().size()];

                for (int i = 0; i < exam.getQuestionAmounts().size(); i++) {
                    categoryAmounts[i] = exam.getQuestionAmounts().get(i).getAmount();
                    categoryPoints[i] = exam.getQuestionAmounts().get(i).getPoints();
                    categoryNames[i] = exam.getQuestionAmounts().get(i).getCategory();
                    categoryDur[i] = exam.getQuestionAmounts().get(i).getDuration();
                }

                // Write to updated exam values
                ContentValues values = new ContentValues();
                values.put("Title", exam.getTitle());
                values.put("language", exam.getLanguage());
                values.put("Idx", exam.getIndex());
                values.put("Description", exam.getDescription());
                values.put("TimeDurationMinutes", exam.getTimeDurationMinutes());
                values.put("NumberOfQuestions", exam.getNumberOfQuestions());
                values.put("DoneQuota", exam.getDoneQuota());
                values.put("IsRandom", exam.getRandom());
                values.put("LatestResult", exam.getLatestResult());
                values.put("BestResult", exam.getBestResult());
                values.put("Done", exam.getDone());
                // getLatestResultAt must not be null here; it is stored as epoch milliseconds.
                values.put("LatestResultAt", exam.getLatestResultAt().getTime());
                values.put("LatestDuration", exam.getLatestDuration());
                values.put("BestDuration", exam.getBestDuration());
                values.put("categoryAmounts", DatabaseManager.joinIntegers((categoryAmounts)));
                values.put("categoryNames", DatabaseManager.joinStrings(categoryNames));
                values.put("categoryDur", DatabaseManager.joinLongs(categoryDur));
                values.put("categoryPoints", DatabaseManager.joinIntegers((categoryPoints)));
                values.put("Category", exam.getCategory());
                values.put("CategoryIdx", exam.getCategoryIndex());

                values.put("Synced", true);

                // Update exam
                int rowsUpdated = database.update("Exams", values, "ID=?", new String[]{"" + exam.getID()});

                // Did the row not exist? Insert it into our database then
                if (0 >= rowsUpdated) {

                    // Update then insert works as an upsert: when no row matched the ID, the ID is
                    // added to the same values and a new row is inserted.
                    values.put("ID", exam.getID());
                    database.insert("Exams", null, values);
                }
            }

            // Save statistics as a chart
            FileHelper fileHelper = new FileHelper(this);
            // A null load, as when no chart has been saved yet, starts a new empty chart.
            ExamChart examChart = fileHelper.load("examChart", ExamChart.class);
            if (examChart == null) {
                examChart = new ExamChart();
            }

            // Add new result
            examChart.addResult(new ExamChartResult(result, resultSize, noCorrects));


            // The chart is saved as the JSON string from ExamChart.toString, under the same name
            // it was loaded from.
            fileHelper.save(examChart.toString(), "examChart");

            // If logged in and there's a network connection, update the exam
            // to backend
            if (UserManager.isLoggedIn(this) && NetworkHelper.isNetworkConnected(this)) {
                // The online path clears UpdatedAt before asking for a token; the offline path
                // below stamps the current date instead.
                exam.setUpdatedAt(null);
                new AuthHelper(this, new TaskWrapper(this, 11)).getToken();
            } else {
                // Save exam on device for it to sync later
                exam.setUpdatedAt(new Date());

                // Save for syncing later to backend

                List<Exam> notSyncedExams = fileHelper.loadObject("Exams_not_synced");

                // When no queue file exists an empty list is started. Each offline result adds one
                // entry, even for an exam already queued.
                if (notSyncedExams == null) {
                    notSyncedExams = new ArrayList<>();
                }

                notSyncedExams.add(exam);
                fileHelper.save(notSyncedExams, "Exams_not_synced");
            }
        }

        // The title is set after every branch, including the saving one.
        updateActionBarTitle(R.string.title_activity_exam_result);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button goes through onBackPressed, so it leads to the same
            // summary screen as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
