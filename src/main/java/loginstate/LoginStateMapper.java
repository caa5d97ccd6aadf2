/*
 * A pure static lookup with no state, so calls need no order and can come from any thread. The
 * default branch makes every other int, including 0, 2 and negatives, map to 1.
 */
package loginstate;

/**
 * Maps LoginActivity's state to the layout case of updateUiForState: 4 -> 0 (log in),
 * 3 -> 2 (my account), 1 -> 3 (create account), anything else -> 1 (no change).
 */
public final class LoginStateMapper {

    private LoginStateMapper() {
    }

    public static int toIndex(int state) {
        switch (state) {
            case 4:
                return 0;
            case 3:
                return 2;
            case 1:
                return 3;
            default:
                return 1;
        }
    }
}
