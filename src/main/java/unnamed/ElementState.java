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
 * recorder, so nothing is ever being recorded.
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
	 * Plays the recording at uri from startTime (ms), stopping any playback before. Deselecting
	 * the object, which the menu does next, leaves it playing.
	 */
	public static void play(String uri, long startTime) {
		stop();
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(uri);
			mp.prepare();
			mp.seekTo((int) startTime);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer done) {
					if (player == done) {
						stop();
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

	private static void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Whether the objects' part in the note's audio is set up before the selection changes.
	 * Without a recorder there is nothing to set up.
	 */
	public static boolean isReady() {
		return true;
	}

	/**
	 * Sets up the objects' part in the note's audio; without a recorder there is nothing to do.
	 */
	public static void prepare() {
	}
}
