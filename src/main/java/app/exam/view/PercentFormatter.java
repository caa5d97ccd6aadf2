package app.exam.view;

import android.annotation.SuppressLint;

import f3.c_2;

public final class PercentFormatter extends c_2 {

    @SuppressLint("DefaultLocale")
    @Override
    public final String a(float value) {
        // Rounds to a whole number and adds a literal percent sign, so 87.6 gives "88%".
        return String.format("%.0f%%", value);
    }
}
