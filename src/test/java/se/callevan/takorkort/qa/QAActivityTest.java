/*
 * Opens the Q&A screen over the content seeded by the Content rule and reads its card group: there
 * must be two cards, and the first title must start with Hur. It then calls contactUs and inspects
 * the intent that is started. That intent must be a SENDTO to the mailto URI built from the
 * contact_mail string, with a subject that names the app build.
 */
package se.callevan.takorkort.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import se.callevan.takorkort.utils.layout.CardGroupView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import se.callevan.takorkort.exam.ExamTestSupport;
import se.callevan.takorkortlite.R;

/** The Q&A screen lists the questions of the chosen language and mails the support address. */
@RunWith(RobolectricTestRunner.class)
public class QAActivityTest {

    @Rule
    public final ExamTestSupport.Content content = new ExamTestSupport.Content();

    @Test
    public void listsQuestionsOfTheLanguageAndContactsByMail() {
        QAActivity activity = Robolectric.buildActivity(QAActivity.class).setup().get();
        // Cards are added to the CardGroupView's container, not to the group itself, so the
        // children are counted there.
        ViewGroup cards = ((CardGroupView) activity.findViewById(R.id.qa_card_group)).container;

        // The seeded content holds two questions for the current language.
        assertEquals(2, cards.getChildCount());
        String title = ((TextView) cards.getChildAt(0).findViewById(R.id.qa_title)).getText().toString();
        assertTrue(title.startsWith("Hur"));

        // contactUs needs a View argument; the cards container simply fills it.
        activity.contactUs(cards);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.contact_mail), mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("b_lite 4.3.11"));

    }
}
