// Stand-in for the constraint solver's LinearSystem: it hands out variables and rows and records the constraints and equalities it is given (no minimisation).
package solver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinearSolver {
    public final Map<Object, Variable> variables = new HashMap<>();
    public final List<EquationRow> rows = new ArrayList<>();
    public final List<Object[]> equalities = new ArrayList<>();

    public Variable createVariable(Object anchor) {
        if (anchor == null) {
            return null;
        }
        Variable variable = variables.get(anchor);
        if (variable == null) {
            variable = new Variable(anchor);
            variables.put(anchor, variable);
        }
        return variable;
    }

    public Variable createSlackVariable() {
        return new Variable(null);
    }

    public EquationRow createRow() {
        return new EquationRow();
    }

    public void addConstraint(EquationRow row) {
        rows.add(row);
    }

    /**
     * Nothing is returned here, while the solver library's addEquality returns the row it builds.
     */
    public void addEquality(Variable a, Variable b, int margin, int strength) {
        equalities.add(new Object[]{a, b, margin, strength});
    }
}
