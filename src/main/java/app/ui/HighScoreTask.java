/*
 * Runs one ContentSyncer step chosen by taskId, meant for an executor: a high-score fetch for 0,
 * otherwise an evaluation, road-sign or theory sync, each swallowing every exception and returning
 * null.
 */
package app.ui;

import java.util.concurrent.Callable;

import se.callevan.takorkort.backend.delegates.implementations.RetrieveHighScoreDelegate;
import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.first.ContentSyncer;
import utils.ViewUtils;

public final class HighScoreTask implements Callable {
    // Selects which task call() runs.
    public final int taskId;
    /**
     * Typed as ContentSyncer, so unlike the sibling tasks no cast can fail at call time.
     */
    public final ContentSyncer contentSyncer;

    public HighScoreTask(ContentSyncer contentSyncer, int taskId) {
        this.taskId = taskId;
        this.contentSyncer = contentSyncer;
    }

    @Override
    public final Object call() {
        switch (taskId) {
            case 0:
                try {
                    // Fetches only when online with a non-empty token; the fetch uses
                    // highScoreKind, and the result is saved under the key
                    // Kind.ROAD_SIGN_GAMES.toString().
                    if (contentSyncer.networkConnected) {
                        if (!ViewUtils.isEmpty(contentSyncer.token)) {
                            HighScore highScore = new RetrieveHighScoreDelegate(contentSyncer.token, contentSyncer.highScoreKind).doSynchronous();
                            contentSyncer.fileHelper.save(highScore.toString(), Kind.ROAD_SIGN_GAMES.toString());
                        }
                    }
                } catch (Exception e) {
                }
                return null;
            case 1:
                try {
                    contentSyncer.syncEvaluations();
                } catch (Exception e2) {
                }
                return null;
            case 2:
                try {
                    contentSyncer.syncRoadSigns();
                } catch (Exception e3) {
                }
                return null;
            // Every taskId other than 0 to 2, including negatives, runs the theory sync.
            default:
                try {
                    contentSyncer.syncTheories();
                } catch (Exception e4) {
                }
                return null;
        }
    }
}
