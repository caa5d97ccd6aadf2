package styleable;

import se.callevan.takorkortlite.R;

/**
 * The attribute sets the custom views read from XML (res/values/attrs_start.xml). The views read
 * each set by index, in the order of its attribute names.
 */
public final class RowStyleable {

    public static final int[] ATTRS = R.styleable.TitleWithSubTitleRow;
    public static final int[] BILLBOARD_VIEW = R.styleable.BillboardView;
    public static final int[] EVALUATION_CARD = R.styleable.EvaluationCard;
    public static final int[] HIGHSCORE_ROW = R.styleable.HighScoreRowView;
    public static final int[] PARALLAX_SCROLL_VIEW = R.styleable.ParallaxScrollView;
    public static final int[] SEEK_ARC = R.styleable.SeekArc;
    public static final int[] mathViewAttrs = R.styleable.MathView;
    public static final int[] questionCategoryView = R.styleable.QuestionCategoryView;
    public static final int[] rowFourElements = R.styleable.RowFourElements;
    public static final int[] rowHeader = R.styleable.RowHeader;
    public static final int[] rowThreeElements = R.styleable.RowThreeElements;

    private RowStyleable() {}
}
