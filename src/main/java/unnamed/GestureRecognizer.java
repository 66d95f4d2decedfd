/*
 * Turns a loaded gesture library's predictions for a drawn gesture into GestureMatch
 * name-and-score pairs, keeping the library's order.
 */
package unnamed;

import android.gesture.GestureLibrary;
import android.gesture.Prediction;

import com.dorlanex.handyNote.gesture.BSGesture;

import java.util.ArrayList;

/**
 * Matches a drawn gesture against a stored gesture library.
 */
public final class GestureRecognizer {
    private final GestureLibrary library;

    /**
     * GestureRegistry builds this after the library's load() succeeded, so recognize can query it
     * directly.
     */
    GestureRecognizer(GestureLibrary library) {
        this.library = library;
    }

    /** The matches, best first. */
    public ArrayList<GestureMatch> recognize(BSGesture gesture) {
        ArrayList<GestureMatch> matches = new ArrayList<GestureMatch>();
        for (Prediction p : library.recognize(gesture)) {
            // Prediction.score is a double and is narrowed to float.
            matches.add(new GestureMatch(p.name, (float) p.score));
        }
        return matches;
    }
}
