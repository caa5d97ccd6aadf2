// Stand-in for the analytics connector's set of event names that are not forwarded.
package app.analytics;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ReservedEventNames {
    public static final Set<String> names = new HashSet<>(Arrays.asList("_in", "_xa", "_xu", "_aq", "_aa", "_ai", "_ac", "campaign_details", "_ug", "_iapx", "_exp_set", "_exp_clear", "_exp_activate", "_exp_timeout", "_exp_expire"));
}
