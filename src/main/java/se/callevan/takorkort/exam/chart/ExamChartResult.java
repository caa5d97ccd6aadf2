/*
 * Holds one chart entry: a result value, a question count and an answered count, plus CreatedAt
 * set to the construction time. It is Serializable, and toString gives JSON through Gson with a
 * UTC date adapter.
 */
package se.callevan.takorkort.exam.chart;

import java.io.Serializable;
import java.util.Date;

import com.google.gson.GsonBuilder;

import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class ExamChartResult implements Serializable {

    private int Result;
    private int NumberOfQuestions;
    private int NumberOfAnswered;
    private Date CreatedAt;

    /**
     * The result screen passes the percentage, resultSize and the number of correct answers, in
     * that order.
     */
    public ExamChartResult(int result, int numberOfQuestions, int numberOfAnswered) {
        Result = result;
        NumberOfQuestions = numberOfQuestions;
        NumberOfAnswered = numberOfAnswered;
        // Stamped at construction, so ExamChart orders entries by creation time unless
        // setCreatedAt changes it.
        CreatedAt = new Date();
    }

    public Date getCreatedAt() {
        return CreatedAt;
    }

    public int getNumberOfAnswered() {
        return NumberOfAnswered;
    }

    public int getNumberOfQuestions() {
        return NumberOfQuestions;
    }

    public int getResult() {
        return Result;
    }

    public void setCreatedAt(Date createdAt) {
        CreatedAt = createdAt;
    }

    public void setNumberOfAnswered(int numberOfAnswered) {
        NumberOfAnswered = numberOfAnswered;
    }

    public void setNumberOfQuestions(int numberOfQuestions) {
        NumberOfQuestions = numberOfQuestions;
    }

    public void setResult(int result) {
        Result = result;
    }

    @Override
    public String toString() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        return builder.create().toJson(this);
    }
}
