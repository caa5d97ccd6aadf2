/*
 * Layout helper whose edge on one side is constrained against the matching edge of each referenced
 * widget. barrierType picks that side as an index into anchors: 0 left, 1 right, 2 top, 3 bottom.
 * addToSolver creates variables for the barrier's own anchors, then adds an inequality row and a
 * weighted equality for each referenced widget. It finally ties the barrier's opposite edge and
 * the parent's edges with fixed-strength equalities. copyFrom copies the three settings, and
 * toString lists the widgets' debug names.
 */
package layout.barrier;

import java.util.HashMap;

import solver.EquationRow;
import solver.LinearSolver;
import solver.Variable;

public final class ConstraintBarrier extends HelperWidget
{
    /**
     * Values outside 0 to 3 make addToSolver create variables but add no constraints.
     */
    public int barrierType = 0;
    /**
     * When false, only widgets whose allowsGoneWidget returns true are constrained.
     */
    public boolean allowsGone = true;
    public int margin = 0;

    @Override
    public final boolean allowsGoneWidget() { return true; }

    @Override
    public final void addToSolver(final LinearSolver solver)
    {
        Widget.SizeBehaviour type = Widget.SizeBehaviour.MATCH_CONSTRAINT;
        // Indices 0 to 3 map to left, right, top and bottom, matching the barrierType values
        // tested below.
        anchors[0] = left;
        anchors[2] = top;
        anchors[1] = right;
        anchors[3] = bottom;
        
        for (int i = 0; i < anchors.length; ++i)
        {
            Anchor anchor = anchors[i];
            // Each own anchor gets a variable before any constraint refers to it, even when
            // barrierType is out of range.
            anchor.solverVariable = solver.createVariable(anchor);
        }
        if (barrierType >= 0 && barrierType < 4)
        {
            Anchor barrier = anchors[barrierType];
            boolean allSolved = false;

            // Searches for one referenced widget that is MATCH_CONSTRAINT on the barrier's axis
            // and has targets at both ends of that axis; the first match ends the search.
            for (int i = 0; i < widgetsCount; ++i)
            {
                Widget widget = widgets[i];
                if (allowsGone || widget.allowsGoneWidget())
                {
                    if (barrierType == 0 || barrierType == 1)
                    {
                        if (widget.sizeBehaviours[0] == type && widget.left.target != null && widget.right.target != null)
                        {
                            allSolved = true;
                            break;
                        }
                    }
                    if (barrierType == 2 || barrierType == 3)
                    {
                        if (widget.sizeBehaviours[1] == type && widget.top.target != null && widget.bottom.target != null)
                        {
                            allSolved = true;
                            break;
                        }
                    }
                }
            }

            // hasLeft covers the horizontal pair and hasRight the vertical pair; each is true when
            // either own anchor on that axis is connected.
            boolean hasLeft = left.isConnected() || right.isConnected();
            boolean hasRight = top.isConnected() || bottom.isConnected();
            
            boolean needsMove = false;
            if (allSolved == false && (barrierType == 0 && hasLeft || barrierType == 2 && hasRight || barrierType == 1 && hasLeft || barrierType == 3 && hasRight))
            {
                needsMove = true;
            }

            // Example: a left barrier with its right anchor connected and no matching widget from
            // the search gets priority 5 for each equality below; otherwise the priority is 4.
            int priority = needsMove ? 5 : 4;
            int targetAnchor;

            for (int i = 0; i < widgetsCount; ++i)
            {
                Widget widget = widgets[i];
                if (allowsGone || widget.allowsGoneWidget())
                {
                    Variable source = solver.createVariable(widget.anchors[barrierType]);

                    widget.anchors[barrierType].solverVariable = source;
                    Anchor anchor = widget.anchors[barrierType];
                    // The widget's anchor margin counts only when that anchor targets this
                    // barrier. Example: margin 8 and anchor margin 4 give an offset of 12 for
                    // right and bottom rows and 4 for left and top rows, while the equality always
                    // uses 12.
                    if (anchor.target != null && anchor.target.owner == this) targetAnchor = anchor.margin + 0;
                    else targetAnchor = 0;

                    // Align it to right or bottom barriers.
                    if (barrierType != 0 && barrierType != 2)
                    {
                        EquationRow row = solver.createRow();
                    	Variable slack = solver.createSlackVariable();
                    	slack.strength = 0;
                        row.createRowGreaterThan(barrier.solverVariable, source, slack, margin + targetAnchor);
                        solver.addConstraint(row);
                    }
                    // Align it to left or top barriers.
                    else
                    {
                        EquationRow row = solver.createRow();
                    	Variable slack = solver.createSlackVariable();
                    	slack.strength = 0;
                        row.createRowLowerThan(barrier.solverVariable, source, slack, margin - targetAnchor);
                        solver.addConstraint(row);
                    }

                    solver.addEquality(barrier.solverVariable, source, margin + targetAnchor, priority);
                }
            }

            // Left Barrier
            if (barrierType == 0)
            {
                // Strength 8, the highest of the three, makes the barrier's two horizontal edges
                // equal; the weaker 4 and 0 pull its left edge toward the parent's right and left
                // edges.
                solver.addEquality(right.solverVariable, left.solverVariable, 0, 8);
                solver.addEquality(left.solverVariable, parent.right.solverVariable, 0, 4);
                solver.addEquality(left.solverVariable, parent.left.solverVariable, 0, 0);
            }
            // Right Barrier
            else if (barrierType == 1)
            {
                // Mirrors the left case, with the parent's left edge getting the stronger pull.
                solver.addEquality(left.solverVariable, right.solverVariable, 0, 8);
                solver.addEquality(left.solverVariable, parent.left.solverVariable, 0, 4);
                solver.addEquality(left.solverVariable, parent.right.solverVariable, 0, 0);
            }
            // Top Barrier
            else if (barrierType == 2)
            {
                solver.addEquality(bottom.solverVariable, top.solverVariable, 0, 8);
                solver.addEquality(top.solverVariable, parent.bottom.solverVariable, 0, 4);
                solver.addEquality(top.solverVariable, parent.top.solverVariable, 0, 0);
            }
            // Bottom Barrier
            else if (barrierType == 3)
            {
                solver.addEquality(top.solverVariable, bottom.solverVariable, 0, 8);
                solver.addEquality(top.solverVariable, parent.top.solverVariable, 0, 4);
                solver.addEquality(top.solverVariable, parent.bottom.solverVariable, 0, 0);
            }
        }
    }

    /**
     * This copies another ConstraintBarrier into this ConstraintBarrier.
     *
     * @param src Source ConstraintBarrier
     * @param map Mapping of widgets involved for cloning referencing.
     */
    @Override
    public final void copyFrom(final Widget src, final HashMap<Widget, Widget> map)
    {
        // The superclass copy runs first; the cast throws ClassCastException if src is not a
        // ConstraintBarrier.
        super.copyFrom(src, map);
        final ConstraintBarrier barrier = (ConstraintBarrier) src;
        barrierType = barrier.barrierType;
        allowsGone = barrier.allowsGone;
        margin = barrier.margin;
    }

    @Override
    public final String toString()
    {
        // Example: a barrier named x over widgets a and b gives "[Barrier] x {a, b}".
        String str = "[Barrier] " + debugName + " {";
        
        for (int i = 0; i < widgetsCount; ++i)
        {
            Widget widget = widgets[i];
            if (i > 0) str += ", ";
            str += widget.debugName;
        }
        return str + "}";
    }
}
