/*
 * Shows the upgrade screen: a list of titles, review images with a formatted review count, a
 * header image, an upgrade button and an optional countdown in the toolbar. onCreate first runs
 * initLimitTimers, which reads the cached level limit and latest update status into fields.
 * onCreateOptionsMenu then uses those fields to decide whether the timer items show and whether to
 * start a countdown or open an info dialog. A running countdown is cancelled in onDestroy.
 */
package se.callevan.takorkort.upgrade;

import se.callevan.takorkort.alarm.Alarm;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.compat.ColorCompat;

import dialog.DialogContent;
import dialog.InfoDialog;

import imageloading.ImageLoader;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.listeners.ActionClickListener;

import se.callevan.takorkort.utils.BoldTextView;
import se.callevan.takorkortlite.R;

import app.database.CacheStorage;

import app.updatestatus.UpdateStatus;

import upgrades.TitlesAdapter;
import upgrades.UpgradeCountdownTimer;

public class UpgradeActivity extends AppCompatActivity {

    public static final int DEFAULT_LIMIT = 0;

    // Timer to upgrade
    public UpdateStatus latestUpdate;
    /**
     * 0 when an update is cached and 48 otherwise. It is added to updatedAt in milliseconds and
     * also passed as an int to DialogContent.create.
     */
    public long timerDelay;
    public boolean timerEnabled;
    public MenuItem iconTimerItem;
    public MenuItem breakTimerItem;
    public UpgradeCountdownTimer countDownTimer;
    public TextView timerText;

    private void initLimitTimers() {
        Context appCtx = getApplicationContext();

        // Defaults to the levels_number_of_levels resource and is replaced by the value cached
        // under a key that includes the package name. The cached object must be an Integer, or the
        // cast throws.
        int limit = getResources().getInteger(R.integer.levels_number_of_levels);
        String keyLimit = String.format("levels_limit_%s", appCtx.getPackageName());
        Object cachedLimit = CacheStorage.load(appCtx, keyLimit);
        if (cachedLimit != null) {
            limit = (Integer) cachedLimit;
        }

        String key = String.format("levels_latest_update_%s", appCtx.getPackageName());
        latestUpdate = (UpdateStatus) CacheStorage.load(appCtx, key);
        timerDelay = latestUpdate != null ? 0 : 48;
        // The timer runs only with a cached update and a negative limit: a cached limit of -1
        // enables it, while 5 leaves it off.
        timerEnabled = latestUpdate != null && limit < 0;
        // While the limit counts down, the level-limit alarm raises it and tells the user.
        if (timerEnabled) {
            Alarm.schedule(appCtx);
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_upgrade);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        String[] titles = getResources().getStringArray(R.array.upgrade_titles);
        recyclerView.setAdapter(new TitlesAdapter(titles));

        // Attach reviews
        Resources res = getResources();
        LinearLayout reviewsView = findViewById(R.id.upgrade_reviews);
        TextView textView = findViewById(R.id.upgrade_no_reviews_text);
        View bottomLineView = findViewById(R.id.upgrade_bottom_line);

        String[] reviews = res.getStringArray(R.array.upgrade_reviews);
        int noReviews = res.getInteger(R.integer.upgrade_no_reviews);
        if (reviews.length > 0) {
            // Grouping in threes, so 12345 reviews is formatted with a separator as 12,345 in the
            // device locale's style.
            String text = new DecimalFormat("#,###,###,###").format(
                    Double.valueOf(noReviews)
            );
            textView.setText(res.getString(R.string.upgrade_reviews, text));
            // Each review string is loaded as an image URL into its own ImageView, appended in
            // array order.
            for (String url : reviews) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                ImageLoader.get().load(url).into(imageView, null);
                reviewsView.addView(imageView);
            }
        } else {
            reviewsView.setVisibility(View.GONE);
            // Increase padding to fit action button
            float scale = getResources().getDisplayMetrics().density;
            // Converts 96dp to pixels with rounding, e.g. density 2.0 gives 192.5, which truncates
            // to 192.
            int padding = (int) (96 * scale + 0.5f);
            bottomLineView.setPadding(0, 0, 0, padding);
        }

        ImageView upgradeImage = findViewById(R.id.upgrade_image);
        String imageUrl = getString(R.string.upgrade_image);
        ImageLoader.get().load(imageUrl).into(upgradeImage, null);
        findViewById(R.id.goto_upgrade).setOnClickListener(new ActionClickListener(this, 12));
    }

    // *********************** Lifecycle Methods ***********************
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLimitTimers();
        initViews();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_upgrade_timer_view, menu);
        breakTimerItem = menu.findItem(R.id.break_timer);
        iconTimerItem = menu.findItem(R.id.icon_timer);
        timerText = (TextView) breakTimerItem.getActionView();

        // Milliseconds left until the latest update, or -1 if unknown
        int requestTime;
        // Milliseconds from now until updatedAt plus timerDelay, cast to int. A converter from
        // milliseconds to milliseconds leaves the value unchanged; e.g. an update 10,000 ms ahead
        // gives 10000, and a past update gives a negative value.
        if (latestUpdate != null && latestUpdate.updatedAt != 0) {
            Date updated = new Date(latestUpdate.updatedAt + timerDelay);
            Date now = new Date();
            requestTime = (int) TimeUnit.MILLISECONDS.convert(
                    updated.getTime() - now.getTime(),
                    TimeUnit.MILLISECONDS
            );
        } else {
            requestTime = -1;
        }

        // With the timer off, only the icon item is hidden here.
        if (timerEnabled) {
            iconTimerItem.setVisible(true);
            breakTimerItem.setVisible(true);
            timerText = (TextView) breakTimerItem.getActionView();
            timerText.setTypeface(BoldTextView.getBoldTypeface(this));
            timerText.setTextSize(14);
            timerText.setTextColor(ColorCompat.getColor(this, android.R.color.white));

            if (requestTime == -1) {
                // No update time known, show a placeholder
                timerText.setText("...");
                // The dialog is created without a kept reference; the timer text stays as a
                // placeholder.
                new InfoDialog(DialogContent.create(this, (int) timerDelay));
            } else {
                // Run the countdown
                int duration = getResources().getInteger(R.integer.timer_countdown_duration);
                // Kept in a field so onDestroy can cancel it.
                countDownTimer = new UpgradeCountdownTimer(this, requestTime, duration);
                countDownTimer.start();
            }
        } else {
            iconTimerItem.setVisible(false);
        }

        return true;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.icon_timer:
                // Ignore return
                new InfoDialog(DialogContent.create(this, (int) timerDelay));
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
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating the toolbar after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        finish();
    }
}
