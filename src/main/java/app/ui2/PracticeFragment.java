/*
 * Builds the practice menu. onViewCreated looks up the rows, sends the random, wrong-answered,
 * favourite and best-in-rows rows to UpgradeActivity, and hides the Instagram billboard when its
 * URL string is empty. Each onResume queries the database again for per-category answer counts and
 * for the wrong and favourite totals, and reads the best-in-rows high score. It then rebuilds the
 * category cards and clears the selection. Tapping a category toggles it in selectedCategories,
 * which drives the continue button, while a fully completed category opens a ResetDialog instead.
 * Launches through this fragment's startActivity get a slide-in transition.
 */
package app.ui2;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import app.auth.callbacks.ActionClickListener;
import app.database.DatabaseManager;
import progress.CategoryProgress;
import utils.ViewUtils;

import dialog.ResetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.layout.BillboardView;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.QuestionCategoryView;
import se.callevan.takorkort.utils.layout.RowFourElements;
import se.callevan.takorkort.utils.layout.RowThreeElements;
import se.callevan.takorkortlite.R;

public class PracticeFragment extends Fragment {

    /**
     * Selection size at which the continue button is hidden.
     */
    public static final int NO_SELECTION = 0;

    public ScrollView scrollView;
    public CardGroupView categoryCards;
    public RowFourElements favouriteRow;
    public RowFourElements bestInRowsRow;
    public RowThreeElements wrongAnsweredRow;
    public BillboardView instagramBillboard;

    public AppCompatButton continueButton;
    /**
     * Names of the tapped categories in tap order; it is reset to empty on each onResume along
     * with the cards.
     */
    public ArrayList<String> selectedCategories;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.practice_main_layout, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryCards = view.findViewById(R.id.questions_card_group);
        scrollView = view.findViewById(R.id.practice_scrollview);

        view.findViewById(R.id.practice_random).setOnClickListener(upgradeClickListener);

        wrongAnsweredRow = view.findViewById(R.id.practice_wrong_answered_questions);
        wrongAnsweredRow.setOnClickListener(upgradeClickListener);

        favouriteRow = view.findViewById(R.id.practice_favourite);
        bestInRowsRow = view.findViewById(R.id.practice_best_in_rows);
        bestInRowsRow.setOnClickListener(upgradeClickListener);
        favouriteRow.setOnClickListener(upgradeClickListener);

        continueButton = view.findViewById(R.id.gotoQuestion);

        instagramBillboard = view.findViewById(R.id.instagram_billboard);

        // An empty URL string hides the billboard for this view's lifetime and gives it no click
        // listener.
        if (ViewUtils.isEmpty(getString(R.string.instagram_url))) {
            instagramBillboard.setVisibility(View.GONE);
        } else {
            instagramBillboard.setOnClickListener(new ActionClickListener(this, 9));
        }

        continueButton.setOnClickListener(new app.listeners.ActionClickListener(this, 9));
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }

        // The continue button starts hidden because the selection is cleared below.
        continueButton.setVisibility(View.GONE);

        // One helper serves all three queries below.
        SQLiteOpenHelper dbHelper = DatabaseManager.getInstance(getActivity());
        SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper(getActivity());
        String language = preferencesHelper.getLanguage();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Resources resources = getResources();
        // Entries of the explanations array have the form "category|explanation"
        Map<String, String> explanations;
        try {
            // Splitting with a limit of 2 keeps any later '|' inside the explanation; for example,
            // "A|x|y" maps A to "x|y". Entries without a '|' are skipped.
            String[] explanationArray = resources.getStringArray(R.array.explanations);
            if (explanationArray.length == 0) {
                explanations = new HashMap<>();
            } else {
                explanations = new HashMap<>();
                for (String entry : explanationArray) {
                    String[] split = entry.split("\\|", 2);
                    if (split.length == 2) {
                        explanations.put(split[0], split[1]);
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            // A missing array resource gives an empty map, so every title falls back to
            // formatTitle.
            explanations = new HashMap<>();
        }

        // Returns one row per category and status with its question count, sorted by the Theories
        // index so the cards follow that order. The left join keeps categories with no Theories
        // row; their index is null, and SQLite sorts nulls first. COUNT on the status column skips
        // null statuses.
        Cursor sectionCursor = db.rawQuery(
                "SELECT COUNT(q.QuestionStatus) as count, q.Category, q.QuestionStatus from Questions as q " +
                        "LEFT OUTER JOIN Theories as t on q.Category = t.Category " +
                        "WHERE q.Language =? GROUP BY q.Category, q.QuestionStatus ORDER BY t.Idx", new String[]{language});

        Map<String, CategoryProgress> result;
        // A count of 0 or -1 is treated as no data, and the cursor is closed at once.
        if (sectionCursor.getCount() == 0 || sectionCursor.getCount() == -1) {
            sectionCursor.close();
            result = new HashMap<>();
        } else {
            // LinkedHashMap keeps categories in the order first seen in the sorted query, and that
            // order becomes the card order.
            result = new LinkedHashMap<>();
            if (sectionCursor.moveToFirst()) {
                do {
                    int count = sectionCursor.getInt(0);
                    String category = sectionCursor.getString(1);
                    int questionStatus = sectionCursor.getInt(2);

                    // Each category arrives as several rows, one per status, so the same
                    // CategoryProgress is fetched and filled across those rows.
                    CategoryProgress categoryProgress = result.get(category);
                    if (categoryProgress == null) {
                        categoryProgress = new CategoryProgress();
                        categoryProgress.name = category;

                        String explanation = explanations.get(category);
                        if (explanation != null) {
                            // Example: category "B" with explanation "x" gets the title "B (x)".
                            categoryProgress.title = String.format("%s (%s)", category, explanation);
                        } else {
                            categoryProgress.title = ViewUtils.formatTitle(category);
                        }
                    }

                    // Status 0 means unanswered and 1 means wrong. Any other status writes
                    // completed, so when several such statuses exist, only the last row's
                    // count remains.
                    switch (questionStatus) {
                        case 0:
                            categoryProgress.notCompleted = count;
                            break;
                        case 1:
                            categoryProgress.mistaken = count;
                            break;
                        default:
                            categoryProgress.completed = count;

                    }

                    // Putting an existing key again keeps its original position in the
                    // LinkedHashMap.
                    result.put(category, categoryProgress);
                } while (sectionCursor.moveToNext());
            }
            sectionCursor.close();
        }

        // Copies the values in insertion order for the card loop below.
        final ArrayList<CategoryProgress> resultList = new ArrayList<>(result.values());


        int wrongAnsweredCount = 0;

        // COUNT(*) yields exactly one row, so the loop sets wrongAnsweredCount once; status 1 is
        // passed as a string argument.
        Cursor wrongAnsweredCursor = dbHelper.getReadableDatabase()
                .rawQuery("SELECT COUNT(*) as count FROM Questions WHERE QuestionStatus=? AND Language=?",
                        new String[]{"1", language});

        if (wrongAnsweredCursor.moveToFirst()) {
            do {
                wrongAnsweredCount = wrongAnsweredCursor.getInt(0);
            } while (wrongAnsweredCursor.moveToNext());
        }
        wrongAnsweredCursor.close();


        Cursor favouriteQuestionsCursor = dbHelper.getReadableDatabase()
                .rawQuery("SELECT * FROM Questions WHERE Favourite=? AND Language=?",
                        new String[]{"1", language});

        // Only the row count of this cursor is read.
        int totalFavourites = favouriteQuestionsCursor.getCount();

        favouriteQuestionsCursor.close();

        // Applies the preference only while the billboard is visible; a billboard already GONE,
        // from an empty URL or an earlier hide, stays GONE.
        if (instagramBillboard.getVisibility() == View.VISIBLE) {
            instagramBillboard.setVisibility(preferencesHelper.showInstagramHeader() ? View.VISIBLE : View.GONE);
        }

        String favourites = getString(R.string.saved_questions, totalFavourites);
        favouriteRow.setTitle(favourites);

        final FileHelper fileHelper = new FileHelper(getActivity());
        // The high score stored under the key "bestInRows" supplies the best points for the row
        // title.
        final HighScore highScore = fileHelper.getHighScore("bestInRows");
        String bestInRows = getString(R.string.best_in_rows, highScore.getBestPoints());
        bestInRowsRow.setTitle(bestInRows);

        String wrongAnsweredTitle = getString(R.string.practice_wrong_answered_title, wrongAnsweredCount);
        wrongAnsweredRow.setTitle(wrongAnsweredTitle);

        // Clearing the cards and the selection together keeps selectedCategories in step with the
        // rebuilt views.
        categoryCards.removeAllViews();
        selectedCategories = new ArrayList<>();

        for (CategoryProgress categoryProgress : resultList) {
            QuestionCategoryView view = new QuestionCategoryView(getActivity(), categoryProgress);
            // Every card shares categoryClickListener, which reads the category from the tapped
            // view.
            view.setOnClickListener(categoryClickListener);
            categoryCards.addView(view);
        }
    }


    @Override
    public final void startActivity(Intent intent) {
        // The transition override runs after the launch; if the fragment is detached, the activity
        // starts without it.
        super.startActivity(intent);

        if (getActivity() == null) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    public final View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            QuestionCategoryView categoryView = (QuestionCategoryView) view;
            String categoryName = categoryView.getCategoryName();

            // A category at 100 percent is never selected; a ResetDialog is constructed with its
            // name instead.
            if (categoryView.getPercentage() == 100) {
                new ResetDialog(view.getContext(), categoryName);
            } else {

                // contains and remove work on names, so each name is held at most once.
                if (!selectedCategories.contains(categoryName)) {
                    selectedCategories.add(categoryName);

                    if (selectedCategories.size() == 1) {
                        // Only the first selection scrolls, down to the height of the scroll
                        // content.
                        scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getHeight());
                    }

                    categoryView.setSelected(true);
                } else {
                    categoryView.setSelected(false);
                    selectedCategories.remove(categoryName);
                }

                int size = selectedCategories.size();
                // Example: tapping A and then B shows the button on A and relabels it for 2;
                // deselecting both hides it again.
                if (size == NO_SELECTION) {
                    ViewUtils.toggleVisibility(continueButton, false);
                } else {
                    // The button is revealed only when going from none to one selected card; the
                    // isSelected check skips a drop from two to one, where it is already visible.
                    if (size == 1 && categoryView.isSelected()) {
                        ViewUtils.toggleVisibility(continueButton, true);
                    }
                    // size chooses the plural form and is also the format argument.
                    String numOfCategories = getResources().getQuantityString(R.plurals.numberOfCategories, size, size);
                    continueButton.setText(numOfCategories);
                }
            }
        }
    };

    /**
     * Shared by the random, wrong-answered, favourite and best-in-rows rows; it opens
     * UpgradeActivity through the overridden startActivity.
     */
    public final View.OnClickListener upgradeClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            startActivity(new Intent(view.getContext(), UpgradeActivity.class));
        }
    };
}
