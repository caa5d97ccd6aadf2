/*
 * Runs one turn of five questions and returns them to the caller. onCreate loads questions from
 * the local database for the stored language, a few random ones per category, and shuffles the
 * slots 0 to 4 into order. showQuestion then shows questions[order[index]] in a QuestionFragment.
 * onQuestionAnswered gets both answers and negative control codes for opening and closing a
 * full-screen image. After an answer the button panel slides in and onQuestionFinished moves on,
 * and after slot 4 the answered questions go back under "result_turn" with RESULT_OK.
 */
package se.callevan.takorkort.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.friends.AnswerTimer;

import java.util.ArrayList;
import java.util.Collections;

import app.listeners.ActionClickListener;
import app.database.DatabaseManager;
import app.ui2.FullscreenImageFragment;
import app.ui2.OnQuestionAnsweredListener;
import app.ui2.QuestionFragment;

import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.BoldTextView;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class GameViewActivity extends BaseActivity implements OnQuestionAnsweredListener {
    public FullscreenImageFragment currentFragment;
    public LinearLayout buttonPanel;
    public View button;
    /**
     * Layout bottom margin of the panel; added to its height, it gives the offset that puts the
     * panel fully below its resting place.
     */
    public int panelBottomMargin;
    /**
     * Whether the panel should come back when a full-screen image closes: set after an answer,
     * cleared when the turn moves on.
     */
    public boolean panelVisible;
    public TextView timerText;
    /**
     * Next slot to show; set to index + 1 after each answer or skip.
     */
    public int currentIndex;
    public ArrayList<Question> questions;
    public ArrayList<Question> answeredQuestions;
    /**
     * Slots 0 to 4 in shuffled order; slot i shows questions[order[i]].
     */
    public ArrayList<Integer> order;
    public AnswerTimer timer;
    public int timeAvailable;

    public void showQuestion(int index) {
        // Nothing is shown when the index is past the order. A shuffled slot that points past the
        // loaded questions is skipped and the turn moves on. Example: with only 3 questions
        // loaded, slot value 4 is skipped.
        if(order.size() <= index) return;
        if(questions.size() <= order.get(index)) {
            currentIndex = index + 1;
            onQuestionFinished(currentIndex);
            return;
        }

        Question question = questions.get(order.get(index));
        // The done flag is cleared on display; GameActivity later turns it into each result's
        // status.
        question.setDone(false);

        QuestionFragment questionFragment = QuestionFragment.newInstance(index, question, true, false);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // The first question is added to the empty container; later ones replace the shown one
        // without animation.
        if (index != 0) {
            fragmentTransaction.setCustomAnimations(0, 0);
            fragmentTransaction.replace(R.id.question_activity, questionFragment, null);
        } else {
            fragmentTransaction.add(R.id.question_activity, questionFragment, null);
        }

        // Restarted for each question; it is still null when onCreate shows the first one, as it
        // is only made in onCreateOptionsMenu.
        if(timer != null) {
            timer.cancel();
            timer.start();
        }

        // The count always reads out of 5, the number of slots.
        updateActionBarTitle(getString(R.string.title_question_no, index + 1, 5));
        fragmentTransaction.commit();
    }

    @Override
    public void onQuestionAnswered(int index, final Question question) {
        // Negative indexes are control signals rather than answers: -1000 opens the question's
        // first source as a full-screen image, and -2000 and -4000 both close it.
        if(index == -1000) {
            if (question.getSources() != null && question.getSources().size() > 0) {
                // The panel is hidden while the image covers the question.
                buttonPanel.setVisibility(View.GONE);
                String url = question.getSources().get(0).getName();
                currentFragment = FullscreenImageFragment.newInstance(url);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragTransaction = fm.beginTransaction();
                fragTransaction.add(R.id.question_activity, currentFragment);
                fragTransaction.commit();
            }
        } else if (index == -2000) {
            removeCurrentFragment();
        } else if (index == -4000) {
            if (currentFragment != null) {
                buttonPanel.setVisibility(panelVisible ? View.VISIBLE : View.GONE);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragTransaction = fm.beginTransaction();
                fragTransaction.remove(currentFragment);
                currentFragment = null;
                fragTransaction.commit();
            }
        } else if (buttonPanel != null) {
            panelVisible = true;
            currentIndex = index + 1;
            // Answers collect in the order shown, which is the order returned as "result_turn".
            answeredQuestions.add(question);

            if(timer != null) {
                timer.cancel();
            }

            // A first answer entry of -1 skips the panel and moves on at once; GameActivity maps
            // the same marker to status 2. Otherwise the panel starts height plus margin below and
            // slides up after a 300 ms delay over 100 ms.
            if (question.getAnswered() == null || question.getAnswered().get(0) != -1) {
                buttonPanel.setTranslationY(buttonPanel.getHeight() + panelBottomMargin);
                buttonPanel.setVisibility(View.VISIBLE);
                buttonPanel.animate().setStartDelay(300).translationY(0).setDuration(100).setListener(new ResultAnimatorListener(this));
            }
            else {
                onQuestionFinished(currentIndex);
            }
        }
    }

    /**
     * Wires the continue button once the panel has slid in; the button's handler reads the activity
     * through this listener.
     */
    public static final class ResultAnimatorListener extends AnimatorListenerAdapter {
        public static final int CLOSE_BUTTON = 0;
        public final GameViewActivity activity;

        public ResultAnimatorListener(GameViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The click listener is set only when the slide-in ends; ActionClickListener gets this
            // listener, and through it the activity, with code 4.
            activity.button.setOnClickListener(new ActionClickListener(this, 4));
        }
    }

    /**
     * Receives the next slot. The panel slides out and panelVisible is reset so a later image
     * close won't bring it back.
     */
    public void onQuestionFinished(int index) {
        buttonPanel.animate().translationY(buttonPanel.getHeight() + panelBottomMargin).setDuration(50);
        panelVisible = false;
        // Past slot 4 all five slots are used: after the answer at index 4, index is 5 and the
        // turn ends.
        if (index > 4) {
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("result_turn", answeredQuestions);
            returnIntent.putExtras(bundle);
            setResult(RESULT_OK, returnIntent);
            // The base back handling is called because this class's own only closes images; if it
            // throws, finish ends the screen. The result set above goes back either way.
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        } else {
            showQuestion(index);
        }
    }

    /**
     * Same close as the -4000 signal; the panel returns to its state before the image opened.
     */
    public void removeCurrentFragment(){
        if (currentFragment != null) {
            buttonPanel.setVisibility(panelVisible ? View.VISIBLE : View.GONE);
            FragmentManager fmm = getSupportFragmentManager();
            FragmentTransaction ft = fmm.beginTransaction();
            ft.remove(currentFragment);
            currentFragment = null;
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {

        // Back never leaves the turn; it only closes an open image.
        if (currentFragment != null) {
            removeCurrentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        hideBackButton();

        findViewById(R.id.report_question).setVisibility(View.GONE);
        findViewById(R.id.favouriteQuestionBtn).setVisibility(View.GONE);

        panelVisible = false;
        buttonPanel = findViewById(R.id.button_panel);
        // INVISIBLE keeps the panel laid out, so its height is known when it first slides in.
        buttonPanel.setVisibility(View.INVISIBLE);
        button = findViewById(R.id.button);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) buttonPanel.getLayoutParams();
        panelBottomMargin = params.bottomMargin;

        answeredQuestions = new ArrayList<>();
        timeAvailable = getResources().getInteger(R.integer.game_time_available);
        questions = new ArrayList<>();


        ArrayList<Integer> items = new ArrayList<>();
        synchronized (GameViewActivity.class) {
            for (int i = 0; i < 5; i++) {
                items.add(i);
            }
            // Example order [3, 0, 4, 1, 2] shows questions[3] first.
            Collections.shuffle(items);
        }
        order = new ArrayList<>(items);

        /*---------------------------------------
            Question handling
        -----------------------------------------*/
        int[] gameSizes = getResources().getIntArray(R.array.game_sizes);

        SharedPreferencesHelper preferences = new SharedPreferencesHelper(this);
        String language = preferences.getLanguage();

        SQLiteOpenHelper databaseHelper = DatabaseManager.getInstance(this);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        ArrayList<String> categories = new ArrayList<>();
        // Distinct categories for the language, sorted, so gameSizes[i] applies to the i-th
        // category in that order.
        Cursor cursor = db.rawQuery("SELECT Category FROM Questions WHERE Language=? GROUP BY Category ORDER BY Category ASC",
                new String[] {language});

        if (cursor.moveToFirst()) {
            do {
                categories.add(cursor.getString(0));
            } while(cursor.moveToNext());
        }
        cursor.close();

        // One call per category, up to the length of game_sizes. Each call adds up to gameSizes[i]
        // random questions of that category for the language. Example: sizes {2,2,1} with 4
        // categories gives 3 calls and 5 questions. Questions past the fifth are never shown,
        // because the order has only five slots.
        for(int i = 0; i < categories.size(); i++) {
            if(i >= gameSizes.length) break; // Missing game size for category

            String category = categories.get(i);
            // ID > 0 leaves out rows with an id of 0 or less; the limit is bound as a string
            // parameter.
            Cursor questionCursor = db.rawQuery("SELECT * FROM Questions WHERE ID >0 AND Language=? AND Category=? ORDER BY RANDOM() LIMIT ?",
                    new String[] {language, category, String.valueOf(gameSizes[i])});
            while (questionCursor.moveToNext()) {
                questions.add(new Question(questionCursor));
            }
            questionCursor.close();
        }
        currentIndex = 0;
        // Slot 0 is added rather than replaced, as showQuestion does for index 0.
        showQuestion(currentIndex);
    }

    /*---------------------------------------
        Menu inflation
    -----------------------------------------*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_exam_view, menu);

        MenuItem timerItem = menu.findItem(R.id.break_timer);
        MenuItem clockItem = menu.findItem(R.id.icon_timer);

        Drawable drawable = clockItem.getIcon().mutate();
        ViewUtils.tintDrawable(drawable, ContextCompat.getColor(this, R.color.actionbar_text_color));
        clockItem.setIcon(drawable);

        timerText = (TextView) timerItem.getActionView();
        timerText.setTypeface(BoldTextView.getBoldTypeface(this));
        timerText.setTextSize(14);
        timerText.setTextColor(ContextCompat.getColor(this, R.color.actionbar_text_color));

        // The timer is made here, counting down timeAvailable; from now on showQuestion restarts
        // it, while answers and onDestroy cancel it.
        timer = new AnswerTimer(this, timeAvailable, getResources().getInteger(R.integer.timer_countdown_duration));
        timer.start();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(timer != null) {
            timer.cancel();
        }
        finish();
    }

    public void gotoTheorySection(View view) {
    }
}
