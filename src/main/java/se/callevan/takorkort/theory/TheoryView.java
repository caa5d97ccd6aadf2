/*
 * Shows one or more theory pages in a swipeable pager, opened from an intent that carries the
 * theory list, a start index and an optional level. Pages report scroll position and read state
 * through onScrollChanged, which fills the per-theory scroll, read and finished records. Those
 * records decide whether the bottom controls (the questions button, or the level bar in level
 * mode) are shown. Showing them marks the current theory done and writes it to the Theories table.
 * Each page selection refreshes the current theory and its question and audio flags, and rebuilds
 * the audio player from a cached file or from the streaming URL.
 */
package se.callevan.takorkort.theory;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.LongSparseArray;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.PostedFollowUp;
import androidx.viewpager.widget.ViewPager;

import audio.AudioTrack;

import auth.AuthCallback;

import com.google.android.material.tabs.TabLayout;

import dialog.ActivityClickListener;
import dialog.SwipeHintDialog;

import errors.UnsupportedUrlException;

import helpers.AudioPlaybackTask;
import tutorial.TutorialPrefs;
import utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import pages.ScrollStateListener;
import pages.TheoryPagerAdapter;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.DownloadHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.jcplayer.JcPlayerManager;
import se.callevan.takorkort.jcplayer.JcPlayerView;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.roadsigns.CategoryTracker;
import se.callevan.takorkort.utils.BaseActivityTabs;
import se.callevan.takorkortlite.R;

import app.database.DatabaseManager;

public class TheoryView extends BaseActivityTabs implements ScrollStateListener {

  public static final int NO_INDEX = 0;

  public JcPlayerView audioPlayer;
  public View levelBarView;
  public View gotoQuestionsView;

  public Theory theory;
  public Level level;

  public boolean hasQuestions;
  public boolean hasAudio;

  /**
   * Ids of theories whose page reported y == -1 with a positive id; they stay here once added.
   */
  public HashSet<Long> finishedIds;
  /**
   * Ids whose page last reported read as true; a later report with read false removes the id.
   */
  public HashSet<Long> readIds;
  /**
   * Last reported scroll y per theory id; a theory with no entry is read as 0.
   */
  public LongSparseArray<Integer> scrollPositions;

  /**
   * Whether the current page was last known to be at its top; the audio player toggle is posted
   * only when this flips, and only for theories with audio.
   */
  public boolean topScrolled;
  /**
   * Guard for setControlsVisible, so the show and hide animations run only when the state actually
   * changes.
   */
  public boolean controlsShown;

  public FileHelper fileHelper;
  public DatabaseManager database;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle extras = getIntent().getExtras();
    // Without extras onCreate returns before setContentView, so the layout is never inflated and
    // the fields stay null.
    if (extras == null) {
      return;
    }

    // Index of the opening theory, used both as the pager position and as an index into theories;
    // getInt yields 0 when the key is absent.
    int no = extras.getInt("no");
    controlsShown = false;
    database = DatabaseManager.getInstance(this);

    @SuppressWarnings("unchecked")
    final ArrayList<Theory> theories = extras.getParcelableArrayList("theoryObjects");

    // Check if this is a level theory
    level = extras.getParcelable("isLevel");

    if (theories == null) {
      return;
    }

    fileHelper = new FileHelper(this);
    finishedIds = new HashSet<>();
    readIds = new HashSet<>();
    scrollPositions = new LongSparseArray<>();

    setContentView(R.layout.activity_theory_view_pager);
    final ViewPager viewPager = findViewById(R.id.theory_pager);
    audioPlayer = findViewById(R.id.audioplayer);
    levelBarView = findViewById(R.id.level_bar);

    // Open the level summary on click
    levelBarView.setOnClickListener(summaryClickListener);
    // Default state is hidden
    levelBarView.setVisibility(View.GONE);

    // Questions button, hidden by default
    gotoQuestionsView = findViewById(R.id.goto_questions);
    gotoQuestionsView.setVisibility(View.GONE);
    gotoQuestionsView.setOnClickListener(new ActivityClickListener(this, 16));

    // Setup ViewPager for multiple theories
    if (theories.size() > 1) {
      // With several theories, the tracked category comes from the opening theory only, not from
      // each page later swiped to.
      String tag = ViewUtils.formatCategory(theories.get(no).getCategory());
      CategoryTracker.track(tag);

      // Show hint for first time user
      if (TutorialPrefs.shouldShow(this, "swipe_theory")) {
        new SwipeHintDialog(this, R.string.swipe_theory);
      }

      // Create tab bar
      for (Theory theory : theories) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(theory.getName());
        tabLayout.addTab(tab);
      }

      tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
      tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
      tabLayout.setVisibility(View.VISIBLE);

      tabLayout.setupWithViewPager(viewPager);
    } else {
      tabLayout.setVisibility(View.GONE);
      String tag = ViewUtils.formatCategory(theories.get(0).getCategory());
      CategoryTracker.track(tag);
    }

    // A freshly opened page starts at its top.
    topScrolled = true;

    final TheoryPagerAdapter adapter = new TheoryPagerAdapter(
        getSupportFragmentManager(), theories);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(no);
    // Keeps one page on each side of the current page alive.
    viewPager.setOffscreenPageLimit(1);

    theory = theories.get(no);

    // Check whether theory has questions
    String idString = DatabaseManager.joinStrings(
      new String[]{String.valueOf(theory.getID())}
    );
    String[] args = new String[]{
      idString
    };
    SQLiteDatabase db = database.getReadableDatabase();
    Cursor cursor = db.rawQuery(
        "SELECT * FROM Questions WHERE TheorySections=?",
        args
    );
    // Only whether the count is above zero is used.
    int count = cursor.getCount();
    cursor.close();

    // Both flags are set for the opening theory here and for each newly selected one below.
    hasQuestions = count > 0;
    hasAudio = !ViewUtils.isEmpty(theory.getAudioURL());
    // loadAudio reads the hasAudio field rather than the argument's URL, so hasAudio must be set
    // for this theory first.
    loadAudio(theory);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
          // theories is the same list given to the adapter, so a pager position indexes it
          // directly.
          theory = theories.get(position);
          hasAudio = !ViewUtils.isEmpty(theory.getAudioURL());
          Cursor questions = database.getReadableDatabase().rawQuery("SELECT * FROM Questions WHERE TheorySections=?",
              new String[]{DatabaseManager.joinStrings(new String[]{String.valueOf(theory.getID())})});
          hasQuestions = questions.getCount() > 0;
          questions.close();

          new Handler().post(new PostedFollowUp(TheoryView.this, 8));


          long id = theory.getID();

          // Toggle the audio player depending on whether the page is scrolled to the top
          boolean top = scrollPositions.get(id, 0) <=
              getResources().getInteger(R.integer.theory_top_scrolly);
          // For a theory without audio, topScrolled is left unchanged, so the next theory with
          // audio compares against the older value.
          if (topScrolled != top && hasAudio) {
            new Handler().post(new AudioPlaybackTask(audioPlayer, top));
            topScrolled = top;
          }

          // Called after hasAudio is refreshed for the new theory.
          loadAudio(theory);
          // Controls come back for a page that was already finished or read, and hide otherwise.
          setControlsVisible(finishedIds.contains(id) || readIds.contains(id));
          // Shown controls stay shown across pages, so the questions button follows the new theory.
          if (controlsShown && level == null && hasQuestions != (gotoQuestionsView.getVisibility() == View.VISIBLE)) {
            ViewUtils.animateVisibility(gotoQuestionsView, hasQuestions);
          }
        }

      });
  }

  @Override
  public final void onBackPressed() {
    finish();
    // Runs after finish so the closing slide-out-to-right transition replaces the default one.
    overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
  }

  @Override
  public final void onDestroy() {
    if (audioPlayer != null) {
      audioPlayer.release();
    }
    super.onDestroy();
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == android.R.id.home) {
      this.onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void startActivity(Intent intent) {
    super.startActivity(intent);
    overridePendingTransition(
      R.anim.enter_from_right_solid,
      R.anim.stay_still
    );
  }

  /**
   * Scroll callback from a theory page.
   */
  @Override
  public final void onScrollChanged(int y, long theoryId, boolean read, boolean atTop) {
    // Stored so onPageSelected can later tell whether this page is at its top.
    scrollPositions.append(theoryId, y);

    if (read) {
      readIds.add(theoryId);
    } else {
      readIds.remove(theoryId);
    }

    // A y of -1 with a positive id marks the page finished. Visibility then follows whether the
    // theory currently shown is finished, which can differ from the page that reported.
    if (theoryId > 0 && y == -1) {
      finishedIds.add(theoryId);
      setControlsVisible(finishedIds.contains(theory.getID()));
    }
    else {
      setControlsVisible(read);
    }

    // Same toggle as in onPageSelected, but it uses the reporting page's atTop flag instead of a
    // stored position.
    if (topScrolled != atTop && hasAudio) {
      new Handler().post(new AudioPlaybackTask(audioPlayer, atTop));
      topScrolled = atTop;
    }
  }

  public final void loadAudio(Theory theory) {
    String audioUrl = theory.getAudioURL();
    // A null URL hides the player. A non-null but empty URL also hides it, through hasAudio being
    // false.
    if (audioUrl != null) {
      audioPlayer.setVisibility(hasAudio ? View.VISIBLE : View.GONE);

      if (!hasAudio) {
        return;
      }

      // Cache file name derived from the id, e.g. theory 7 gives audio_7.mp3, so each theory maps
      // to one file.
      String filename = "audio_" + theory.getID() + ".mp3";
      File file = fileHelper.loadFile(filename);

      // Reset to empty state
      JcPlayerManager manager = audioPlayer.playerManager;
      // The old track is stopped, reset and released before a new playlist is built, so the
      // previous theory's audio does not keep playing.
      if (manager != null) {
        manager.stop();
      }
      audioPlayer.seekBar.setProgress(0);
      audioPlayer.timeText.setText("00:00");
      audioPlayer.release();

      // With the playlist cleared, the null checks below always start a fresh list, so it holds
      // only this theory's track.
      audioPlayer.playlist = null;

      // With no readable cached file, the download to the cache name is started and this load
      // streams from the URL instead. A later load of the same theory can then play the saved
      // file.
      if (!file.canRead()) {
        String theoryUrl = theory.getAudioURL();
        new DownloadHelper(this).execute(theoryUrl, filename);

        ArrayList<String> contents = new ArrayList<>();
        contents.add(theory.getAudioURL());
        if (audioPlayer.playlist == null) {
          audioPlayer.playlist = new ArrayList<>();
        }
        // contents holds one URL, so the loop runs once with index 0.
        for (int index = 0; index < contents.size(); index++) {
          String url = contents.get(index);
          // Only web addresses can be streamed, anything else is logged
          if (url.startsWith("http") || url.startsWith("https")) {
            AudioTrack track = new AudioTrack();
            track.url = contents.get(index);
            audioPlayer.playlist.add(track);
            audioPlayer.playlist.get(index).title = "Track " + (index + 1);
          } else {
            try {
              throw new UnsupportedUrlException(contents.get(index));
            } catch (UnsupportedUrlException e) {
              e.printStackTrace();
            }
          }
        }
        audioPlayer.playerManager = new JcPlayerManager(
            audioPlayer.getContext(), audioPlayer.playlist, audioPlayer);
      } else {
        String uri = file.getAbsolutePath();
        if (audioPlayer.playlist == null) {
          audioPlayer.playlist = new ArrayList<>();
        }
        AudioTrack track = new AudioTrack();
        // A local track uses path instead of url.
        track.path = uri;
        audioPlayer.playlist.add(track);
        audioPlayer.playlist.get(0).title = "Track " + 1;
        audioPlayer.playerManager = new JcPlayerManager(
            audioPlayer.getContext(), audioPlayer.playlist, audioPlayer);
      }
    } else {
      audioPlayer.setVisibility(View.GONE);
    }
  }

  public final void setControlsVisible(boolean visible) {
    if (visible) {
      // Returning here keeps markDone and the animations from running again while the controls are
      // already up.
      if (controlsShown) {
        return;
      }
      controlsShown = true;

      if (theory != null) {
        // markDone is called on every hidden-to-shown change, but it returns early once the theory
        // is done.
        markDone();

        // The questions button appears only outside level mode and only when the current theory
        // has questions; the level bar appears only in level mode.
        if (hasQuestions && level == null) {
          if (gotoQuestionsView.getVisibility() == View.GONE) {
            ViewUtils.animateVisibility(gotoQuestionsView, true);
          }
        }
      }

      if (level != null) {
        if (levelBarView.getVisibility() == View.GONE) {
          ViewUtils.animateVisibility(levelBarView, true);
        }
      }
    } else {
      if (!controlsShown) {
        return;
      }
      controlsShown = false;

      if (theory != null) {
        if (level == null) {
          if (gotoQuestionsView.getVisibility() == View.VISIBLE) {
            ViewUtils.animateVisibility(gotoQuestionsView, false);
          }
        }
      }

      if (level != null) {
        if (levelBarView.getVisibility() == View.VISIBLE) {
          ViewUtils.animateVisibility(levelBarView, false);
        }
      }
    }
  }

  public final void markDone() {
    // A theory is written at most once per done transition; later calls do nothing.
    if (theory.getDone()) {
      return;
    }

    theory.setDone(true);
    if (UserManager.isLoggedIn(this) && NetworkHelper.isNetworkConnected(this)) {
      // When logged in and online, a token request is sent with an AuthCallback; otherwise the
      // theory is flagged unsynced before the row is written.
      new AuthHelper(this, new AuthCallback(this, 10)).getToken();
    } else {
      theory.setSynced(false);
    }

    final String where = "ID=?";
    final String[] whereArgs = new String[]{String.valueOf(theory.getID())};

    final SQLiteDatabase db = database.getWritableDatabase();

    // A theory flagged deleted is removed from the table instead of being updated.
    if (theory.getDeleted()) {
      db.delete("Theories", where, whereArgs);
    } else {
      // Only write the audio column if the table has it
      Cursor info = db.rawQuery("PRAGMA table_info(Theories)", null);
      boolean hasAudioColumn = false;
      int nameIndex = info.getColumnIndex("name");
      while (nameIndex != -1 && info.moveToNext()) {
        if ("audio".equalsIgnoreCase(info.getString(nameIndex))) {
          hasAudioColumn = true;
          break;
        }
      }
      info.close();

      final ContentValues updatedValues = new ContentValues();
      updatedValues.put("HtmlString", theory.getHtmlString());
      updatedValues.put("Category", theory.getCategory());
      updatedValues.put("Name", theory.getName());
      updatedValues.put("Language", theory.getLanguage());
      updatedValues.put("Idx", theory.getIndex());
      updatedValues.put("CategoryIdx", theory.getCategoryIndex());
      updatedValues.put("SectionIdx", theory.getSectionIndex());

      if (hasAudioColumn) {
        updatedValues.put("Audio", theory.getAudioURL());
      }

      updatedValues.put("Expandable", theory.getExpandable());
      updatedValues.put("Done", theory.getDone());
      updatedValues.put("Synced", theory.getSynced());

      int count = db.update(
        "Theories",
        updatedValues,
        where,
        whereArgs
      );

      // update returns the number of rows changed. Zero means no row has this ID yet, so the same
      // values plus the ID are inserted.
      if (count <= 0) {
        updatedValues.put("ID", theory.getID());
        db.insert("Theories", null, updatedValues);
      }
    }
  }

  // Action Listeners

  public final View.OnClickListener summaryClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The theory is marked done before the summary opens, so leaving by the level bar also
      // records progress.
      markDone();

      // Don't let the user return to this activity
      Intent intent = new Intent(v.getContext(), SummaryActivity.class);
      Bundle bundle = new Bundle();
      // SummaryActivity receives the level under the "level" key.
      bundle.putParcelable("level", level);
      intent.putExtras(bundle);
      startActivity(intent);
      finish();
    }
  };
}
