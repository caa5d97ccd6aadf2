/*
 * Read-only per-category exam settings. Exam builds one per category from its parallel stored
 * lists.
 */
package se.callevan.takorkort.backend.models.categoryamount;

import java.io.Serializable;

/**
 * How many questions of one category an exam takes, what each is worth and how long it may take.
 */
public class CategoryAmount implements Serializable {

    private Integer Amount;
    private Integer Points;
    private String Category;
    /**
     * Exam fills this from its categoryDur column, or with 0 when that list is shorter than the
     * amounts list.
     */
    private Long Duration;

    public CategoryAmount(Integer amount, Integer points, String category, Long duration) {
        this.Amount = amount;
        this.Points = points;
        this.Category = category;
        this.Duration = duration;
    }

    public Integer getAmount() {
        return Amount;
    }

    public Integer getPoints() {
        return Points;
    }

    public String getCategory() {
        return Category;
    }

    public Long getDuration() {
        return Duration;
    }
}
