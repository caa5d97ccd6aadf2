/*
 * Runs a level quiz in which questions arrive as a parcelable list in the intent and are served
 * one at a time in a random order. Each answer from a QuestionFragment comes back through
 * onQuestionAnswered, which records it and chooses what to show next. Served questions collect in
 * questions, where the index is the on-screen position, while questionOrder maps each position to
 * its source in examQuestions. The user can mark questions, revisit them in a review pass, browse
 * served questions in a dialog, and then reach a confirm summary and the result screen. Negative
 * action codes from fragments instead open and close full-screen image or HTML overlays above the
 * button panel.
 */
package se.callevan.takorkort.levels;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import app.compat.ColorCompat;
import dialog.AnsweredQuestionsAdapter;
import dialog.BaseDialog;
import app.exam.view.ExamResultFragment;
import app.ui2.FullscreenImageFragment;
import app.ui2.FullscreenHtmlFragment;
import app.ui2.OnQuestionAnsweredListener;
import app.ui2.QuestionFragment;
import levels.ui.QuizCountdownTimer;
import levels.ui.QuizItemClickListener;
import app.listeners.ActionClickListener;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.BoldTextView;
import se.callevan.takorkortlite.R;

public class QuizViewActivity extends BaseActivity implements OnQuestionAnsweredListener {

	/**
	 * Total number of questions, taken from the size of the incoming list; positions run from 0 to
	 * questionCount - 1.
	 */
	public int questionCount;
	/**
	 * onCreate sets -1, which onCreateOptionsMenu reads as "no countdown".
	 */
	public int timeLimit;
	public TextView timerText;
	public QuizCountdownTimer timer;
	public BaseDialog answeredDialog;
	public BaseDialog confirmDialog;
	/**
	 * Questions already served, indexed by position; it grows by one each time showQuestion
	 * reaches a new position, so its size is the next unserved position.
	 */
	public ArrayList<Question> questions;
	/**
	 * Every question received in the intent, in received order; it is read only through
	 * questionOrder.
	 */
	public ArrayList<Question> examQuestions;
	/**
	 * Positions of marked questions, kept free of duplicates; they are sorted only when a review
	 * pass starts.
	 */
	public ArrayList<Integer> markedIndices;
	public LinearLayout buttonPanel;
	/**
	 * The image or HTML overlay currently on screen, or null when there is none.
	 */
	public Fragment overlayFragment;
	public Level level;
	/**
	 * Pending mark for the question on screen; setMarked toggles it, and it is written into the
	 * question only when that question is answered.
	 */
	public boolean marked;
	public ImageView markImg, gotoResultsImg;
	/**
	 * True during a pass over marked questions, where answering a question unmarks it and jumps to
	 * the next marked one.
	 */
	public boolean reviewMarkedMode;
	public TextView resultsText, markText;
	public ListView answeredListView;
	public View markButton, resultsButton;

	@Override
	public final void onQuestionAnswered(int action, Question question) {
		// negative action codes open or close the overlay views, anything else is a question index
		if (action == -1000) {
			// Only the first source is shown; with no sources the request is ignored and the
			// button panel stays visible.
			if (question.getSources() != null && question.getSources().size() > 0) {
				overlayFragment = FullscreenImageFragment
						.newInstance(question.getSources().get(0).getName());
				// The button panel is hidden and disabled while an overlay covers the question,
				// and restored when the overlay is closed.
				buttonPanel.setVisibility(View.GONE);
				buttonPanel.setEnabled(false);
				getSupportFragmentManager().beginTransaction()
						.add(
								R.id.exam_activity,
								overlayFragment)
						.commit();
			}
		} else if (action == -2000) {
			// The null check makes a close request with no overlay open do nothing.
			if (overlayFragment != null) {
				buttonPanel.setVisibility(View.VISIBLE);
				buttonPanel.setEnabled(true);
				getSupportFragmentManager().beginTransaction().remove(overlayFragment).commit();
				overlayFragment = null;
			}
		} else if (action == -3000) {
			overlayFragment = FullscreenHtmlFragment.newInstance(question
					.getExternalText());
			buttonPanel.setVisibility(View.GONE);
			buttonPanel.setEnabled(false);
			getSupportFragmentManager().beginTransaction()
					.add(
							R.id.exam_activity,
							overlayFragment)
					.commit();
		} else if (action == -4000) {
			// Closes whichever overlay is open, the same way as -2000.
			if (overlayFragment != null) {
				buttonPanel.setVisibility(View.VISIBLE);
				buttonPanel.setEnabled(true);
				getSupportFragmentManager().beginTransaction().remove(overlayFragment).commit();
				overlayFragment = null;
			}
		} else {
			// Here action is the question's position; the pending mark is written into the
			// question before it is stored back at that position.
			question.setMarked(marked);
			questions.set(action, question);
			if (marked) {
				markedIndices.add(action);
				// The round trip through a HashSet drops the duplicate when an already marked
				// question is marked again; list order may change, which is why
				// gotoMarkedQuestions sorts.
				HashSet<Integer> uniqueIndices = new HashSet<>(markedIndices);
				markedIndices.clear();
				markedIndices.addAll(uniqueIndices);
				// The pending mark is used up, so the next question starts unmarked unless
				// displayQuestion restores its stored mark.
				marked = false;
				markImg.setColorFilter(ColorCompat.getColor(this, R.color.basic_txt_color));
			} else {
				if (markedIndices.contains(action)) {
					// The cast boxes the position so remove(Object) deletes that value rather than
					// a list index; for example, [1, 4] with position 1 leaves [4], whereas
					// remove(int) would leave [1].
					markedIndices.remove(((Object) action));
				}
			}
			// Because answering during review unmarks, the marked list shrinks with each answer
			// until the pass ends.
			if (reviewMarkedMode && !markedIndices.isEmpty()) {
				showQuestion(markedIndices.get(0));
			} else if (reviewMarkedMode && questions.size() == questionCount) {
				reviewMarkedMode = false;
				showConfirmExam(0, markedIndices.size());
			} else {
				reviewMarkedMode = false;
				// Example: with questionCount 3, answering position 2 gives next 3, which equals
				// the count, so the confirm summary opens instead of a question.
				int next = action + 1;
				if (next != questionCount) {
					showQuestion(next);
				} else {
					showConfirmExam(0, markedIndices.size());
				}
			}
		}
	}

	public void closeConfirm(@SuppressWarnings("unused") View view) {
		confirmDialog.dismiss();
	}

	/**
	 * Expects position to be at most questions.size(). A smaller position redisplays a served
	 * question; position equal to size serves the next unserved one.
	 */
	public final void showQuestion(int position) {
		// A position already in markedIndices starts with its pending mark set, so answering again
		// keeps the mark; review mode clears it so answering there unmarks.
		marked = markedIndices.contains(position);
		if (reviewMarkedMode) {
			marked = false;
		}
		if (position < questions.size()) {
			displayQuestion(position);
		} else {
			// Unserved position: the shuffled order picks which source question appears here.
			Question question = examQuestions.get(questionOrder.get(position));
			question.setAnswered(new ArrayList<Integer>());
			question.setMarked(false);
			// Answer order is 0..n-1, shuffled when the question asks for mixing; for example, 3
			// answers give [0,1,2] or a permutation such as [2,0,1].
			int answerCount = question.getAnswers().size();
			boolean shouldMix = question.isShouldMixAnswers();
			ArrayList<Integer> resultOrder;
			synchronized (QuizViewActivity.class) {
				resultOrder = new ArrayList<>();
				for (int answer = 0; answer < answerCount; answer++) {
					resultOrder.add(answer);
				}
				if (shouldMix) {
					Collections.shuffle(resultOrder);
				}
			}
			question.setResultOrder(resultOrder);
			// Appending keeps questions.size() equal to position + 1, which holds because position
			// equalled the old size.
			questions.add(question);
			QuestionFragment fragment = QuestionFragment
					.newInstance(position, question, false, false);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The first question is added to the empty container; later ones replace the current
			// fragment with the slide animation.
			if (position != 0) {
				fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
				fragmentTransaction.replace(R.id.exam_activity, fragment).commit();
			} else {
				fragmentTransaction.add(R.id.exam_activity, fragment).commit();
			}
			// The title is 1-based: position 0 of 10 reads as question 1 of 10.
			updateActionBarTitle(getString(R.string.title_question_no, position + 1, questionCount));
		}
	}

	public void gotoAnswered(@SuppressWarnings("unused") View view) {
		displayQuestion(0);
	}

	public void gotoAnsweredList(@SuppressWarnings("unused") View view) {
		// A fresh adapter on each open so the list shows the current answers.
		answeredListView.setAdapter(new AnsweredQuestionsAdapter(this, questions, false));
		answeredDialog.show();
	}

	public void gotoMarkedQuestions(@SuppressWarnings("unused") View view) {
		// Sorting makes the review start at the lowest marked position and go upward.
		Collections.sort(markedIndices);
		reviewMarkedMode = true;
		marked = false;
		markImg.setColorFilter(ColorCompat.getColor(this, R.color.main_green_forrest));
		displayQuestion(markedIndices.get(0));
	}

	public void gotoResults(@SuppressWarnings("unused") View view) {
		int answered = 0;
		for (Question question : questions) {
			if (question.isAnswered()) {
				answered++;
			}
		}
		// Only served questions can be answered, so unserved ones count as unanswered; for
		// example, questionCount 10 with 4 served and 3 answered gives 7.
		showConfirmExam(questionCount - answered, markedIndices.size());
	}

	public void gotoResultsActivity(@SuppressWarnings("unused") View view) {
		// Hands the served questions, the level and the total count to the result screen, then
		// finishes so back does not return to the quiz.
		Intent intent = new Intent(this, ExamResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("result_objects", questions);
		bundle.putParcelable("level", level);
		bundle.putInt("result_size", questionCount);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	public void gotoUnansweredQuestion(@SuppressWarnings("unused") View view) {
		// The last served question is the furthest position reached.
		displayQuestion(questions.size() - 1);
	}

	public final void showConfirmExam(int nonAnswered, int marked) {
		// Navigation stays disabled while the summary is shown; displayQuestion re-enables it.
		setNavigationEnabled(false);
		updateActionBarTitle(getString(R.string.title_confirm_exam));
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
		Fragment summaryFragment = new ExamResultFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("unanswered", nonAnswered);
		bundle.putInt("marked", marked);
		summaryFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.exam_activity, summaryFragment).commit();
	}

	public final void displayQuestion(int position) {
		// Enabling tints the mark icon white, so the stored-mark tint below must come after this
		// call.
		setNavigationEnabled(true);
		buttonPanel.setVisibility(View.VISIBLE);
		buttonPanel.setEnabled(true);
		Question questionObject = questions.get(position);
		// The pending mark follows the shown question, except in review where answers unmark.
		marked = questionObject.isMarked() && !reviewMarkedMode;
		int colorID = (questionObject.isMarked()) ? R.color.main_green_forrest : R.color.white;
		markImg.setColorFilter(ColorCompat.getColor(this, colorID));
		QuestionFragment fragment =
				QuestionFragment.newInstance(position, questionObject, false, false);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
		fragmentTransaction.replace(R.id.exam_activity, fragment).commit();
		updateActionBarTitle(
				getString(R.string.title_question_no, position + 1, questionCount));
	}

	public final void setNavigationEnabled(boolean value) {
		// Disabling makes both buttons unclickable and grays their icons and text; enabling
		// restores white icons and selector text colors.
		markButton.setClickable(value);
		resultsButton.setClickable(value);
		if (!value) {
			markImg.setColorFilter(ColorCompat.getColor(this, R.color.main_gray));
			gotoResultsImg.setColorFilter(ColorCompat.getColor(this, R.color.main_gray));
			markText.setTextColor(ColorCompat.getColor(this, R.color.main_gray));
			resultsText.setTextColor(ColorCompat.getColor(this, R.color.main_gray));
		} else {
			markImg.setColorFilter(ColorCompat.getColor(this, R.color.white));
			gotoResultsImg.setColorFilter(ColorCompat.getColor(this, R.color.white));
			markText.setTextColor(ColorCompat.getColor(this, R.color.selector_white_gray));
			resultsText.setTextColor(ColorCompat.getColor(this, R.color.selector_white_gray));
		}
	}

	public void leaveExam(@SuppressWarnings("unused") View view) {
		finish();
	}

	/**
	 * Random permutation of 0..questionCount-1 made once in onCreate, mapping each position to an
	 * index into examQuestions.
	 */
	public ArrayList<Integer> questionOrder;

	@Override
	public final void onBackPressed() {
		// Back opens the confirm dialog instead of leaving.
		confirmDialog.show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_view);
		markImg = findViewById(R.id.mark_img);
		gotoResultsImg = findViewById(R.id.goto_results_img);
		resultsText = findViewById(R.id.goto_results_text);
		markText = findViewById(R.id.mark_text);
		buttonPanel = findViewById(R.id.button_panel);
		resultsButton = findViewById(R.id.button);
		markButton = findViewById(R.id.mark);
		Bundle extras = getIntent().getExtras();
		// Without extras, the activity keeps the bare layout and no quiz state is built.
		if (extras == null) {
			return;
		}
		examQuestions = extras.getParcelableArrayList("questions");
		level = extras.getParcelable("level");
		questionCount = examQuestions.size();
		timeLimit = -1;
		questions = new ArrayList<>();
		markedIndices = new ArrayList<>();
		ArrayList<Integer> shuffledOrder;
		synchronized (QuizViewActivity.class) {
			// Example: with 3 questions, [0,1,2] may become [2,0,1], so position 0 serves
			// examQuestions[2].
			shuffledOrder = new ArrayList<>();
			for (int i = 0; i < questionCount; i++) {
				shuffledOrder.add(i);
			}
			Collections.shuffle(shuffledOrder);
		}
		questionOrder = new ArrayList<>(shuffledOrder);
		reviewMarkedMode = false;
		confirmDialog = new BaseDialog(this, R.style.CustomAlertDialog);
		answeredDialog = new BaseDialog(this, R.style.AnsweredQuestionsDialog);
		View confirmView = View.inflate(this, R.layout.fragment_confirm_dialog, null);
		confirmDialog.setContentView(confirmView);
		View answeredView = View.inflate(this, R.layout.list_exam_answered, null);
		answeredListView = answeredView.findViewById(R.id.answeredQuestionsListView);
		MaterialToolbar dialogToolBar = answeredView.findViewById(R.id.base_toolbar);
		dialogToolBar.setNavigationOnClickListener(new ActionClickListener(this, 8));
		answeredDialog.setContentView(answeredView);
		answeredListView.setOnItemClickListener(new QuizItemClickListener(this));
		// An empty list skips the quiz, opens the level summary directly and finishes this screen.
		if (examQuestions.isEmpty()) {
			Context ctx = getApplicationContext();
			Intent summaryIntent = new Intent(ctx, SummaryActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("level", level);
			summaryIntent.putExtras(bundle);
			startActivity(summaryIntent);
			finish();
		} else {
			showQuestion(0);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_exam_view, menu);
		MenuItem breakItem = menu.findItem(R.id.break_timer);
		MenuItem timerItem = menu.findItem(R.id.icon_timer);
		// mutate() gives this icon its own drawable state, so the tint does not carry over to
		// other uses of the same drawable.
		Drawable icon = timerItem.getIcon().mutate();
		icon.setColorFilter(ColorCompat.getColor(this, R.color.actionbar_text_color),
				PorterDuff.Mode.SRC_ATOP);
		timerItem.setIcon(icon);
		timerText = (TextView) breakItem.getActionView();
		// With the -1 from onCreate, the timer item is hidden and no countdown starts; any other
		// value starts a QuizCountdownTimer that writes into the action view.
		if (timeLimit != -1) {
			timerText = (TextView) breakItem.getActionView();
			timerText.setTypeface(BoldTextView.getBoldTypeface(this));
			timerText.setTextSize(14f);
			timerText.setTextColor(ColorCompat.getColor(this, R.color.actionbar_text_color));
			timer = new QuizCountdownTimer(this, timeLimit,
					getResources().getInteger(R.integer.timer_countdown_duration));
			timer.start();
		} else {
			timerItem.setVisible(false);
		}
		return true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Dismissing both dialogs and cancelling the countdown keeps no window or timer running
		// after the activity is gone.
		confirmDialog.dismiss();
		answeredDialog.dismiss();
		if (timer != null) {
			timer.cancel();
		}
		finish();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The up button behaves like back and asks for confirmation first.
			confirmDialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// The window animation is set only when the dialog has a window.
		if (answeredDialog.getWindow() != null) {
			answeredDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		}
	}

	public void setMarked(@SuppressWarnings("unused") View view) {
		// Only toggles the pending mark and its tint; the question itself changes when it is
		// answered.
		marked = !marked;
		int colorId = (marked) ? R.color.main_green_forrest : R.color.white;
		markImg.setColorFilter(ColorCompat.getColor(this, colorId));
	}
}
