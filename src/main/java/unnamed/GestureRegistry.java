package unnamed;

import android.content.Context;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;

import java.util.HashMap;
import java.util.Map;

/**
 * Gesture recognizers by name. A recognizer reads the gesture library stored in the app's private
 * file of that name; it is loaded once.
 */
public final class GestureRegistry {
    private static final Map<String, GestureRecognizer> recognizers = new HashMap<String, GestureRecognizer>();

    private GestureRegistry() {
    }

    /** The recognizer of that name, or null when no such library is stored or it cannot be read. */
    public static synchronized GestureRecognizer getRecognizer(String name) {
        GestureRecognizer recognizer = recognizers.get(name);
        if (recognizer == null) {
            Context context = AppContext.getContext();
            if (context == null || !context.getFileStreamPath(name).exists()) {
                return null;
            }
            GestureLibrary library = GestureLibraries.fromPrivateFile(context, name);
            if (!library.load()) {
                return null;
            }
            recognizer = new GestureRecognizer(library);
            recognizers.put(name, recognizer);
        }
        return recognizer;
    }
}
