// Stand-in for the constraint solver's HelperWidget: a widget that refers to other widgets.
package layout.barrier;

import java.util.Arrays;
import java.util.HashMap;

public class HelperWidget extends Widget {
    public Widget[] widgets = new Widget[4];
    public int widgetsCount = 0;

    /**
     * A null widget or the helper itself is added here too, while the solver library skips both.
     */
    public void add(Widget widget) {
        if (widgetsCount == widgets.length) {
            widgets = Arrays.copyOf(widgets, widgets.length * 2);
        }
        widgets[widgetsCount++] = widget;
    }

    @Override
    public void copyFrom(Widget src, HashMap<Widget, Widget> map) {
        super.copyFrom(src, map);
        HelperWidget helper = (HelperWidget) src;
        widgetsCount = 0;
        for (int i = 0; i < helper.widgetsCount; i++) {
            add(map.getOrDefault(helper.widgets[i], helper.widgets[i]));
        }
    }
}
