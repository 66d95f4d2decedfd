package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The page objects' part in the note's audio: which objects take part in it (active), and the
 * playback of an object's recording from the moment the object was made. This program has no
 * recorder yet, so nothing is ever being recorded.
 */
public final class ElementState {
	private static final Set<CheckBoxHolder> inactive = Collections
			.newSetFromMap(new WeakHashMap<CheckBoxHolder, Boolean>());
	private static MediaPlayer player;

	private ElementState() {
	}

	public static boolean isActive(CheckBoxHolder view) {
		return !inactive.contains(view);
	}

	public static void activate(CheckBoxHolder view) {
		inactive.remove(view);
	}

	public static void deactivate(CheckBoxHolder view) {
		inactive.add(view);
	}

	/**
	 * Forgets a deleted object.
	 */
	public static void remove(CheckBoxHolder view) {
		inactive.remove(view);
	}

	public static boolean isRecording() {
		return false;
	}

	/**
	 * Notes where the text stands at this moment of the recording; there is nothing to note while
	 * nothing is recorded.
	 */
	public static void applyPosition(HandyNoteTextView view, int position) {
	}

	/**
	 * Plays the recording at uri from startTime (ms), stopping any playback before.
	 */
	public static void play(String uri, long startTime) {
		prepare();
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(uri);
			mp.prepare();
			mp.seekTo((int) startTime);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer done) {
					if (player == done) {
						prepare();
					}
				}
			});
			mp.start();
			player = mp;
		} catch (Exception e) {
			Log.w("ElementState", "cannot play " + uri, e);
			mp.release();
		}
	}

	/**
	 * Whether no playback runs, so the objects can be edited.
	 */
	public static boolean isReady() {
		return player == null;
	}

	/**
	 * Stops any playback.
	 */
	public static void prepare() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
