package se.callevan.takorkort.practice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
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
import app.ui2.OnQuestionAnsweredListener;
import app.ui2.QuestionContinueClickListener;
import app.ui2.QuestionFragment;

import dialog.ActivityClickListener;
import dialog.ReportDialog;

import app.ui2.AuthProgressCallback;

import app.compat.ColorCompat;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

/**
 * The base activity class acts as the main container for question fragments
 * and handles processes such as saving answered questions in the
 * database and updating the action bar title.
 */
public abstract class QuestionBaseActivity extends BaseActivity implements OnQuestionAnsweredListener {

    //Default current question index
    public static final int DEFAULT_INDEX = 0;

    public int counter;

    //The index of the question currently shown
    public int currentIndex;

    //The number of remaining questions
    public int remainingCount;

    //The list of questions to be answered by the user
    public List<Question> questions;

    //List of questions that have been answered
    public ArrayList<Question> answeredQuestions;

    //The shuffled list of indexes that determine
    //the order in which questions are shown
    public ArrayList<Integer> questionOrder;

    //Order positions of the questions that have been answered correctly
    public ArrayList<Integer> correctlyAnswered;

    //Fragment
    public Fragment currentFragment;

    //The container button panel
    //that features continue and report buttons
    public LinearLayout buttonPanel;

    //Whether the action bar title also shows the number of questions left
    public boolean isApproved;

    //A boolean indicating whether the question has been answered
    public boolean answered;

    //Boolean indicating whether or not the question is favourite
    public boolean isFavourite;

    //The continue button
    public View nextButton;

    // report button
    public View reportButton;

    //Favourite button
    public ImageButton favouriteButton;

    //Default margin between button panel and bottom of the screen
    public int panelBottomMargin;

    //The database helper object
    public DatabaseManager databaseHelper;


    @Override
    public final void onBackPressed() {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;

        // Unlike the non-abstract screen, the database helper is obtained here in onCreate, only
        // when extras exist.
        this.databaseHelper = DatabaseManager.getInstance(this);
        this.currentIndex = DEFAULT_INDEX;
        // Forced to false here, so the title set at the end of onCreate never shows the count.
        this.isApproved = false;
        this.isFavourite = false;
        answeredQuestions = new ArrayList<>();
        questionOrder = new ArrayList<>();
        correctlyAnswered = new ArrayList<>();

        this.answered = false;
        this.setContentView(R.layout.activity_question);
        this.buttonPanel = findViewById(R.id.button_panel);

        // The panel stays invisible until the first answer slides it in.
        this.buttonPanel.setVisibility(View.INVISIBLE);

        //Default margin between button panel and bottom of the screen
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                this.buttonPanel.getLayoutParams();
        // The margin is stored once so each answer can push the panel fully off screen before
        // animating it in.
        this.panelBottomMargin = params.bottomMargin;

        this.favouriteButton = findViewById(R.id.favouriteQuestionBtn);
        reportButton = findViewById(R.id.report_question);
        this.nextButton = findViewById(R.id.button);

        //Finish the activity if the current list of questions is empty
        if (this.questions.isEmpty()) {
            // No overlay exists yet, so onBackPressed finishes the activity with the exit
            // animation.
            onBackPressed();
            return;
        }

        //Set the number of remaining questions
        this.remainingCount = this.questions.size();

        //Shuffle the question order and fetch the first question
        questionOrder = ViewUtils.shuffledIndexList(this.questions.size());
        // currentIndex is DEFAULT_INDEX (0) here, so this picks the first entry of the shuffled
        // order.
        int firstQuestionIndex = questionOrder.get(currentIndex);
        // The first question is questions[questionOrder[0]], not questions[0].
        Question question = this.questions.get(firstQuestionIndex);

        //Make sure all answered questions are initially cleared
        question.setAnswered(new ArrayList());

        //Set the isFavourite boolean to that of the question
        isFavourite = question.isFavourite();

        //Activate the favourite button based on isFavourite
        this.favouriteButton.setActivated(isFavourite);

        //Set the favourite button's colour tint based on selected state
        this.favouriteButton.setColorFilter(ColorCompat.getColor(this, (favouriteButton.isActivated()) ? R.color.main_yellow : R.color.white));

        //Construct a new QuestionFragment and add it to the QuestionActivity
        QuestionFragment fragment = QuestionFragment.newInstance(this.currentIndex, question, true, false);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.question_activity, fragment);
        transaction.commit();

        //Set the screen title from the category
        updateTitle(question.getCategory(), this.remainingCount, isApproved);
        if (favouriteButton == null) {
            return;
        }
        favouriteButton.setOnClickListener(new ActivityClickListener(this, 13));
    }

    public void gotoTheorySection(View view) {
        Intent intent = new Intent(this, UpgradeActivity.class);
        startActivity(intent);
    }

    /**
     * Sets the continue, report and favourite buttons
     * to the given boolean value.
     *
     * @param value The given enabled value to be applied.
     */
    public final void setButtonsEnabled(boolean value) {
        this.nextButton.setEnabled(value);
        this.reportButton.setEnabled(value);
        this.favouriteButton.setEnabled(value);

        this.nextButton.setClickable(value);
        this.reportButton.setClickable(value);
        this.favouriteButton.setClickable(value);
    }

    /**
     * Updates the action bar title given a category string,
     * question count and a boolean value
     *
     * @param category  A string indicating the current category title
     * @param count     An integer indicating the number of questions left
     * @param showCount A boolean indicating whether or not the
     *                  number of questions left should be shown
     */
    public final void updateTitle(String category, int count, boolean showCount) {
        String formattedCategory = ViewUtils.formatTitle(category);
        // With showCount, the title carries the category plus a pluralised count, for example "3
        // questions left". Otherwise it shows only the category.
        if (showCount) {
            this.updateActionBarTitle(formattedCategory,
                    getResources().getQuantityString(R.plurals.numberOfQuestionsLeft,
                            count, count));
        } else {
            this.updateActionBarTitle(formattedCategory);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_question_main, menu);
        MenuItem help = menu.findItem(R.id.action_help);
        // mutate() gives this icon its own state, so the tint does not affect other users of the
        // drawable.
        Drawable icon = help.getIcon().mutate();
        ViewUtils.tint(icon, ColorCompat.getColor(this, R.color.actionbar_text_color));
        help.setIcon(icon);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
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
                // Home follows the same rule as back: an open overlay is closed before the screen
                // can finish.
                if (this.currentFragment != null) {
                    this.hideCurrentFragment();
                } else {
                    onBackPressed();
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Removes the overlay fragment, if any. The panel returns only after an answer, and clearing
     * currentFragment lets back finish the activity.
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

    @Override
    public final void onQuestionAnswered(int index, Question question) {
        // An empty order list stops everything, including the overlay signals, so nothing can be
        // opened or closed.
        if (questionOrder.size() <= 0) {
            return;
        }
        // Negative indexes are control signals, not positions. -1000 opens the first source image,
        // -3000 the external text, and -2000 and -4000 remove the overlay.
        if (index == -1000) {
            // The panel is hidden while the source image covers the question.
            if (this.buttonPanel == null || question.getSources() == null) return;
            this.buttonPanel.setVisibility(View.GONE);
            currentFragment = FullscreenImageFragment.newInstance(question.getSources().get(0).getName());
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.question_activity, currentFragment);
            transaction.commit();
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
            final AppProgress appProgress = question.getAppProgressWithoutFavourite();
            new AuthHelper(this, new AuthProgressCallback(appProgress, 2)).getToken();
        } else {
            question.setSynced(false);
        }
        question.setUpdateSource(false);
        // Every answered question is appended here, whether the answer was right or wrong.
        this.answeredQuestions.add(question);
        SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
        // The question is saved before the correctness check, so wrong answers are persisted too.
        DatabaseManager.saveQuestion(database, question);

        //If the question is answered correctly decrement the remaining questions counter.
        if (question.getAnswered().get(0).equals(question.getCorrectAnswerIndex().get(0))) {
            // Only a correct answer lowers the count.
            --this.remainingCount;
            // Stores the round position mapped through questionOrder, and only for a correct
            // answer.
            this.correctlyAnswered.add(questionOrder.get(index));
        }

        //Question has been answered
        this.answered = true;

        //Move the panel outside the bounds of the screen before showing it
        this.buttonPanel.setTranslationY(this.buttonPanel.getHeight() + panelBottomMargin);
        this.buttonPanel.setVisibility(View.VISIBLE);

        //Animate visibility
        this.buttonPanel.animate().setStartDelay(300).translationY(0).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                //Make sure buttons are enabled and clickable
                setButtonsEnabled(true);
            }
        });

        // The report button shows only when the first theory section number is above zero. A null
        // or empty list hides it.
        reportButton.setVisibility(question.getTheorySections() != null &&
                question.getTheorySections().size() > 0 &&
                question.getTheorySections().get(0) > 0 ?
                View.VISIBLE : View.GONE);
        // The continue listener receives both the question and its round position.
        nextButton.setOnClickListener(new QuestionContinueClickListener
                (this, question, index));
    }
}
