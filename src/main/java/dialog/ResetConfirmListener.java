/*
 * Handles the buttons of the category reset dialog: kind 0 only dismisses, and any other kind
 * resets questions. The reset works out the category from the confirm button's own text, then
 * either loads every question and passes them all to saveQuestions, or loads that category's
 * questions, clears their progress fields and saves them one by one in a single transaction marked
 * as synced. Afterwards it asks ResetDialog to sync a "Question" reset, dismisses the dialog and
 * starts MainActivity. It depends on ResetDialog building the button text from the title_restore
 * format so that the category can be cut back out.
 */
package dialog;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;

import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkortlite.R;

import app.database.DatabaseManager;

public final class ResetConfirmListener implements View.OnClickListener {

    public final ResetDialog dialog;
    public final int kind;

    public ResetConfirmListener(final ResetDialog dialog, final int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                break;
            default:
                // The button text is the reset title followed by the category
                String title = ((AppCompatButton) view).getText().toString();
                final String leadingTitle = this.dialog.getContext().getString(R.string.menu_reset_title);
                // Skips the reset title and the one character after it; with "Reset" (5 chars)
                // startIndex is 6, so "Reset Signs" yields "Signs".
                final int startIndex = leadingTitle.length() + 1;
                // Throws StringIndexOutOfBoundsException if the button text is shorter than
                // startIndex.
                title = title.substring(startIndex);
                // Compared without case against the all-categories label, matching the check
                // ResetDialog uses to choose its message.
                if (title.equalsIgnoreCase(this.dialog.getContext().getResources().getString(R.string.text_all_categories))) {
                    final SQLiteDatabase rdb = this.dialog.database.getReadableDatabase();
                    final ArrayList<Question> questions = new ArrayList<>();
                    // Every row is read in the all-categories case, with no WHERE clause.
                    final Cursor cursor = rdb.rawQuery("SELECT * FROM Questions", null);
                    // An empty table gives a false moveToFirst, so the list stays empty and
                    // saveQuestions gets nothing to save.
                    if (cursor.moveToFirst()) {
                        do {
                            final Question question = new Question(cursor);
                            questions.add(question);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    final SQLiteDatabase wdb = this.dialog.database.getWritableDatabase();
                    DatabaseManager.saveQuestions(wdb, questions);
                } else {
                    final ArrayList<String> categories = new ArrayList<>();
                    categories.add(title);
                    final SQLiteDatabase rdb = this.dialog.database.getReadableDatabase();
                    final ArrayList<Question> questions = new ArrayList<>();
                    final StringBuilder query = new StringBuilder("SELECT * FROM Questions WHERE Category");
                    // The list holds exactly one category, so the "=?" form is the one used; the
                    // IN form with placeholders only applies to more than one.
                    query.append(((categories.size() > 1) ? (" IN (" + DatabaseManager.makePlaceholders(categories.size()) + ")") : "=?"));
                    // The category is bound as a parameter, not pasted into the SQL.
                    final Cursor cursor = rdb.rawQuery(query.toString(), categories.toArray(new String[0]));
                    if (cursor.moveToFirst()) {
                        do {
                            questions.add(new Question(cursor));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    // Each loaded question is set to not done, not favourite, status 0 and no
                    // answer before saving.
                    for (final Question question : questions) {
                        question.setDone(false);
                        question.setFavourite(false);
                        question.setQuestionStatus(0);
                        question.setAnswered(null);
                    }
                    final SQLiteDatabase wdb = this.dialog.database.getWritableDatabase();
                    // Make sure the table exists
                    try {
                        // Any exception thrown here is caught and the reset goes on with the save.
                        wdb.execSQL(Question.getCreateTableSQLString());
                    } catch (Exception e) {
                        e.getLocalizedMessage();
                    }
                    // All saves commit together when endTransaction runs after
                    // setTransactionSuccessful.
                    wdb.beginTransaction();
                    for (final Question question : questions) {
                        // Marked as synced before each save.
                        question.setSynced(true);
                        DatabaseManager.saveQuestion(wdb, question);
                    }
                    wdb.setTransactionSuccessful();
                    wdb.endTransaction();
                }
                // Sends the reset to the backend only when logged in and online.
                this.dialog.syncReset("Question");
                this.dialog.dismiss();
                // MainActivity is started after the dismiss, using the dialog's context.
                final Intent intent = new Intent(this.dialog.getContext(), MainActivity.class);
                this.dialog.getContext().startActivity(intent);
                break;
        }

    }
}
