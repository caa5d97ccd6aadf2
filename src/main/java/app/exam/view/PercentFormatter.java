/*
 * Formats chart values as whole percentages in the default locale, e.g. 49.6 becomes 50%.
 */
package app.exam.view;

import android.annotation.SuppressLint;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class PercentFormatter extends ValueFormatter {

    @SuppressLint("DefaultLocale")
    @Override
    public final String getFormattedValue(float value) {
        return String.format("%.0f%%", value);
    }
}
