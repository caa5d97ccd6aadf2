/*
 * Loads the questions for the practice mode chosen by the question_view extra, querying the local
 * Questions table for the user's language, then calls QuestionBaseActivity's onCreate with counter
 * and questions set. The favourite, wrong-answered, category and best-in-rows modes each run one
 * query, build a Question per cursor row and store the list in questions. An unknown id sets
 * neither field.
 */
package se.callevan.takorkort.practice;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkortlite.R;

/**
 * Activity loading the questions for the selected practice mode.
 */
public class PracticeActivity extends QuestionBaseActivity {
    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public final void onCreate(final Bundle savedInstanceState) {
        final Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);
        final String language = sharedPreferencesHelper.getLanguage();
        final SQLiteOpenHelper manager = DatabaseManager.getInstance(this);

        // getInt yields 0 when the key is absent, which matches no case and falls to default.
        switch (extras.getInt("question_view")) {
            case R.id.practice_favourite:
                this.counter = 4;
                SQLiteDatabase db = manager.getReadableDatabase();
                ArrayList<Question> questionList = new ArrayList<>();
                final String favouritesSql = "SELECT * FROM Questions WHERE Favourite=? AND Language=?";

                // Values bind to the ? placeholders in order: Favourite=1 first, then the
                // language.
                Cursor cursor = db.rawQuery(favouritesSql, new String[]{"1", language});

                // moveToFirst returns false for an empty result, so the loop is skipped and the
                // list stays empty.
                if (cursor.moveToFirst()) {
                    do {
                        questionList.add(new Question(cursor));
                    } while (cursor.moveToNext());
                }

                cursor.close();

                this.questions = questionList;

                break;
            case R.id.practice_wrong_answered_questions:
                this.counter = 2;
                // Only this mode sets isApproved; the other modes leave its current value.
                isApproved = true;
                db = manager.getReadableDatabase();
                questionList = new ArrayList<>();
                final String wrongAnsweredSql = "SELECT * FROM Questions WHERE QuestionStatus=? AND Language=?";

                cursor = db.rawQuery(wrongAnsweredSql, new String[]{"1", language});

                if (cursor.moveToFirst()) {
                    do {
                        questionList.add(new Question(cursor));
                    } while (cursor.moveToNext());
                }

                cursor.close();

                this.questions = questionList;

                break;
            case R.id.practice_random:
                this.counter = 3;
                db = manager.getReadableDatabase();
                final List<String> categoryList = extras.getStringArrayList("cat");

                // A missing cat extra throws NullPointerException here, before any query is built.
                Objects.requireNonNull(categoryList);

                questionList = new ArrayList<>();

                // One category gives Category=?, and more than one give Category IN (...) with the
                // placeholders makePlaceholders builds for that count. The language is appended to
                // the list afterwards, so it binds to the final Language=?. For two categories,
                // the bound values are the two categories followed by the language.
                // QuestionStatus<2 filters the rows as well.
                final String categoriesSql = "SELECT * FROM Questions WHERE Category" + (categoryList.size() > 1 ? " IN (" + DatabaseManager.makePlaceholders(categoryList.size()) + ")" : "=?") + " AND QuestionStatus<2 AND Language=?";
                categoryList.add(language);

                cursor = db.rawQuery(categoriesSql, categoryList.toArray(new String[0]));

                if (cursor.moveToFirst()) {
                    do {
                        questionList.add(new Question(cursor));
                    } while (cursor.moveToNext());
                }

                cursor.close();

                this.questions = questionList;

                break;
            case R.id.practice_best_in_rows:
                this.counter = 5;
                db = manager.getReadableDatabase();
                questionList = new ArrayList<>();

                // ORDER BY RANDOM() gives a new shuffled order of every question with a positive
                // ID in the language each time this mode loads.
                final String bestInRowsSql = "SELECT * FROM Questions WHERE ID >0 AND Language=? ORDER BY RANDOM()";

                cursor = db.rawQuery(bestInRowsSql, new String[]{language});

                if (cursor.moveToFirst()) {
                    do {
                        questionList.add(new Question(cursor));
                    } while (cursor.moveToNext());
                }

                cursor.close();

                this.questions = questionList;

                break;
            default:
                break;
        }

        // super.onCreate runs last, after counter and questions have been set for the chosen mode.
        super.onCreate(savedInstanceState);
    }
}
