/*
 * Holds one update timestamp in epoch milliseconds and formats it for display, with interval and
 * limit always printed as zero.
 */
package app.updatestatus;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public final class UpdateStatus implements Serializable
{
    public long updatedAt;

    @Override
    public final String toString()
    {
        return String.format(Locale.getDefault(), "Latest Update: %s, Interval: %d hours, Limit: %d levels.", new Date(updatedAt).toString(), 0L, 0);
    }
}
