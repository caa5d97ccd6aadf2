/*
 * Builds the request that stores progress for one Exam, keyed by the exam's ID with the exam's
 * string form as the body. Result handling comes from AppProgressDelegate, so this class only
 * supplies the call and the flag sent with it.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.AppProgressDelegate;
import se.callevan.takorkort.backend.models.exam.Exam;

import retrofit2.Call;

public class CreateExamProgressDelegate extends AppProgressDelegate {

    private final Exam mExam;
    /**
     * Forwarded unchanged as the last createExamProgress argument; false when the two-argument
     * constructor is used.
     */
    private final boolean mHandleUpdatedAt;

    public CreateExamProgressDelegate(Exam exam, String authorization) {
        super(authorization);
        mExam = exam;
        mHandleUpdatedAt = false;
    }

    public CreateExamProgressDelegate(Exam exam, String authorization, boolean handleUpdatedAt) {
        super(authorization);
        mExam = exam;
        mHandleUpdatedAt = handleUpdatedAt;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.createExamProgress("SWE", "takorkort_b", mExam.getID(),
                mExam.toString(), mHandleUpdatedAt);
    }

    @Override
    public <T> T doSynchronous() {
        return null;
    }

}
