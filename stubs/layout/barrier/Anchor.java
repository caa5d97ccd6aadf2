// Stand-in for the constraint solver's ConstraintAnchor (owner widget, target anchor, margin, solver variable).
package layout.barrier;

import solver.Variable;

public class Anchor {
    public final Widget owner;
    public Anchor target;
    public int margin;
    public Variable solverVariable;

    public Anchor(Widget owner) {
        this.owner = owner;
    }

    public boolean isConnected() {
        return target != null;
    }
}
