// Stand-in name for androidx.savedstate.SavedStateRegistry; StateProvider hands on to its public SavedStateProvider.
package statesaving;

import androidx.savedstate.SavedStateRegistry;

public class StateRegistry {
    public interface StateProvider extends SavedStateRegistry.SavedStateProvider {
    }
}
