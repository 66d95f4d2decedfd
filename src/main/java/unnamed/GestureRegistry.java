package unnamed;

import android.content.Context;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;

import java.util.HashMap;
import java.util.Map;

/**
 * Gesture recognizers by name. A recognizer reads the gesture library shipped as the raw resource
 * of that name; it is loaded once.
 */
public final class GestureRegistry {
    /** The raw resource holding each named library. */
    private static final Map<String, Integer> libraries = new HashMap<String, Integer>();
    static {
        libraries.put("rDrawGesture", R.raw.rdraw_gesture);
    }

    private static final Map<String, GestureRecognizer> recognizers = new HashMap<String, GestureRecognizer>();

    private GestureRegistry() {
    }

    /** The recognizer of that name, or null when no such library is shipped or it cannot be read. */
    public static synchronized GestureRecognizer getRecognizer(String name) {
        GestureRecognizer recognizer = recognizers.get(name);
        if (recognizer == null) {
            Context context = AppContext.getContext();
            Integer resource = libraries.get(name);
            if (context == null || resource == null) {
                return null;
            }
            GestureLibrary library = GestureLibraries.fromRawResource(context, resource);
            if (!library.load()) {
                return null;
            }
            recognizer = new GestureRecognizer(library);
            recognizers.put(name, recognizer);
        }
        return recognizer;
    }
}
