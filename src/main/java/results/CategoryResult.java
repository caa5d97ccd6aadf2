/*
 * Immutable pair of a category title and its percentage, both fixed at construction.
 */
package results;

/**
 * Share of correct answers in one category of a finished exam.
 */
public class CategoryResult {

    public final String title;
    public final int percentage;

    public CategoryResult(String title, int percentage) {
        this.title = title;
        this.percentage = percentage;
    }
}
