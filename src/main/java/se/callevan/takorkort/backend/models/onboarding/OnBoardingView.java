/*
 * Page data that cannot change once built: all three fields are final and set only in the
 * constructor, and each getter returns exactly what was passed in, including null.
 */
package se.callevan.takorkort.backend.models.onboarding;

import se.callevan.takorkort.backend.models.source.Source;

/**
 * One page of the first-run introduction: a title, a text and an optional image.
 */
public class OnBoardingView {

    private final String Title;
    private final String Body;
    private final Source Source;

    public OnBoardingView(String title, String body, Source source) {
        this.Title = title;
        this.Body = body;
        this.Source = source;
    }

    public String getTitle() {
        return Title;
    }

    public String getBody() {
        return Body;
    }

    public Source getSource() {
        return Source;
    }
}
