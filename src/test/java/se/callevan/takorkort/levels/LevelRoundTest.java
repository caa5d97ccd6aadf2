/*
 * Robolectric tests of the level rounds. `IntroActivity` sends each level type to its own screen,
 * and most routes end on `SummaryActivity`. The summary moves the approved level stored in
 * preferences and queues the finished level for sync. Levels come from the bundled
 * `json/Levels.json` and are looked up by ID. Short JSON levels built with `parse` cover cases the
 * bundled file lacks. The helpers pass a level under `level`, and they read back the next started
 * intent together with its target class name.
 */
package se.callevan.takorkort.levels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcelable;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.database.DatabaseManager;
import app.ui2.QuestionFragment;
import levels.ui.IntroLaunchClickListener;
import levels.ui.IntroStartClickListener;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.JsonHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.exam.ExamTestSupport;
import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.first.ContentSyncer;
import se.callevan.takorkort.levels.story.StoryActivity;
import se.callevan.takorkort.levels.video.VideoActivity;
import se.callevan.takorkort.practice.QuestionActivity;
import se.callevan.takorkort.roadsigns.RoadsignsViewPagerActivity;
import se.callevan.takorkort.theory.TheoryView;
import se.callevan.takorkort.wordlist.WordListView;
import se.callevan.takorkortlite.R;

@RunWith(RobolectricTestRunner.class)
public class LevelRoundTest {

    private Context context;
    private SharedPreferencesHelper prefs;
    private List<Level> levels;

    @Before
    public void setUp() {
        // Clears the static database singleton so questions saved in one test cannot show up in
        // another.
        DatabaseManager.instance = null;
        context = RuntimeEnvironment.getApplication();
        prefs = new SharedPreferencesHelper(context);
        // Reads the bundled level list once per test; `level(id)` searches it.
        levels = new AssetHelper(context.getAssets()).readJSONFile("json/Levels.json", Level[].class);
    }

    private Level level(long id) {
        for (Level level : levels) {
            if (level.getID() == id) {
                return level;
            }
        }
        // An unknown ID fails the test with a clear message instead of returning null.
        throw new AssertionError("no level " + id);
    }

    private static Level parse(String json) {
        // `deserializeList` takes a JSON array, so a single object is wrapped in brackets and the
        // first element is taken.
        return (Level) JsonHelper.deserializeList("[" + json + "]", Level[].class).get(0);
    }

    private Intent with(Class<?> screen, Level level) {
        // The cast picks the Parcelable overload of `putExtra`, which the screens read back as a
        // Parcelable.
        return new Intent(context, screen).putExtra("level", (Parcelable) level);
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent off the shadow's queue, so two calls return two different
        // launches, or null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void storyLevelRunsFromIntroToSummaryWhichAdvancesAndQueuesTheLevel() {
        // Sets the approved position to chapter 0, level 5 before the story level is played.
        prefs.setApprovedNode(0, 5);
        Level story = level(107);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, with(IntroActivity.class, story)).setup().get();
        assertEquals(story.getIntroText(), ((TextView) intro.findViewById(R.id.level_text)).getText().toString());
        intro.findViewById(R.id.intro_begin_button).performClick();
        Intent toStory = next(intro);
        assertEquals(StoryActivity.class.getName(), screen(toStory));
        // The intro finishes itself when it starts the round, so back navigation skips it.
        assertTrue(intro.isFinishing());

        StoryActivity storyScreen = Robolectric.buildActivity(StoryActivity.class, toStory).setup().get();
        storyScreen.findViewById(R.id.story_continue).performClick();
        Intent toSummary = next(storyScreen);
        assertEquals(SummaryActivity.class.getName(), screen(toSummary));

        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, toSummary).setup().get();
        // After the story level's summary the approved position is chapter 1, level 0; only the
        // first two entries are compared.
        assertArrayEquals(new int[]{1, 0}, Arrays.copyOf(prefs.getApprovedNode(), 2));
        // Signed out: the finished level waits for the next sync.
        assertEquals(107L, prefs.getNonSyncedLevels().get(0).getItemKey().getID());
        // The summary screen reuses the `intro_begin_button` id for its own button, and pressing
        // it closes the summary.
        summary.findViewById(R.id.intro_begin_button).performClick();
        assertTrue(summary.isFinishing());
    }

    @Test
    public void questionLevelRepeatsAWrongAnswerUntilRightAndEndsOnTheSummary() {
        List<Question> all = new AssetHelper(context.getAssets()).readJSONFile("json/Questions.json", Question[].class);
        // Loads every bundled question into the database, so the question level can find its
        // questions by ID.
        DatabaseManager.saveQuestions(DatabaseManager.getInstance(context).getWritableDatabase(), all);
        prefs.setApprovedNode(0, 0);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, with(IntroActivity.class, level(102))).setup().get();
        intro.findViewById(R.id.intro_begin_button).performClick();
        Intent toRound = next(intro);
        assertEquals(QuestionActivity.class.getName(), screen(toRound));
        QuestionActivity round = Robolectric.buildActivity(QuestionActivity.class, toRound).setup().get();

        // The first question shown is answered wrong once; it comes back after the other one.
        List<Long> shown = new ArrayList<>();
        // Answer 0 is given wrong and answers 1 and 2 right. Three answers are enough because a
        // level with two questions plus one repeat needs exactly three.
        for (int answer = 0; answer < 3; answer++) {
            QuestionFragment fragment = (QuestionFragment) round.getSupportFragmentManager().findFragmentById(R.id.question_activity);
            shown.add(fragment.question.getId());
            ExamTestSupport.answer(fragment, answer > 0);
            ExamTestSupport.click(round.findViewById(R.id.button));
        }
        // The question answered wrong reappears as the third one shown, after the other question
        // has been answered right.
        assertEquals(shown.get(0), shown.get(2));
        assertEquals(new HashSet<>(Arrays.asList(101L, 102L)), new HashSet<>(shown));
        Intent toSummary = next(round);
        assertEquals(SummaryActivity.class.getName(), screen(toSummary));
        Robolectric.buildActivity(SummaryActivity.class, toSummary).setup();
        // The summary moves the approved position from 0,0 to 0,1.
        assertArrayEquals(new int[]{0, 1}, Arrays.copyOf(prefs.getApprovedNode(), 2));
    }

    @Test
    public void introStartsEachRoundTypeOnItsScreen() {
        // Syncs the theories first, so the theory level (ID 101) has content to open.
        new ContentSyncer(null, Robolectric.buildActivity(IntroActivity.class).get(), null).syncTheories();
        long[] ids = {101, 102, 103, 104, 105, 106};
        // The screens line up by index with the IDs, from theory (101) to the chapter quiz (106).
        Class<?>[] screens = {TheoryView.class, QuestionActivity.class, RoadsignsViewPagerActivity.class, WordListView.class,
                VideoActivity.class, QuizViewActivity.class};
        for (int i = 0; i < ids.length; i++) {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, with(IntroActivity.class, level(ids[i]))).setup().get();
            intro.findViewById(R.id.intro_begin_button).performClick();
            Intent started = next(intro);
            assertEquals(screens[i].getName(), screen(started));
            // The theory pages take the level under "isLevel".
            assertEquals(level(ids[i]).getID(), ((Level) started.getParcelableExtra(i == 0 ? "isLevel" : "level")).getID());
        }
    }

    @Test
    public void introButtonsWithoutARoundStartNothing() {
        // Without a level extra the intro has no round, so neither listener can start a screen.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        new IntroLaunchClickListener(intro, 1).onClick(null);
        new IntroStartClickListener(intro, 1).onClick(null);
        assertNull(next(intro));
    }

    @Test
    public void videoLevelPlaysItsVideoWhenThePlayerIsThereAndAlwaysContinues() {
        VideoActivity without = Robolectric.buildActivity(VideoActivity.class, with(VideoActivity.class, level(105))).setup().get();
        // With no YouTube app installed, the video screen shows an explanation instead of a
        // player, and its continue bar still leads to the summary.
        assertEquals(context.getString(R.string.youtube_missing_info_extra), ((TextView) without.findViewById(R.id.video_text)).getText().toString());
        without.findViewById(R.id.continue_bar).performClick();
        assertEquals(SummaryActivity.class.getName(), screen(next(without)));

        PackageInfo youtube = new PackageInfo();
        youtube.packageName = YouTubeApiServiceUtil.YOUTUBE_PACKAGE;
        youtube.applicationInfo = new ApplicationInfo();
        youtube.applicationInfo.packageName = youtube.packageName;
        // Registers a fake YouTube package so a second video screen builds a real player view.
        shadowOf(context.getPackageManager()).installPackage(youtube);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, with(VideoActivity.class, level(105))).setup().get();
        // The player receives the level's YouTube ID.
        assertEquals(level(105).getYoutubeID(), ((YouTubePlayerView) video.findViewById(R.id.youtube_player)).player.videoId);
    }

    @Test
    public void introWithoutTextGoesStraightToTheRound() {
        // This level has no `IntroText`, and a `Type` of 5 routes it to `StoryActivity`.
        Level silent = parse("{\"ID\":50,\"Type\":5,\"ChapterIndex\":0,\"LevelIndex\":1,\"Language\":\"en\",\"Title\":\"Story\"}");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, with(IntroActivity.class, silent)).setup().get();
        // With no text the intro starts the round at once during setup and finishes without
        // waiting for a tap.
        assertEquals(StoryActivity.class.getName(), screen(next(intro)));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void summaryOnlyMovesTheApprovedLevelForward() {
        // Each case is {finished chapter, finished level, expected chapter, expected level},
        // starting from 2,3. Finishing 1,9 or 2,1 (earlier) leaves 2,3. Finishing 2,5 or 3,0
        // (later) moves the position to exactly that level.
        int[][] cases = {{1, 9, 2, 3}, {2, 1, 2, 3}, {2, 5, 2, 5}, {3, 0, 3, 0}};
        for (int[] c : cases) {
            prefs.setApprovedNode(2, 3);
            Level done = parse("{\"ID\":60,\"Type\":2,\"ChapterIndex\":" + c[0] + ",\"LevelIndex\":" + c[1] + ",\"Language\":\"en\"}");
            Robolectric.buildActivity(SummaryActivity.class, with(SummaryActivity.class, done)).setup();
            // The case array is the assertion message, so a failure names the case that broke.
            assertArrayEquals(Arrays.toString(c), new int[]{c[2], c[3]}, Arrays.copyOf(prefs.getApprovedNode(), 2));
        }
    }

    @Test
    public void chapterQuizOfWrongAnswersEndsOnTheResultWithTheScore() {
        List<Question> all = new AssetHelper(context.getAssets()).readJSONFile("json/Questions.json", Question[].class);
        ArrayList<Question> wrong = new ArrayList<>(all.subList(0, 2));
        DatabaseManager.saveQuestions(DatabaseManager.getInstance(context).getWritableDatabase(), wrong);
        // Records the two saved questions as answered wrong under index 0; the chapter quiz of
        // level 106 is built from this set.
        prefs.setWrongAnsweredQuestions(new HashSet<>(Arrays.asList(wrong.get(0).getId(), wrong.get(1).getId())), 0);

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, with(IntroActivity.class, level(106))).setup().get();
        intro.findViewById(R.id.intro_begin_button).performClick();
        QuizViewActivity quiz = Robolectric.buildActivity(QuizViewActivity.class, next(intro)).setup().get();
        assertEquals(2, quiz.questionCount);

        // The first served question is answered right, the second wrong, as QuestionFragment reports them.
        for (int i = 0; i < 2; i++) {
            Question served = quiz.questions.get(i);
            int right = served.getCorrectAnswerIndex().get(0);
            // Sets the correct index for the first question. For the second it sets the next
            // index, wrapping with modulo so it stays in range; for example, with correct index 3
            // of 4 answers, (3 + 1) % 4 gives 0.
            served.setAnswered(i == 0 ? right : (right + 1) % served.getAnswers().size());
            quiz.onQuestionAnswered(i, served);
        }
        quiz.gotoResultsActivity(null);
        Intent toResult = next(quiz);
        assertEquals(ExamResultActivity.class.getName(), screen(toResult));
        // The results screen receives the number of questions as `result_size`.
        assertEquals(2, toResult.getIntExtra("result_size", 0));

        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, toResult).setup().get();
        // One right answer out of two is formatted into the result text as 1 and 2.
        assertEquals(context.getString(R.string.title_question_no, 1, 2),
                ((TextView) result.findViewById(R.id.noCorrects)).getText().toString());
    }

    @Test
    public void quizWithoutQuestionsGoesToTheSummary() {
        // An empty `questions` extra leaves the quiz with nothing to ask, so it goes straight to
        // the summary during setup.
        Intent intent = with(QuizViewActivity.class, level(106)).putParcelableArrayListExtra("questions", new ArrayList<Question>());
        QuizViewActivity quiz = Robolectric.buildActivity(QuizViewActivity.class, intent).setup().get();
        assertEquals(SummaryActivity.class.getName(), screen(next(quiz)));
        assertFalse(quiz.questions.iterator().hasNext());
    }

    @Test
    public void markedQuestionsAreReviewedBeforeHandingIn() {
        List<Question> all = new AssetHelper(context.getAssets()).readJSONFile("json/Questions.json", Question[].class);
        Intent intent = with(QuizViewActivity.class, level(106)).putParcelableArrayListExtra("questions", new ArrayList<>(all.subList(0, 2)));
        QuizViewActivity quiz = Robolectric.buildActivity(QuizViewActivity.class, intent).setup().get();
        // With a null view, `setMarked` marks the current question, index 0, before it is
        // answered.
        quiz.setMarked(null);
        Question first = quiz.questions.get(0);
        first.setAnswered(0);
        quiz.onQuestionAnswered(0, first);
        // Answering does not clear an existing mark, so index 0 stays in `markedIndices`.
        assertEquals(Arrays.asList(0), quiz.markedIndices);
        Question second = quiz.questions.get(1);
        second.setAnswered(0);
        quiz.onQuestionAnswered(1, second);
        // Answered again from the answered list, a marked question stays marked.
        quiz.gotoAnswered(null);
        // Answering again from the answered list keeps the earlier mark, as the comment above
        // states.
        quiz.onQuestionAnswered(0, quiz.questions.get(0));
        assertEquals(Arrays.asList(0), quiz.markedIndices);

        // Review goes back to the marked one; answering it unmarked empties the list.
        quiz.gotoMarkedQuestions(null);
        // Review mode serves only the marked questions.
        assertTrue(quiz.reviewMarkedMode);
        quiz.onQuestionAnswered(0, quiz.questions.get(0));
        assertTrue(quiz.markedIndices.isEmpty());
        // Answering the last marked question leaves the list empty, which also turns review mode
        // off.
        assertFalse(quiz.reviewMarkedMode);
    }
}
