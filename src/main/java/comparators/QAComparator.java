/*
 * Orders content items by integer fields, with the constructor's mode choosing how first and
 * second are cast and compared; any mode other than 4 or 5 treats them as QA.
 */
package comparators;

import java.util.Comparator;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.qa.QA;
import se.callevan.takorkort.backend.models.video.Video;
import se.callevan.takorkort.backend.utils.FileHelper;

/**
 * Sort order of the content lists; the mode says which: 4 levels (chapter, then level index),
 * 5 videos (category, then place in the category), 6 Q&A entries (index).
 */
public final class QAComparator implements Comparator<Object> {

    private final int mode;

    public QAComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (mode) {
            case 4:
                return FileHelper.compareLevels((Level) first, (Level) second);
            case 5:
                Video video1 = (Video) first;
                Video video2 = (Video) second;
                // getIndex decides first and getCategoryIndex only breaks ties, e.g. indices 2 and
                // 2 with category indices 1 and 3 give a negative result.
                int byCategory = Integer.compare(video1.getIndex(), video2.getIndex());
                return byCategory != 0 ? byCategory : Integer.compare(video1.getCategoryIndex(), video2.getCategoryIndex());
            default:
                // Integer.compare avoids the overflow that subtracting the indices could cause.
                return Integer.compare(((QA) first).getIndex(), ((QA) second).getIndex());
        }
    }
}
