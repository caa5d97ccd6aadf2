// Stand-in for the constraint solver's SolverVariable (strength, and the value the solver settles on).
package solver;

public class Variable {
    public final Object owner;
    public int strength;
    public int computedValue;

    public Variable(Object owner) {
        this.owner = owner;
    }
}
