/*
 * Shows the details of one driving school passed in the launching intent under the key "school".
 * onCreate fills rows for description, address, phone, email, web address and educations, and
 * shows the STR row only for schools that have it. The contact values are stored in fields so the
 * tap handlers can use them: the web handler opens the address, the mail handler starts a mail
 * intent, the phone handler copies the number to the clipboard and the address handler opens the
 * location in the maps app.
 */
package se.callevan.takorkort.schools;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import dialog.ActivityClickListener;

import mail.MailIntentHelper;

import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.RowHeader;
import se.callevan.takorkort.utils.layout.RowThreeElements;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class SchoolActivity extends BaseActivity {

    public static final int noRequestCode = 0;

    public LatLng location;
    public String webUrl;
    public String email;
    public String phone;

    /**
     * Closes the screen with a slide-out animation; the home button in the action bar takes the
     * same path.
     */
    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DrivingSchool school;
        final Bundle extras = getIntent().getExtras();
        // Without extras the method returns before any layout is set, leaving the screen empty.
        if (extras != null)
            school = (DrivingSchool) extras.get("school");
        else
            return;

        setContentView(R.layout.activity_school);

        // the possible clickable items are the Str button, phone, email, webUrl and address
        final RowThreeElements strLayout = findViewById(R.id.str_layout);

        if (school == null)
            return;

        // A generic title is set first and later replaced by the school's own title once the
        // school data has been read.
        updateActionBarTitle(R.string.title_activity_schools);

        // hide str button for drivingschools without str
        if (school.getSTR()) {
            strLayout.setVisibility(View.VISIBLE);
            strLayout.setOnClickListener(new ActivityClickListener(this, 15));
        } else
            strLayout.setVisibility(View.GONE);

        email = school.getEmail();
        phone = school.getPhone();
        webUrl = school.getWebURL();
        // Kept as a LatLng so gotoAddress can build the geo URI without reading the school again.
        location = new LatLng(school.getPos().getLat(), school.getPos().getLng());

        // update title with name of school
        updateActionBarTitle(school.getTitle());

        // update the textviews
        final RowThreeElements descriptionText = findViewById(R.id.about_layout);
        // A null or empty description falls back to the school_no_info string so the row never
        // shows blank text.
        final String description = school.getDescription() != null && school.getDescription().length() > 0 ? school.getDescription() : getString(R.string.school_no_info);
        descriptionText.setTitle(description);

        // contact info text
        RowThreeElements contactInfoView = findViewById(R.id.contact_layout);
        contactInfoView.setTitle(school.getAddress());

        // phone view
        RowThreeElements phoneView = findViewById(R.id.phone_layout);
        phoneView.setTitle(phone);

        // mail view
        RowThreeElements mailView = findViewById(R.id.mail_layout);
        mailView.setTitle(email);

        // web view
        RowThreeElements webView = findViewById(R.id.web_layout);
        webView.setTitle(webUrl);

        // educations view
        RowThreeElements educationsView = findViewById(R.id.educations_layout);
        final RowHeader educationsHeader = findViewById(R.id.education_header);

        // Each education line is joined with a line break, e.g. ["B", "A"] becomes "B\nA\n" and
        // then "B\nA" once the last break is cut; an empty list leaves the text empty.
        StringBuilder text = new StringBuilder();
        for (String line : school.getEducationsFormatted())
            text.append(line).append("\n");
        // drop the trailing line break
        if (text.length() > 0)
            text = new StringBuilder(text.substring(0, text.length() - 1));

        // When the joined text counts as empty, both the row and its header are hidden so no empty
        // section is left on screen.
        if (!ViewUtils.isEmpty(text.toString()))
            educationsView.setTitle(text.toString());
        else {
            // no educations available? turn them off
            educationsView.setVisibility(View.GONE);
            educationsHeader.setVisibility(View.GONE);
        }
    }

    public void gotoWeb(View view) {
        // Without a web address, or when no app opens it, the tap does nothing.
        if (ViewUtils.isEmpty(webUrl)) return;
        final Intent openWeb = new Intent(Intent.ACTION_VIEW);
        openWeb.setData(Uri.parse(webUrl));
        try {
            startActivity(openWeb);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public void gotoMail(View view) {
        // Builds the mail intent from the stored email with an empty first argument and starts it
        // directly.
        final Intent i = MailIntentHelper.createMailIntent("", email);
        startActivity(i);
    }

    /**
     * Copies the number to the clipboard and confirms with a toast instead of dialling; if no
     * clipboard service is returned nothing happens.
     */
    public void gotoPhone(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("school", phone);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), getString(R.string.msg_phone_number_copied), Toast.LENGTH_LONG).show();
        }
    }

    public void gotoAddress(View view) {
        // Builds a geo URI such as "geo:59.33,18.06" from the stored coordinates.
        final String geo = "geo:" + location.latitude + "," + location.longitude;
        final Uri gmmIntentUri = Uri.parse(geo);

        final Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        // The intent is limited to the maps app package, so it is started only when that app can
        // handle it; otherwise the tap does nothing.
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
