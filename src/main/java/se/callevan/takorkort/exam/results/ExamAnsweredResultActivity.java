/*
 * Shows a read-only review of an exam's questions, one ViewPager page per question, and hands the
 * same data back to its caller. onCreate reads the exam, questions, level and result size from the
 * intent extras. onBackPressed puts the same four back under the same keys with RESULT_OK, and
 * ExamResultActivity reads them for request code 1. A dialog lists the answered questions and
 * passes the pager to its item listener. Question fragments call onQuestionAnswered with negative
 * index values to lay a fullscreen image fragment over the pager container or to take it away.
 */
package se.callevan.takorkort.exam.results;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui2.FullscreenImageFragment;
import app.ui2.OnQuestionAnsweredListener;
import app.ui2.QuestionFragment;

import com.google.android.material.appbar.MaterialToolbar;

import dialog.ActivityClickListener;
import dialog.AnsweredQuestionsAdapter;
import dialog.BaseDialog;
import dialog.SwipeHintDialog;

import result.AnsweredItemClickListener;

import java.util.ArrayList;

import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkortlite.R;

import tutorial.TutorialPrefs;

public class ExamAnsweredResultActivity extends BaseActivity implements OnQuestionAnsweredListener {

    public static final int DEFAULT_RESULT = 0;
    public ArrayList<Question> questions;
    public Level level;
    public Exam exam;
    public int resultSize;
    public BaseDialog answeredDialog;
    /**
     * The overlay that is currently added, or null when there is none; it is cleared on removal,
     * so a second removal request does nothing.
     */
    public FullscreenImageFragment sourceFragment;

    @Override
    public final void onQuestionAnswered(int index, Question question) {
        // Only these three negative index values are acted on; any other index is ignored. -1000
        // adds a fullscreen image built from the first source's name into the pager container
        // R.id.exam_answered_view.
        if (index == -1000) {
            // A question with null or empty sources shows nothing and leaves sourceFragment
            // unchanged.
            if (question.getSources() != null && question.getSources().size() > 0) {
                sourceFragment = FullscreenImageFragment.newInstance(question.getSources().get(0).getName());

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.exam_answered_view, sourceFragment);
                fragmentTransaction.commit();
            }
        } else if (index == -2000) {
            if (sourceFragment != null) {

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(sourceFragment);
                // The field is cleared before commit; the transaction already holds the fragment
                // to remove.
                sourceFragment = null;
                fragmentTransaction.commit();
            }
        } else if (index == -4000) {
            if (sourceFragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(sourceFragment);
                sourceFragment = null;
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Shows the dialog built in onCreate, so it needs onCreate to have run past the dialog setup.
     */
    public void gotoExamAnswered(View view) {
        answeredDialog.show();
    }

    @Override
    public final void onBackPressed() {

        // The keys mirror those read in onCreate, so the caller gets back the same objects it
        // passed in.
        Intent returnIntent = new Intent();

        // Return the exam result
        Bundle bundle = new Bundle();
        bundle.putParcelable("result_value", exam);
        bundle.putParcelableArrayList("result_objects", questions);
        bundle.putParcelable("level", level);
        bundle.putInt("result_size", resultSize);
        returnIntent.putExtras(bundle);
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
        // setResult has to come before finish for the result to reach the caller.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // With no extras the method returns before setContentView, so the fields stay null and no
        // layout is set.
        if (extras == null) {
            return;
        }

        // Get exam result
        exam = extras.getParcelable("result_value");
        questions = extras.getParcelableArrayList("result_objects");
        level = extras.getParcelable("level");
        resultSize = extras.getInt("result_size");


        setContentView(R.layout.activity_exam_result_answered);

        // The hint shows only while TutorialPrefs reports it for this key, and the dialog instance
        // is not stored.
        if (TutorialPrefs.shouldShow(this, "swipe_exam_results")) {
            new SwipeHintDialog(this, R.string.swipe_exam);
        }

        // The title starts at question 1 because the pager opens at position 0.
        updateActionBarTitle(getString(R.string.title_question_no, 1, questions.size()));

        ViewPager pager = findViewById(R.id.exam_answered_view);
        ResultPagerAdapter pagerAdapter = new ResultPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        // Listen for page changes
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Page scrolled
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Page selected: show its number in the title
            @Override
            public final void onPageSelected(int position) {
                // position is 0-based, so position 4 of 30 questions shows as 5 of 30.
                updateActionBarTitle(getString(R.string.title_question_no, position + 1, questions.size()));
            }

            // Scroll state changed
            @Override
            public final void onPageScrollStateChanged(int state) {

            }
        });

        answeredDialog = new BaseDialog(this, R.style.AnsweredQuestionsDialog);
        View dialogView = View.inflate(this, R.layout.list_exam_answered, null);
        answeredDialog.setContentView(dialogView);
        ListView answeredListView = dialogView.findViewById(R.id.answeredQuestionsListView);
        // The dialog lists the same questions list that backs the pager, so list rows and pages
        // share indices.
        answeredListView.setAdapter(new AnsweredQuestionsAdapter(this, questions, true));

        MaterialToolbar toolbar = dialogView.findViewById(R.id.base_toolbar);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 4));

        // The item listener is given the pager, which links taps on list rows to pager pages.
        answeredListView.setOnItemClickListener(new AnsweredItemClickListener(this, pager));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog's window from outliving the activity.
        answeredDialog.dismiss();
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button goes through onBackPressed, so the result extras are
            // returned the same way as with the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new fragment per page; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible
     * page's fragment reaches the resumed state.
     */
    public final class ResultPagerAdapter extends FragmentStatePagerAdapter {

        public ResultPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        // Number of pages
        @Override
        public final int getCount() {
            // The page count follows the questions list, so the list must be set before the
            // adapter is attached.
            return questions.size();
        }

        // Fragment shown at the given position
        @Override
        public final Fragment getItem(int position) {

            // A new fragment is built for each requested position. position must lie within 0 to
            // questions.size() - 1.
            return QuestionFragment.newInstance(position, questions.get(position), false, true);
        }
    }
}
