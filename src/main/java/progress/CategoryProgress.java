/*
 * Plain mutable holder of one category's answer tallies, with no logic or checks on its counts.
 */
package progress;

/**
 * Answer counts of one question category, filled by the practice tab and shown by
 * QuestionCategoryView.
 */
public class CategoryProgress {

    public String title;
    public String name;
    public int completed;
    public int notCompleted;
    public int mistaken;
}
