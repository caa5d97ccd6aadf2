/*
 * Shows an intro screen for the level passed in as the "level" extra and prepares the activity
 * that level leads to. onCreate uses the level's type to pick an image, build an Intent with its
 * extras and attach a click listener to the begin button, loading theories, questions or road
 * signs from the database as needed. When the level has no intro text, the prepared intent starts
 * right away. Every startActivity call made through this activity also finishes it, so the target
 * replaces the intro instead of stacking on top of it.
 */
package se.callevan.takorkort.levels;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.database.DatabaseManager;

import dialog.ActivityClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import levels.ui.IntroIntentClickListener;
import levels.ui.IntroLaunchClickListener;
import levels.ui.IntroStartClickListener;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.levels.story.StoryActivity;
import se.callevan.takorkort.levels.video.VideoActivity;
import se.callevan.takorkort.practice.QuestionActivity;
import se.callevan.takorkort.roadsigns.RoadsignsViewPagerActivity;
import se.callevan.takorkort.theory.TheoryView;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.wordlist.WordListView;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class IntroActivity extends BaseActivity {
    public AppCompatImageView image;
    /**
     * Built in onCreate. It stays null when the type matches no case or a theory level's row is
     * not found, and a null intent also blocks the automatic start at the end of onCreate.
     */
    public Intent intent;
    public AppCompatButton button;

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow goes through onBackPressed, so it gets the same exit animation
        // as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public final void startActivity(Intent intent) {
        // Finishing right after the launch keeps the intro off the back stack for any launch made
        // through this method.
        super.startActivity(intent);
        finish();
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_info);

        // Without extras, or without a level in them, the layout keeps its default texts and the
        // button gets no listener.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        Level level = extras.getParcelable("level");
        AppCompatTextView title = findViewById(R.id.level_title);
        AppCompatTextView text = findViewById(R.id.level_text);
        button = findViewById(R.id.intro_begin_button);
        image = findViewById(R.id.levels_intro_img);

        if (level == null) {
            return;
        }

        button.setText(R.string.levels_intro_begin_title);
        SQLiteOpenHelper databaseHelper = DatabaseManager.getInstance(this);
        Bundle bundle = new Bundle();
        updateActionBarTitle(level.getHeaderTitle());
        // Each case sets the picture, builds intent and attaches a listener. A type with no case
        // leaves intent null and the button without a listener, so only the title and intro text
        // are set.
        switch (level.getType()) {
            case 1: // theory
                image.setImageResource(R.drawable.img_teori_200dp);
                // A theory level carries a single ID, so the loop runs one query. Each matching
                // row becomes a Theory read from the cursor's current row, and every cursor is
                // closed before the next ID is queried.
                List<Long> theoryIDs = new ArrayList<>();
                theoryIDs.add(level.getTheoryID());
                SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
                List<Theory> theories = new ArrayList<>();
                for (Long id : theoryIDs) {
                    Cursor cursor = readableDatabase.rawQuery("SELECT * FROM Theories WHERE ID=?", new String[]{String.valueOf(id)});
                    if (cursor.moveToFirst()) {
                        do {
                            theories.add(new Theory(cursor));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                // If no row matched, no listener is attached and intent stays null.
                if (!theories.isEmpty()) {
                    intent = new Intent(this, TheoryView.class);
                    bundle.putParcelableArrayList("theoryObjects", new ArrayList<>(theories));
                    bundle.putInt("no", 0);
                    bundle.putParcelable("isLevel", level);
                    intent.putExtras(bundle);
                    button.setOnClickListener(new IntroIntentClickListener(this, 0));
                    break;
                }
                break;
            case 2: // questions
                image.setImageResource(R.drawable.img_question_200dp);
                List questions = DatabaseManager.getQuestionsByIds(databaseHelper.getReadableDatabase(), level.getQuestionIDs());
                intent = new Intent(this, QuestionActivity.class);
                bundle.putBoolean("showTheory", false);
                int[] approvedNode = new SharedPreferencesHelper(this).getApprovedNode();
                // isApproved holds only when some node is approved (second entry not -1) and this
                // level lies at or before it, comparing chapter first and then level index. With
                // approvedNode {2, 3}: chapter 1 gives true, chapter 2 level 3 gives true, and
                // chapter 2 level 4 gives false.
                bundle.putBoolean("isApproved", approvedNode[1] != -1 && (level.getChapterIndex() < approvedNode[0] || (level.getChapterIndex() == approvedNode[0] && level.getLevelIndex() <= approvedNode[1])));
                bundle.putParcelable("level", level);
                bundle.putParcelableArrayList("objects", new ArrayList<>(questions));
                intent.putExtras(bundle);
                button.setOnClickListener(new IntroStartClickListener(this, 0));
                break;
            // Types 3 and 4 share this branch. The chapter's stored wrongly answered question IDs
            // are looked up and passed to the quiz as "questions".
            case 3:
            case 4: // wrongly answered questions of the chapter
                image.setImageResource(R.drawable.img_slutprov_200dp);
                SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
                int chapterIndex = level.getChapterIndex();
                Set wrongAnsweredQuestions = helper.getWrongAnsweredQuestions(chapterIndex);
                List wrongQuestions = DatabaseManager.getQuestionsByIds(databaseHelper.getReadableDatabase(), new ArrayList<>(wrongAnsweredQuestions));
                intent = new Intent(this, QuizViewActivity.class);
                bundle.putParcelable("level", level);
                bundle.putParcelableArrayList("questions", new ArrayList<>(wrongQuestions));
                intent.putExtras(bundle);
                button.setOnClickListener(new IntroLaunchClickListener(this, 0));
                break;
            case 8: // video
                image.setImageResource(R.drawable.img_play_200dp);
                bundle.putParcelable("level", level);
                intent = new Intent(this, VideoActivity.class);
                intent.putExtras(bundle);
                button.setOnClickListener(new IntroStartClickListener(this, 1));
                break;
            case 9: // word list
                image.setImageResource(R.drawable.img_word_200dp);
                bundle.putParcelable("level", level);
                intent = new Intent(this, WordListView.class);
                intent.putExtras(bundle);
                button.setOnClickListener(new IntroLaunchClickListener(this, 1));
                break;
            case 5: // story
                image.setImageResource(R.drawable.img_historia_200dp);
                intent = new Intent(this, StoryActivity.class);
                bundle.putParcelable("level", level);
                intent.putExtras(bundle);
                button.setOnClickListener(new ActivityClickListener(this, 10));
                break;
            case 6: // road signs
                // The IDs go through a HashSet, so a duplicate in the level's list is queried only
                // once.
                List<RoadSign> storedSigns = DatabaseManager.getRoadSignsByIds(databaseHelper.getReadableDatabase(), new HashSet<>(level.getRoadSignIDs()));
                List<RoadSign> roadSigns = storedSigns;
                if (storedSigns.isEmpty()) {
                    // Nothing stored yet: load the bundled road signs and save them.
                    roadSigns = new AssetHelper(getAssets()).readJSONFile("json/RoadSigns.json", RoadSign[].class);
                    DatabaseManager.saveRoadSigns(databaseHelper.getWritableDatabase(), roadSigns);
                }

                image.setImageResource(R.drawable.img_roadsign_200dp);
                intent = new Intent(getBaseContext(), RoadsignsViewPagerActivity.class);
                // When the fallback ran, roadSigns is the whole list read from the asset rather
                // than the lookup result, and that list is what the pager receives.
                bundle.putParcelableArrayList("roadSign", new ArrayList<>(roadSigns));
                bundle.putParcelable("level", level);
                bundle.putString("category", level.getTitle());
                bundle.putInt("no", 0);
                intent.putExtras(bundle);
                button.setOnClickListener(new IntroIntentClickListener(this, 1));
                break;
        }

        // This skips the intro. startActivity also finishes this activity, but onCreate still runs
        // to its end, so the title and text below are still set.
        if (ViewUtils.isEmpty(level.getIntroText()) && intent != null) {
            startActivity(intent);
        }
        title.setText(level.getTitle());
        text.setText(level.getIntroText());
    }
}
