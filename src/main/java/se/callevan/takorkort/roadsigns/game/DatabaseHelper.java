/*
 * Builds one random round of answer options, with one marked correct, from the SQLite database.
 * getRandomHighScoreObjects picks the source by chart name. Road signs are drawn from a single
 * random category in the given language. Words come from one random question whose answers become
 * the options. Each call opens its own cursors and closes them before returning, so nothing is
 * kept between rounds.
 */
package se.callevan.takorkort.roadsigns.game;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;

import se.callevan.takorkort.backend.models.question.Question;

public class DatabaseHelper {
    public static ArrayList<RoadSignGameObject> getRandomHighScoreObjects(SQLiteDatabase database, String highscoreChart, String language) {
        // Any chart other than "words", such as "roadsigns", takes the road-sign path and uses the
        // language filter.
        return highscoreChart.equals("words") ? DatabaseHelper.getRandomWordsWithLimit(database) : DatabaseHelper.getRandomRoadSignsWithLimit(database, language);
    }

    private static ArrayList<RoadSignGameObject> getRandomRoadSignsWithLimit(SQLiteDatabase database, String language) {
        // Choosing the category first makes every option in the round come from that one category.
        Cursor categoryCursor = database.rawQuery("SELECT Category FROM RoadSigns WHERE Language=? ORDER BY RANDOM() LIMIT 1", new String[]{language});
        categoryCursor.moveToFirst();
        String category = categoryCursor.getString(0);
        categoryCursor.close();
        ArrayList<RoadSignGameObject> result = new ArrayList<>();
        // GROUP BY Name leaves one row per name, so no two options in a round share a name.
        Cursor cursor = database.rawQuery("SELECT ID, PrimaryImage, Name FROM RoadSigns WHERE Category=? AND Language=? GROUP BY Name ORDER BY RANDOM() LIMIT 4", new String[]{category, language});
        // The position of the row marked correct, below the number of rows returned (at most 4).
        int correctRandomAnswer = (int) Math.floor(Math.random() * cursor.getCount());
        // With no rows the loop is skipped and an empty list is returned.
        if (cursor.moveToFirst()) {
            int index = 0;
            do {
                RoadSignGameObject gameObject = new RoadSignGameObject(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
                gameObject.setCorrect(index == correctRandomAnswer);
                ++index;
                result.add(gameObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    private static ArrayList<RoadSignGameObject> getRandomWordsWithLimit(SQLiteDatabase database) {
        ArrayList<RoadSignGameObject> result = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM Questions WHERE Category=? ORDER BY RANDOM() LIMIT 1", new String[]{"ORD"});
        Question question = null;
        // LIMIT 1 returns at most one row, so this loop builds at most one question.
        if (cursor.moveToFirst()) {
            do {
                question = new Question(cursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (question == null) {
            return result;
        }
        // Uses at most the first four answers of the question
        for (int i = 0; i < question.getAnswers().size(); ++i) {
            RoadSignGameObject gameObject = new RoadSignGameObject(question.getId(), question.getAnswers().get(i), question.getQuestion());
            // Only the answer whose index equals getCorrectAnswerIndex(0) is marked correct.
            gameObject.setCorrect(i == question.getCorrectAnswerIndex(0));
            result.add(gameObject);
            if (i < 3) continue;
            break;
        }
        // Answers arrive in stored order, so shuffling moves the correct one to a random slot.
        Collections.shuffle(result);
        return result;
    }
}
