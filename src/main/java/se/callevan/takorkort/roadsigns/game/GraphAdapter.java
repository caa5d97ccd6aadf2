/*
 * Feeds a Spark line chart the points of each game round, copied once into a float array when the
 * adapter is built. Later changes to the list are not seen, and render only asks the chart to
 * redraw from that same array.
 */
package se.callevan.takorkort.roadsigns.game;

import com.robinhood.spark.SparkAdapter;

import java.util.List;

import se.callevan.takorkort.backend.models.highscore.GameRound;

public class GraphAdapter
extends SparkAdapter {
    private final float[] yData;

    public GraphAdapter(List<GameRound> points) {
        this.yData = new float[points.size()];
        for (int i = 0; i < points.size(); ++i) {
            this.yData[i] = points.get(i).getPoints();
        }
    }

    @Override
    public int getCount() {
        return this.yData.length;
    }

    @Override
    public Object getItem(int index) {
        return Float.valueOf(this.yData[index]);
    }

    @Override
    public float getY(int index) {
        return this.yData[index];
    }

    public void render() {
        this.notifyDataSetChanged();
    }
}
