package se.callevan.takorkort.exam;

import app.auth.callbacks.ActionClickListener;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.MaterialToolbar;

import app.diagnostics.CallbackDispatcher;
import app.compat.ColorCompat;
import app.database.DatabaseManager;
import dialog.ActivityClickListener;
import dialog.AnsweredQuestionsAdapter;
import dialog.BaseDialog;
import app.exam.view.ExamItemClickListener;
import app.exam.view.ExamResultFragment;
import app.exam.view.ExamTimer;
import app.ui2.FullscreenImageFragment;
import app.ui2.FullscreenHtmlFragment;
import app.ui2.OnQuestionAnsweredListener;
import app.ui2.QuestionFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import se.callevan.takorkort.backend.models.categoryamount.CategoryAmount;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.BoldTextView;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

/**
 * Activity for displaying the exam questions one at a time.
 * Handles navigation between questions, marking questions, and showing the exam results.
 */
public class ExamViewActivity extends BaseActivity implements OnQuestionAnsweredListener {

    /**
     * <p> Limit at or below which the exam is treated as untimed. </p>
     */
    public static final int defaultTimerDuration = 0;
    /**
     * <p> Database helper used to load and save questions. </p>
     */
    public DatabaseManager database;
    // Time
    /**
     * <p> Time left on the running countdown in milliseconds. </p>
     */
    public long timeLeft;
    /**
     * <p> The index of the current question. </p>
     */
    public int currentIndex;
    /**
     * <p> Whether the current question is marked. </p>
     */
    public boolean marked;
    /**
     * <p> Whether the exam is currently navigating through marked questions. </p>
     */
    public boolean navigatingMarked;
    // Lists
    /**
     * <p> Shared preferences helper instance used to manage app settings. </p>
     */
    public SharedPreferencesHelper preferences;
    /**
     * <p> Full list of questions loaded for this exam. </p>
     */
    public ArrayList<Question> examQuestions;
    /**
     * <p> Questions presented so far, in the order they were shown. </p>
     */
    public ArrayList<Question> answeredQuestions;
    /**
     * <p> List of question indices that have been marked by the user. </p>
     */
    public ArrayList<Integer> markedIndices;
    /**
     * <p> Durations (in milliseconds) for each timed question category in the exam. </p>
     */
    public ArrayList<Long> categoryDurations;          // Store category duration in milliseconds
    /**
     * <p> List of indices representing the current question order. </p>
     */
    public ArrayList<Integer> questionIndices;
    // Dialogs
    /**
     * <p> Dialog asking the user to confirm leaving the exam. </p>
     */
    public BaseDialog confirmDialog;
    /**
     * <p> Dialog shown to display a list of answered questions. </p>
     */
    public BaseDialog answeredDialog;
    // Views
    /**
     * <p> Button view for marking questions. </p>
     */
    public View markButton;
    /**
     * <p> Primary button of the bottom panel. </p>
     */
    public View actionButton;
    /**
     * <p> ListView for displaying summary of answered questions. </p>
     */
    public ListView answeredListView;
    /**
     * <p> Countdown timer tracking exam duration. </p>
     */
    public ExamTimer countDownTimer;
    /**
     * <p> text view for showing the exam timer. </p>
     */
    public TextView timerView;
    /**
     * <p> Text view for viewing results. </p>
     */
    public TextView gotoResultsText;
    /**
     * <p> Text view for marking questions. </p>
     */
    public TextView markText;
    /**
     * <p> Image view for marking questions. </p>
     */
    public ImageView markImage;
    /**
     * <p> Image view for viewing results. </p>
     */
    public ImageView gotoResultsImage;
    /**
     * <p> Layout containing exam navigation buttons at the bottom. </p>
     */
    public LinearLayout buttonPanel;
    /**
     * <p> Fullscreen image fragment shown over the question, if any. </p>
     */
    public Fragment currentFragment;

    // Basics
    /**
     * <p> The exam being taken. </p>
     */
    public Exam exam;
    /**
     * <p> The number of questions in this exam. </p>
     */
    public int questionCount;

    /**
     * Negative sentinel values open or close the fullscreen image overlays. Any other value is a
     * position in answeredQuestions and records that answer. An out-of-range position is ignored.
     */
    @Override
    public void onQuestionAnswered(int answeredIndex, Question userAnswered) {

        /* Show image fullscreen */
        if (answeredIndex == -1000) {
            // Only the first source is shown. A question with no sources leaves the screen
            // unchanged.
            if (userAnswered.getSources() != null && userAnswered.getSources().size() > 0) {
                currentFragment = FullscreenImageFragment.newInstance(userAnswered.getSources().get(0).getName());
                // The bottom panel is hidden and disabled while an overlay covers the question, so
                // it cannot be tapped through it.
                buttonPanel.setVisibility(View.GONE);
                buttonPanel.setEnabled(false);
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.exam_activity, currentFragment);
                fragmentTransaction.commit();
            }

            /* Hide any fullscreen image fragment */
        } else if (answeredIndex == -2000) {
            hideFragment();

            /* Show external text */
        } else if (answeredIndex == -3000) {
            currentFragment = FullscreenHtmlFragment.newInstance(userAnswered.getExternalText());
            buttonPanel.setVisibility(View.GONE);
            buttonPanel.setEnabled(false);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.exam_activity, currentFragment);
            fragmentTransaction.commitAllowingStateLoss();

            /* Hide any fullscreen HTML fragment */
        } else if (answeredIndex == -4000) {

            // Nothing happens when no overlay is showing.
            if (currentFragment != null) {
                buttonPanel.setVisibility(getResources().getInteger(R.integer.show_exam_bottom_nav));
                buttonPanel.setEnabled(true);
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(currentFragment);
                currentFragment = null;
                fragmentTransaction.commit();
            }
        } else {

            if (answeredQuestions.size() > answeredIndex) {
                // The mark chosen while the question was on screen is stored on the question
                // before it is saved.
                userAnswered.setMarked(marked);
                answeredQuestions.set(answeredIndex, userAnswered);
                // Status becomes 2 when the question is done, otherwise 1.
                userAnswered.setQuestionStatus(userAnswered.isDone() ? 2 : 1); // Sets status for user
                // Add question for synchronization only if user is logged in, otherwise we update local storage.
                if (UserManager.isLoggedIn(this) && NetworkHelper.isNetworkConnected(this)) {
                    ProgressReq progress = userAnswered.getProgressReqWithoutFavourite();
                    new AuthHelper(preferences, new CallbackDispatcher(progress, 9)).getToken();

                } else {
                    // Without a login or a network connection, wrong answers are queued by id in
                    // preferences and the question is flagged unsynced. A sync request is made
                    // only when both are available.
                    if (!userAnswered.isDone()) {
                        preferences.addNonSyncedWrongAnsweredQuestions(userAnswered.getId());
                    }
                    userAnswered.setSynced(false);
                }

                // The question is saved locally in both the synced and the unsynced case.
                userAnswered.setUpdateSource(false);
                DatabaseManager.saveQuestion(this.database.getWritableDatabase(), userAnswered);

                if (marked) {
                    this.markedIndices.add(answeredIndex);

                    // Ensure no duplicates
                    HashSet<Integer> uniqueIndices = new HashSet<>(markedIndices);
                    // Going through a HashSet drops duplicate indices but loses their order.
                    // gotoMarkedQuestions sorts the list again before using it.
                    markedIndices.clear();
                    markedIndices.addAll(uniqueIndices);

                    // The flag is reset so the next question starts unmarked, unless startQuestion
                    // finds it in markedIndices.
                    this.marked = false;
                    this.markImage.setColorFilter(ColorCompat.getColor(this, R.color.white));
                } else {
                    if (markedIndices.contains(answeredIndex)) {
                        // Integer.valueOf makes this remove the matching value. remove(int) would
                        // instead remove the element at that position.
                        markedIndices.remove(Integer.valueOf(answeredIndex));
                    }
                }

                // Check for next question
                if (this.navigatingMarked && !markedIndices.isEmpty()) {
                    // While going through marked questions, startQuestion clears the mark flag.
                    // Each answer therefore removes its index unless the user marks it again, and
                    // the walk ends when the list is empty.
                    startQuestion(markedIndices.get(0));

                    // Navigating marked questions and all questions have been shown
                } else if (navigatingMarked && answeredQuestions.size() == questionCount) {
                    //  Last question in marked question, confirm summary
                    navigatingMarked = false;
                    // Zero is passed as the not-answered count whenever the summary opens from
                    // answering the last question.
                    showConfirmSummary(0, markedIndices.size());

                } else {
                    // Not navigating marked among the question
                    this.navigatingMarked = false;
                    // Answering moves on to the next position. Example: with 30 questions,
                    // answering position 29 gives 30 and opens the summary instead of a question.
                    this.currentIndex = answeredIndex + 1;
                    if (this.currentIndex == questionCount) {
                        // This is the last question in the order we see it in all questions, confirm summary
                        showConfirmSummary(0, markedIndices.size());

                    } else {
                        startQuestion(this.currentIndex);
                    }
                }
            }
        }
    }

    /**
     * <p> Closes the confirmation dialog. </p>
     */
    public void closeConfirm(View view) {
        this.confirmDialog.dismiss();
    }

    /**
     * <p>
     * Starts the question at the given index.
     * Shows the question fragment and starts the timer if necessary.
     * </p>
     *
     * @param index The index of the question to start.
     */
    public void startQuestion(int index) {
        // The mark state is restored from markedIndices each time a question is opened.
        this.marked = markedIndices.contains(index);

        /* If navigating marked questions, do not consider individual "marked" status */
        if (navigatingMarked) {
            this.marked = false;
        }

        // Per-category timers restart for every question after the first. The first question's
        // timer is started in onCreateOptionsMenu.
        if (index > 0 && categoryDurations.size() > 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();  // Stop previous timer, will restart
            }

            // This runs before a new question is appended, so the limit is based on how many
            // questions have been shown so far.
            long timeLimit = calculateTimeLimit();
            countDownTimer = new ExamTimer(this, timeLimit, getResources().getInteger(R.integer.timer_countdown_duration));
            countDownTimer.start();
        }

        /* This is if we already answered the question */
        if (index < this.answeredQuestions.size()) {
            // Questions already presented are shown again as stored, keeping their answers and
            // answer order.
            showExistingQuestion(index);

            /* New question */
        } else {

            // Both lookups are bounds-checked. If fewer questions were loaded than questionCount,
            // nothing is shown for the missing positions.
            if (this.questionIndices.size() > index && this.examQuestions.size() > this.questionIndices.get(index)) {

                /* ========================================================================== */
                // Get the current question to display (from new questions)
                Question questionToShow = this.examQuestions.get(this.questionIndices.get(index));
                // A newly shown question starts with no recorded answers and no mark.
                questionToShow.setAnswered(new ArrayList());
                questionToShow.setMarked(false);

                /* Get number of answers */
                int answers = questionToShow.getAnswers().size();
                boolean mixAnswers = questionToShow.isShouldMixAnswers();

                /* Get result order */
                ArrayList<Integer> resultList;
                // The order starts as 0..answers-1 and is shuffled only when the question asks for
                // mixing. Example: 3 answers gives [0, 1, 2], which may become [2, 0, 1].
                synchronized (ExamViewActivity.class) {
                    resultList = new ArrayList<>();
                    for (int d = 0; d < answers; d++) {
                        resultList.add(d);
                    }
                    if (mixAnswers) {
                        Collections.shuffle(resultList);
                    }
                }

                /* Set result order before fragment is created, so order is sent into fragment */
                questionToShow.setResultOrder(resultList);
                /* ========================================================================== */

                answeredQuestions.add(questionToShow);
                // The question was appended just above, so on the first pass its position in
                // answeredQuestions equals index.
                Fragment fragment = QuestionFragment.newInstance(index, questionToShow, false, false);
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Replace without animation for later questions, add the first one
                if (index != 0) {
                    fragmentTransaction.setCustomAnimations(0, 0);
                    fragmentTransaction.replace(R.id.exam_activity, fragment);
                } else {
                    fragmentTransaction.add(R.id.exam_activity, fragment);
                }
                // The title shows a 1-based number, e.g. index 4 of 30 reads as question 5 of 30.
                updateActionBarTitle(getString(R.string.title_question_no, index + 1, questionCount));
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * <p>
     * Navigates to the first answered question.
     * </p>
     *
     * @param view The view that was clicked.
     */
    public void gotoAnswered(View view) {
        showExistingQuestion(0);
    }

    /**
     * <p>
     * Shows a dialog with a list of all answered questions.
     * </p>
     *
     * @param view The view that was clicked.
     */
    public void gotoAnsweredList(View view) {
        // A new adapter is created each time, so the list reflects the latest answers.
        this.answeredListView.setAdapter(new AnsweredQuestionsAdapter(this, this.answeredQuestions, false));
        this.answeredDialog.show();
    }

    /**
     * <p>
     * Navigates to the first marked question and starts navigating among them.
     * </p>
     *
     * @param view The view that was clicked.
     */
    public void gotoMarkedQuestions(View view) {
        /* Set in order */
        Collections.sort(markedIndices);
        // Indices were sorted just above, so marked questions are visited in ascending question
        // order.
        this.navigatingMarked = true; // Will navigate to all marked questions
        this.marked = false;
        this.markImage.setColorFilter(ColorCompat.getColor(this, R.color.question_marked_color));
        showExistingQuestion(markedIndices.get(0));
    }

    /**
     * <p>
     * Shows a confirmation dialog before navigating to the exam results.
     * </p>
     *
     * @param view The view that was clicked.
     */
    public void gotoResults(View view) {
        // This counts questions whose isAnswered() is true. Subtracting that from questionCount
        // gives the number passed as not answered. Example: 30 questions with 25 answered passes
        // 5.
        int answered = 0;
        for (Question answeredQuestion : this.answeredQuestions) {
            if (answeredQuestion.isAnswered()) {
                answered++;
            }
        }
        showConfirmSummary(questionCount - answered, markedIndices.size());
    }

    /**
     * <p>
     * Navigates to the exam results activity.
     * </p>
     *
     * @param view The view that was clicked.
     */
    public void gotoResultsActivity(View view) {
        Intent intent = new Intent(this, ExamResultActivity.class);
        Bundle bundle = new Bundle();

        // Calculate elapsed time
        long elapsedMs = (exam.getTimeDurationMinutes() * 60000L) - timeLeft;
        // Elapsed time is the exam length minus the time left. 60000L keeps the product in long
        // arithmetic. Example: 50 minutes is 3,000,000 ms; minus 1,200,000 left gives 1,800,000.
        exam.setLatestDuration(elapsedMs);

        bundle.putParcelableArrayList("result_objects", this.answeredQuestions);
        bundle.putParcelable("result_value", exam);
        bundle.putInt("result_size", this.questionCount);
        intent.putExtras(bundle);
        startActivity(intent);
        // The exam screen is finished, so back from the results does not return into the exam.
        finish();
    }

    /**
     * <p>
     * Navigates to the first unanswered question.
     * </p>
     *
     * @param view The view that was clicked.
     */
    public void gotoUnansweredQuestion(View view) {
        // This opens the last presented question. With nothing presented the index is -1, which
        // showExistingQuestion ignores.
        showExistingQuestion(this.answeredQuestions.size() - 1);
    }

    /**
     * <p>
     * Displays the exam results summary by showing the {@link ExamResultFragment}.
     * </p>
     *
     * @param questionsNotAnswered Number of questions the user didnt answer.
     * @param markedAmount         Number of marked questions.
     */
    public void showConfirmSummary(int questionsNotAnswered, int markedAmount) {
        // Navigation buttons stay disabled while the summary is shown. showExistingQuestion
        // enables them again.
        this.setButtonsEnabled(false);
        updateActionBarTitle(getString(R.string.title_confirm_exam));

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);

        ExamResultFragment answerOverview = new ExamResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("unanswered", questionsNotAnswered);
        bundle.putInt("marked", markedAmount);
        answerOverview.setArguments(bundle);

        fragmentTransaction.replace(R.id.exam_activity, answerOverview);
        fragmentTransaction.commit();
    }

    /**
     * <p>
     * Displays an already answered question.
     * </p>
     *
     * @param index The index of the answered question to display.
     */
    public void showExistingQuestion(int index) {
        this.setButtonsEnabled(true);

        // Buttons are re-enabled above even when the index is out of range and no question is
        // shown.
        if (this.answeredQuestions.size() > index && index >= 0) {

            this.buttonPanel.setVisibility(getResources().getInteger(R.integer.show_exam_bottom_nav));
            this.buttonPanel.setEnabled(true);

            Question existingQuestion = answeredQuestions.get(index);
            // The mark flag and colour come from the state stored on the question itself; while
            // going through marked questions the flag stays cleared, as in startQuestion.
            this.marked = existingQuestion.isMarked() && !navigatingMarked;
            int color = existingQuestion.isMarked() ? R.color.main_green_forrest : R.color.white;
            this.markImage.setColorFilter(ColorCompat.getColor(ExamViewActivity.this, color));

            Fragment fragment = QuestionFragment.newInstance(index, existingQuestion, false, false);

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.exam_activity, fragment);
            fragmentTransaction.commit();

            updateActionBarTitle(getString(R.string.title_question_no, index + 1, questionCount));
        }
    }

    /**
     * Returns the countdown length in milliseconds. With timed categories, this is a value from
     * categoryDurations chosen by how many questions have been shown. Otherwise it is the whole
     * exam duration.
     */
    public long calculateTimeLimit() {
        // Handle category duration (timed), should be at least one in array for it
        long timeDuration;
        if (categoryDurations.size() > 0) {
            int currentAnswers = answeredQuestions.size();
            int j = 0;

            // The count of shown questions is reduced by each category's amount until it falls
            // inside a category. Example: amounts [10, 5] with 12 shown gives 12-10=2, then 5>2
            // stops at j=1.
            while (j < exam.getQuestionAmounts().size()) {
                int amount = exam.getQuestionAmounts().get(j).getAmount();

                if (amount > currentAnswers) {
                    break;

                } else {
                    currentAnswers = currentAnswers - exam.getQuestionAmounts().get(j).getAmount();
                    j++;
                }
            }

            // Past the last category, use the duration of the last one
            if (j == exam.getQuestionAmounts().size()) {
                // Beyond the last category, the last index is used.
                j = exam.getQuestionAmounts().size() - 1;
            }

            // j indexes all categories, so the duration is read from the category itself; an
            // untimed category falls back to the whole exam duration.
            long categoryDuration = exam.getQuestionAmounts().get(j).getDuration();
            timeDuration = categoryDuration > 0 ? categoryDuration : exam.getTimeDurationMinutes() * 60000L;


        } else {
            // Example: 50 minutes gives 50 * 60000 = 3,000,000 ms.
            timeDuration = exam.getTimeDurationMinutes() * 60000L;
        }
        return timeDuration;
    }

    /**
     * Disabling also greys the icons and labels, so the disabled state is visible as well as
     * unclickable.
     */
    public void setButtonsEnabled(boolean enabled) {
        markButton.setClickable(enabled);
        actionButton.setClickable(enabled);

        if (enabled) {
            markImage.setColorFilter(ColorCompat.getColor(ExamViewActivity.this, R.color.white));
            gotoResultsImage.setColorFilter(ColorCompat.getColor(ExamViewActivity.this, R.color.white));
            markText.setTextColor(ColorCompat.getColor(ExamViewActivity.this, R.color.selector_white_gray));
            gotoResultsText.setTextColor(ColorCompat.getColor(ExamViewActivity.this, R.color.selector_white_gray));
        } else {
            markImage.setColorFilter(ColorCompat.getColor(ExamViewActivity.this, R.color.main_gray));
            gotoResultsImage.setColorFilter(ColorCompat.getColor(ExamViewActivity.this, R.color.main_gray));
            markText.setTextColor(ColorCompat.getColor(ExamViewActivity.this, R.color.main_gray));
            gotoResultsText.setTextColor(ColorCompat.getColor(ExamViewActivity.this, R.color.main_gray));
        }
    }

    /**
     * <p>
     * Hides the currently displayed fragment, if any.
     * </p>
     */
    public void hideFragment() {
        // Nothing happens when no overlay is showing.
        if (currentFragment != null) {
            buttonPanel.setVisibility(getResources().getInteger(R.integer.show_exam_bottom_nav));
            buttonPanel.setEnabled(true);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(currentFragment);
            currentFragment = null;
            fragmentTransaction.commit();
        }
    }

    /**
     * <p>
     * Leaves the exam activity and confirms the user's choice.
     * </p>
     *
     * @param view The view that was clicked.
     */
    public void leaveExam(View view) {
        this.confirmDialog.dismiss();
        // This calls the superclass back handling directly, because this class's onBackPressed
        // would show the confirm dialog again.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open image overlay first. Only without one does it ask whether to leave
        // the exam.
        if (currentFragment != null) {
            this.hideFragment(); // First hide fragment
        } else {
            confirmDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_view);

        /* Get extras, if no extras, do not proceed */
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        // Initialize the database
        database = DatabaseManager.getInstance(this);

        exam = extras.getParcelable("exam_parcelable");
        if (exam == null) {
            return;
        }
        timeLeft = 0;

        // Question positions start as 0..questionCount-1, so the nth shown question is the nth
        // entry of examQuestions.
        this.questionCount = exam.getNumberOfQuestions();

        questionIndices = new ArrayList<>();

        synchronized (ExamViewActivity.class) {
            for (int d = 0; d < this.questionCount; d++) {
                this.questionIndices.add(d);
            }
        }

        ArrayList<Integer> questionIndicesSynced = new ArrayList<>(questionIndices);
        questionIndices.clear();
        questionIndices.addAll(questionIndicesSynced);


        setNavigationIcon(R.drawable.ic_clear_white_24dp);
        examQuestions = new ArrayList<>();
        answeredQuestions = new ArrayList<>();
        markedIndices = new ArrayList<>();
        categoryDurations = new ArrayList<>(); // Durations of the timed categories

        /* Prepare preferences */
        preferences = new SharedPreferencesHelper(this);
        this.navigatingMarked = false;

        confirmDialog = new BaseDialog(ExamViewActivity.this, R.style.CustomAlertDialog);
        answeredDialog = new BaseDialog(ExamViewActivity.this, R.style.AnsweredQuestionsDialog);

        confirmDialog.setContentView(View.inflate(this, R.layout.fragment_confirm_dialog, null));
        confirmDialog.findViewById(R.id.btn_leave).setOnClickListener(new ActionClickListener(this, 3));
        confirmDialog.findViewById(R.id.btn_cancel).setOnClickListener(new app.listeners.ActionClickListener(this, 3)
);

        View rootAnswered = View.inflate(this, R.layout.list_exam_answered, null);
        answeredListView = rootAnswered.findViewById(R.id.answeredQuestionsListView);
        MaterialToolbar toolbar = rootAnswered.findViewById(R.id.base_toolbar);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 3));

        String language = preferences.getLanguage();

        answeredDialog.setContentView(rootAnswered);

        // Populate categories containing durations
        for (CategoryAmount categoryAmount : exam.getQuestionAmounts()) {
            // Only categories with a positive duration count as timed.
            if (categoryAmount.getDuration() > 0) {
                categoryDurations.add(categoryAmount.getDuration());
            }
        }

        // Fetch all the questions
        SQLiteDatabase readableDatabase = database.getReadableDatabase();
        this.examQuestions.addAll(DatabaseManager.getRandomQuestions(readableDatabase,
                language, questionCount));

        markImage = findViewById(R.id.mark_img);
        gotoResultsImage = findViewById(R.id.goto_results_img);
        gotoResultsText = findViewById(R.id.goto_results_text);
        markText = findViewById(R.id.mark_text);
        buttonPanel = findViewById(R.id.button_panel);
        actionButton = findViewById(R.id.button);
        markButton = findViewById(R.id.mark);

        if (savedInstanceState != null) {
            // A recreated exam goes on with what onSaveInstanceState kept; the restored fragment
            // shows the current question.
            examQuestions = savedInstanceState.getParcelableArrayList("exam_questions");
            answeredQuestions = savedInstanceState.getParcelableArrayList("answered_questions");
            markedIndices = savedInstanceState.getIntegerArrayList("marked_indices");
            currentIndex = savedInstanceState.getInt("current_index");
            answeredListView.setOnItemClickListener(new ExamItemClickListener(this));
            return;  // Prevents recreating fragments on rotate and so on
        }

        buttonPanel.setVisibility(getResources().getInteger(R.integer.show_exam_bottom_nav));

        // on item list clicked
        answeredListView.setOnItemClickListener(new ExamItemClickListener(this));
        this.currentIndex = 0;
        this.startQuestion(currentIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu = action bar
        getMenuInflater().inflate(R.menu.menu_exam_view, menu);

        final MenuItem breakItem = menu.findItem(R.id.break_timer);
        MenuItem item = menu.findItem(R.id.icon_timer);
        final Drawable icon = item.getIcon().mutate();
        ViewUtils.tintDrawable(icon, ColorCompat.getColor(ExamViewActivity.this, R.color.actionbar_text_color));
        item.setIcon(icon);

        // Only if a duration has been specified or there are "timed" category questions
        timerView = (TextView) breakItem.getActionView();
        // The exam is treated as untimed only when its duration is at most zero minutes and no
        // category is timed. In that case the timer icon is hidden and no timer starts.
        if (exam.getTimeDurationMinutes() <= defaultTimerDuration && categoryDurations.size() <= defaultTimerDuration) {
            item.setVisible(false);
        } else {
            timerView = (TextView) breakItem.getActionView();
            timerView.setTypeface(BoldTextView.getBoldTypeface(ExamViewActivity.this));
            timerView.setTextSize(14);
            timerView.setTextColor(ColorCompat.getColor(ExamViewActivity.this, R.color.actionbar_text_color));

            // The first question's timer starts here, because startQuestion starts timers only for
            // positions after 0.
            long timeDuration = calculateTimeLimit();
            countDownTimer = new ExamTimer(this, timeDuration, getResources().getInteger(R.integer.timer_countdown_duration));
            countDownTimer.start();
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
        // Dialogs are dismissed so their windows are not left attached to a destroyed activity.
        confirmDialog.dismiss();
        answeredDialog.dismiss();

        // The timer is cancelled so it does not keep ticking after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("exam_questions", examQuestions);
        outState.putParcelableArrayList("answered_questions", answeredQuestions);
        outState.putIntegerArrayList("marked_indices", markedIndices);
        outState.putInt("current_index", currentIndex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up button asks for confirmation instead of leaving directly.
            confirmDialog.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * <p>
     * Marks or unmarks the current question.
     * </p>
     *
     * @param view The view that was clicked (mark button).
     */
    public void setMarked(View view) {
        // The toggle only changes the flag and icon. It is stored on the question and in
        // markedIndices when the question is answered.
        this.marked = !this.marked;
        int color = this.marked ? R.color.question_marked_color : R.color.white;
        markImage.setColorFilter(ColorCompat.getColor(ExamViewActivity.this, color));
    }

}
