package se.callevan.takorkort.practice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.database.DatabaseManager;
import app.ui2.FullscreenImageFragment;
import app.ui2.FullscreenHtmlFragment;
import app.ui2.NextQuestionClickListener;
import app.ui2.OnQuestionAnsweredListener;
import app.ui2.QuestionFragment;

import dialog.ActivityClickListener;
import dialog.ReportDialog;

import app.ui2.AuthProgressCallback;

import app.compat.ColorCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

/**
 * Hosts one practice round. Questions are shown in a random order, each answer is saved to the
 * database, and progress is synced when the user is logged in and online. Otherwise the question
 * is marked unsynced.
 */
public class QuestionActivity extends BaseActivity implements OnQuestionAnsweredListener {

    //Default current question index
    public static final int DEFAULT_INDEX = 0;

    //The index of the question currently shown
    public int currentIndex;

    //The number of remaining questions left to be answered
    public int remainingCount;

    //The list of questions to be answered by the user
    public ArrayList<Question> questions;

    //The shuffled list of indexes that determine the order in which questions are shown
    public ArrayList<Integer> questionOrder;


    //List of questions that has been answered correctly
    public ArrayList<Integer> correctlyAnswered;

    //The database helper
    public DatabaseManager databaseHelper;

    //The container button panel that features the continue & report buttons
    public LinearLayout buttonPanel;

    //Favourite button
    public ImageButton favouriteButton;

    //The continue button
    public View nextButton;

    //A boolean indicating whether the question is a summary or not
    public Boolean isSummary;

    //Whether the questions are approved; wrong answers are then not tracked
    public Boolean isApproved;

    //A boolean indicating whether the question has been answered or not
    public Boolean answered;

    //The level of the question
    public Level level;

    //Default margin between panel and bottom of screen
    public int panelBottomMargin;

    //Preference storage/shared prefs
    public SharedPreferencesHelper preferencesHelper;

    //A set of questions answered wrongly
    public Set<Long> wrongAnsweredQuestions;

    //Boolean indicating whether or not the question is favourite
    public boolean isFavourite;

    //Current Fragment
    public Fragment currentFragment;


    @Override
    public final void onBackPressed() {
        // An open overlay fragment is dismissed first. Only when none is showing does back close
        // the activity.
        if (currentFragment != null) {
            this.hideCurrentFragment();
        } else {
            finish();
            // This must follow finish() so the exit slide replaces the default close animation.
            overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
        }
    }

    // Turn on transition for new activities
    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity launched from here slides in from the right while this one stays still.
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        // These fields are set before the bundle check, so they are non-null even when the
        // activity opens without extras.
        answered = false;
        isApproved = false;
        correctlyAnswered = new ArrayList<>();

        //If the bundle does not exist we do nothing
        if (bundle == null) return;

        //Initialization of variables
        isApproved = bundle.getBoolean("isApproved");
        // Defaults to true when the extra is absent, while isApproved defaults to false.
        isSummary = bundle.getBoolean("isSummary", true);
        // questions is used below without a null check, so the intent must carry an "objects"
        // list.
        questions = bundle.getParcelableArrayList("objects");
        level = bundle.getParcelable("level");

        preferencesHelper = new SharedPreferencesHelper(this);

        if (level != null) {
            // Wrong answers are stored per chapter. Without a level the set stays null, nothing is
            // tracked, and onDestroy skips saving.
            wrongAnsweredQuestions = preferencesHelper.getWrongAnsweredQuestions(level.getChapterIndex());
        } else {
            wrongAnsweredQuestions = null;
        }

        currentIndex = DEFAULT_INDEX;
        isFavourite = false;

        //Default remaining count is equal to the number of questions in the list of questions
        remainingCount = questions.size();

        setContentView(R.layout.activity_question);
        // The report button stays hidden for the whole session on this screen.
        findViewById(R.id.report_question).setVisibility(View.GONE);

        favouriteButton = findViewById(R.id.favouriteQuestionBtn);

        //Initialize the button panel and button
        buttonPanel = findViewById(R.id.button_panel);
        nextButton = findViewById(R.id.button);

        //Hide the panel and make sure the button is enabled and clickable
        buttonPanel.setVisibility(View.INVISIBLE);
        nextButton.setEnabled(true);
        nextButton.setClickable(true);

        //Default margin between panel and bottom of screen
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) buttonPanel.getLayoutParams();
        // The margin is stored once so each answer can push the panel fully off screen before
        // animating it in.
        panelBottomMargin = params.bottomMargin;

        //Build the list of question indexes
        int numberOfQuestions = remainingCount;
        ArrayList<Integer> list = new ArrayList<>();

        //Adds numbers from 0.. n-1
        for (int i = 0; i < numberOfQuestions; i++) {
            list.add(i);
        }

        // With 4 questions, 0,1,2,3 may become 2,0,3,1. The question at round position i is
        // questions.get(questionOrder.get(i)).
        Collections.shuffle(list);
        questionOrder = list;

        //If the list is empty we are done
        if (questionOrder.isEmpty()) return;

        //Fetch the first question
        int firstQuestionIndex = questionOrder.get(0);
        // The first question shown is questions[questionOrder[0]], not questions[0].
        Question question = questions.get(firstQuestionIndex);

        //Make sure all answered questions are initially cleared
        question.setAnswered(new ArrayList());

        //Set the isFavourite boolean to that of the question
        isFavourite = question.isFavourite();

        //Activate the favourite button based on isFavourite
        favouriteButton.setActivated(isFavourite);

        //Set the favourite button's colour tint based on selected state
        favouriteButton.setColorFilter(ColorCompat.getColor(this, (favouriteButton.isActivated()) ? R.color.main_yellow : R.color.white));

        //Construct a new QuestionFragment and add it to the QuestionActivity
        QuestionFragment fragment = QuestionFragment.newInstance(currentIndex, question, true, false);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.question_activity, fragment);
        transaction.commit();

        //Set the action bar title to be equal to the remaining count
        updateActionBarTitle(getResources().getQuantityString(R.plurals.numberOfQuestionsLeft, remainingCount, remainingCount));
        if (favouriteButton == null) {
            return;
        }
        favouriteButton.setOnClickListener(new ActivityClickListener(this,12));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The database helper is only assigned here, and onQuestionAnswered writes through it.
        databaseHelper = DatabaseManager.getInstance(this);
    }

    public void gotoTheorySection(View view) {
        Intent intent = new Intent(this, UpgradeActivity.class);
        startActivity(intent);
    }

    @Override
    public final void onQuestionAnswered(int index, Question question) {
        // Negative indexes are control signals, not question positions. -1000 opens the first
        // source image fullscreen, -3000 shows the external text, and -2000 and -4000 remove the
        // overlay. Every signal returns before any answer handling.
        if (index == -1000) {
            if (question.getSources() != null && question.getSources().size() > 0) {
                // The panel is hidden while an overlay covers the question. It reappears on
                // removal only if the question was answered.
                this.buttonPanel.setVisibility(View.GONE);
                currentFragment = FullscreenImageFragment.newInstance(question.getSources().get(0).getName());
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.question_activity, currentFragment);
                transaction.commit();
            }
            return;
        } else if (index == -2000) {
            this.hideCurrentFragment();
            return;
        } else if (index == -3000) {
            //Source for question
            if (this.buttonPanel == null) return;
            this.buttonPanel.setVisibility(View.GONE);
            currentFragment = FullscreenHtmlFragment.newInstance(question.getExternalText());
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.question_activity, currentFragment);
            transaction.commit();
            return;
        } else if (index == -4000) {
            if (this.currentFragment != null) {
                //Hide the temporary fragment

                //Show button panel again if it can be shown
                this.buttonPanel.setVisibility(answered ? View.VISIBLE : View.GONE);

                //Remove the current fragment
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(currentFragment);
                this.currentFragment = null;
                transaction.commit();
            }
            return;
        }

        //Do nothing if the given panel is invalid
        if (this.buttonPanel == null) return;

        //Update question favourite status
        question.setFavourite(this.isFavourite);

        //Set the question status depending on whether it is done
        question.setQuestionStatus(question.isDone() ? 2 : 1);

        //Sync user progress when logged in and online
        if (UserManager.isLoggedIn(this) && NetworkHelper.isNetworkConnected(this)) {

            ArrayList<ProgressReq> progressReqs = new ArrayList<>();
            progressReqs.add(question.getProgressReqWithoutFavourite());
            // A second progress entry is queued only when the answer is wrong and the round is not
            // approved.
            if (!question.isDone() && !isApproved) {
                progressReqs.add(question.getProgressReq(2));
            }
            AppProgress appProgress = new AppProgress(progressReqs);
            new AuthHelper(this, new AuthProgressCallback(appProgress, 1)).getToken();
        } else {
            // This is the offline counterpart. The id of a wrong answer is kept in preferences for
            // a later sync, and the question is flagged unsynced whether right or wrong.
            if (!question.isDone() && !isApproved) {
                preferencesHelper.addNonSyncedWrongAnsweredQuestions(question.getId());
            }
            question.setSynced(false);
        }
        question.setUpdateSource(false);

        SQLiteDatabase database = this.databaseHelper.getWritableDatabase();

        // The question is saved before the correctness check, so every answer is persisted, right
        // or wrong.
        DatabaseManager.saveQuestion(database, question);

        //If the question is answered correctly decrement the remaining questions counter.
        if (question.getAnswered().get(0).equals(question.getCorrectAnswerIndex().get(0))) {
            // Only a correct answer lowers the count. A wrong answer leaves the question counted
            // as remaining.
            --this.remainingCount;
            // index is the position in the round, and questionOrder maps it back to the index in
            // questions. For example, with order 2,0,3,1, position 1 stores 0.
            this.correctlyAnswered.add(questionOrder.get(index));
        } else if (!isApproved) {
            if (wrongAnsweredQuestions != null) {
                // The set is written back to preferences for the level's chapter in onDestroy.
                wrongAnsweredQuestions.add(question.getId());
            }
        }

        //Question has been answered
        this.answered = true;

        //Move panel outside screen before showing it
        this.buttonPanel.setTranslationY(this.buttonPanel.getHeight() + panelBottomMargin);

        this.buttonPanel.setVisibility(View.VISIBLE);

        //Animate visibility
        this.buttonPanel.animate().setStartDelay(400).translationY(0).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                //Make sure button is enabled and clickable once animation is finished
                nextButton.setEnabled(true);
                nextButton.setClickable(true);

                //Clear animation
                buttonPanel.clearAnimation();
            }
        });
        // The listener receives this answer's round position.
        nextButton.setOnClickListener(new NextQuestionClickListener(this, index));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_question_main, menu);
        MenuItem help = menu.findItem(R.id.action_help);
        // mutate() gives this icon its own state, so the tint does not spread to other users of
        // the same drawable.
        Drawable icon = help.getIcon().mutate();
        ViewUtils.tint(icon, ColorCompat.getColor(this, R.color.actionbar_text_color));
        help.setIcon(icon);
        return true;
    }

    @Override
    public final void onDestroy() {
        // Wrong answers are persisted only outside approved mode, and only when a level supplied a
        // set.
        if (!isApproved) {
            if (wrongAnsweredQuestions != null) {
                preferencesHelper.setWrongAnsweredQuestions(wrongAnsweredQuestions, level.getChapterIndex());
            }
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_help:

                //Ensure List of Questions isn't empty or null
                if (questions != null && questionOrder != null && questions.size() != 0 && questionOrder.size() != 0) {
                    // Skips the report when currentIndex lies past the end of the order list.
                    if (questionOrder.size() > currentIndex) {

                        // Translates the round position into the question's index before the
                        // lookup.
                        int orderNumber = questionOrder.get(currentIndex);

                        //Get Current Question
                        Question question = questions.get(orderNumber);

                        //Open the report dialog for the question
                        new ReportDialog(this, question.getId());
                    }
                }
                break;

            case android.R.id.home:
                onBackPressed();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Removes the overlay fragment, if any. Clearing currentFragment makes the next back press
     * finish the activity.
     */
    public final void hideCurrentFragment() {
        if (this.currentFragment != null) {
            //Hide the temporary fragment and show the button panel
            //Show button panel again if it can be shown
            this.buttonPanel.setVisibility(answered ? View.VISIBLE : View.GONE);

            //Remove the current fragment
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(currentFragment);
            this.currentFragment = null;
            transaction.commit();
        }
    }

}
