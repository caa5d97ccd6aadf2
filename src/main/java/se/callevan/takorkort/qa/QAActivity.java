/*
 * Shows question-and-answer cards from a stored list, keeping only entries whose language matches
 * the saved language setting, and offers a mail contact action. onCreate loads the list, sorts it
 * and inflates one card per matching entry into the card group. contactUs builds a subject line
 * from the app version and device details and hands it to a mail intent.
 */
package se.callevan.takorkort.qa;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import comparators.QAComparator;
import mail.MailIntentHelper;

import se.callevan.takorkort.backend.models.qa.QA;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkortlite.R;

public class QAActivity extends BaseActivity {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    public void contactUs(View view) {
        try {
            // The subject is formatted from the platform, the "b_lite" tag, the installed version
            // name, "manufacturer product(model)" and the SDK level.
            final String subject = getString(R.string.contact_format,
                    "android",
                    "b_lite",
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName,
                    Build.MANUFACTURER + ' ' + Build.PRODUCT + "(" + Build.MODEL + ")",
                    Build.VERSION.SDK_INT
            );
            startActivity(MailIntentHelper.createMailIntent(subject, getString(R.string.contact_mail)));
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, no mail intent is started.
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
        // The transition is overridden right after finish so the slide-out applies to this exit.
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa);

        @SuppressWarnings("unchecked")
        List<QA> qaList = new FileHelper(this).loadObject("QAs");
        // A missing list leaves the empty layout without a title or cards.
        if(qaList == null) return;

        updateActionBarTitle(R.string.title_qa);

        Collections.sort(qaList, new QAComparator(6));

        CardGroupView cardGroupView =  findViewById(R.id.qa_card_group);
        String lang = new SharedPreferencesHelper(this).getLanguage();

        // The language match ignores case, so "SV" and "sv" both match.
        for(QA qa : qaList)
            if(qa.getLanguage().equalsIgnoreCase(lang)) {
                View qaCard = View.inflate(this, R.layout.fragment_qa, null);

                ((TextView) qaCard.findViewById(R.id.qa_title)).setText(qa.getQuestion());
                ((TextView) qaCard.findViewById(R.id.qa_text)).setText(qa.getAnswer());
                cardGroupView.addView(qaCard);
            }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }
}
