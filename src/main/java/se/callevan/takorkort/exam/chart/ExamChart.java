/*
 * Keeps running statistics for exam results: a best score, a total count, the time of the last
 * change, and a list of results ordered by creation time. addResult raises the best score only
 * when the new result is higher, increments the count, appends the result, re-sorts the list with
 * compareByCreatedAt and stamps UpdatedAt. toString turns the whole object into JSON through Gson
 * with a UTC date adapter, and the result screen saves that string to file.
 */
package se.callevan.takorkort.exam.chart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gson.GsonBuilder;

import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class ExamChart {

    /**
     * Starts at 0, so a first result of 0 leaves it at 0 and any positive result replaces it.
     */
    private int BestResult = 0;
    private int TotalResults = 0;
    private Date UpdatedAt = new Date();
    private List<ExamChartResult> LatestResults = new ArrayList<>();

    public void addResult(ExamChartResult examResult) {
        // Strict comparison, so a tie keeps the stored best: with a best of 80, a new 80 changes
        // nothing and a new 85 makes it 85.
        if (examResult.getResult() > getBestResult()) {
            setBestResult(examResult.getResult());
        }
        // Counts every added result; setTotalResults can change it apart from the list size.
        TotalResults++;
        LatestResults.add(examResult);

        // Sorting after each append keeps the list ascending by CreatedAt with null dates first;
        // Collections.sort is stable, so equal timestamps keep insertion order.
        Collections.sort(LatestResults, ExamChart::compareByCreatedAt);

        setUpdatedAt(new Date());
    }

    public int getBestResult() {
        return BestResult;
    }

    /**
     * Builds a new list of each entry's getResult value in list order, so oldest first after
     * addResult has sorted it.
     */
    public List<Integer> getLatestResultPercentages() {
        List<ExamChartResult> examResults = getLatestResults();
        List<Integer> resultList = new ArrayList<>();

        for (ExamChartResult examResult : examResults) {
            resultList.add(examResult.getResult());
        }

        return resultList;
    }

    public List<ExamChartResult> getLatestResults() {
        return LatestResults;
    }

    public int getTotalResults() {
        return TotalResults;
    }

    public Date getUpdatedAt() {
        return UpdatedAt;
    }

    public void setBestResult(int bestResult) {
        BestResult = bestResult;
    }

    public void setLatestResults(List<ExamChartResult> latestResults) {
        LatestResults = latestResults;
    }

    public void setTotalResults(int totalResults) {
        TotalResults = totalResults;
    }

    public void setUpdatedAt(Date updatedAt) {
        UpdatedAt = updatedAt;
    }

    @Override
    public String toString() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        return builder.create().toJson(this);
    }

    /**
     * Static so addResult can pass it as a method reference; it gives ascending date order with
     * nulls first.
     */
    public static int compareByCreatedAt(ExamChartResult a, ExamChartResult b) {
        // If both CreatedAt dates are null, they are treated as equal
        if (a.getCreatedAt() == null && b.getCreatedAt() == null) {
            return 0;
        }

        // If one of them is null, it is placed towards the start of the list
        if (a.getCreatedAt() == null) return -1;
        if (b.getCreatedAt() == null) return 1;

        // Compare the CreatedAt dates
        return a.getCreatedAt().compareTo(b.getCreatedAt());
    }
}
