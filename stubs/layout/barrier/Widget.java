// Stand-in for the constraint solver's ConstraintWidget: four anchors, size behaviours per axis, a parent and a debug name.
package layout.barrier;

import java.util.HashMap;

import solver.LinearSolver;

public class Widget {
    public final Anchor left = new Anchor(this);
    public final Anchor top = new Anchor(this);
    public final Anchor right = new Anchor(this);
    public final Anchor bottom = new Anchor(this);
    public final Anchor[] anchors = {left, right, top, bottom};
    public final SizeBehaviour[] sizeBehaviours = {SizeBehaviour.FIXED, SizeBehaviour.FIXED};
    public Widget parent;
    public String debugName;

    public boolean allowsGoneWidget() {
        return false;
    }

    /**
     * Only the four anchor variables are made here, while the solver library's widget also adds
     * its position and size equations.
     */
    public void addToSolver(LinearSolver solver) {
        for (Anchor anchor : anchors) {
            anchor.solverVariable = solver.createVariable(anchor);
        }
    }

    public void copyFrom(Widget src, HashMap<Widget, Widget> map) {
        debugName = src.debugName;
        sizeBehaviours[0] = src.sizeBehaviours[0];
        sizeBehaviours[1] = src.sizeBehaviours[1];
        parent = src.parent == null ? null : map.getOrDefault(src.parent, src.parent);
    }

    public enum SizeBehaviour {
        FIXED, WRAP_CONTENT, MATCH_CONSTRAINT, MATCH_PARENT
    }
}
