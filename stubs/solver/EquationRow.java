// Stand-in for the constraint solver's ArrayRow: one row a - b (+/- slack) = margin.
package solver;

public class EquationRow {
    public Variable a;
    public Variable b;
    public Variable slack;
    public int margin;
    public boolean greater;

    /**
     * Only the arguments are stored here, while the solver library's row also sets the
     * coefficients of its variables.
     */
    public EquationRow createRowGreaterThan(Variable a, Variable b, Variable slack, int margin) {
        return set(a, b, slack, margin, true);
    }

    public EquationRow createRowLowerThan(Variable a, Variable b, Variable slack, int margin) {
        return set(a, b, slack, margin, false);
    }

    private EquationRow set(Variable a, Variable b, Variable slack, int margin, boolean greater) {
        this.a = a;
        this.b = b;
        this.slack = slack;
        this.margin = margin;
        this.greater = greater;
        return this;
    }
}
