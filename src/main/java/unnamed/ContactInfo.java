package unnamed;

import android.text.TextUtils;

import java.util.UUID;

/**
 * What every page object's model knows of itself besides its place: its id, its lock, the audio
 * recording it belongs to, the link it opens and whether its resource can be replaced.
 * BSControl adds the geometry.
 */
public abstract class ContactInfo implements Cloneable {
	/**
	 * Unique per object; a clone gets a new one.
	 */
	public String id = UUID.randomUUID().toString();

	/**
	 * The recording made while the object was created, and the time in it (ms) to play from.
	 */
	public String recordingUri;
	public long recording_start_time;

	/**
	 * The link the object opens: uri###type###index[###packageName###className].
	 */
	public String tmp_uri;
	public String tmp_type;
	public String tmp_index;
	public String tmp_packageName;
	public String tmp_className;

	private boolean locked;
	private boolean replacing;

	public boolean isLock() {
		return locked;
	}

	public void lock() {
		locked = true;
	}

	public void unLock() {
		locked = false;
	}

	public boolean isHasRecordInfo() {
		return !TextUtils.isEmpty(recordingUri);
	}

	public boolean isHasUriInfo() {
		return !TextUtils.isEmpty(tmp_uri);
	}

	/**
	 * Whether the object's resource can be swapped for another; kinds with a resource say so.
	 */
	public boolean allowReplace() {
		return false;
	}

	/**
	 * Marks the object as waiting for its replacement, which the resource panel then supplies;
	 * endReplace (on deselect) clears the mark.
	 */
	public void startReplace() {
		replacing = true;
	}

	public void endReplace() {
		replacing = false;
	}

	/**
	 * Whether the object waits for its replacement (between startReplace and endReplace).
	 */
	public boolean isReplacing() {
		return replacing;
	}

	/**
	 * The key of the control panel that offers the replacement resources; none by default.
	 */
	public String getReourcePanelKey() {
		return null;
	}

	/**
	 * The key of the control panel that holds the object's settings; none by default.
	 */
	public String getSettingPanelKey() {
		return null;
	}

	/**
	 * A copy with a new id that is not being replaced.
	 */
	@Override
	public Object clone() {
		try {
			ContactInfo copy = (ContactInfo) super.clone();
			copy.id = UUID.randomUUID().toString();
			copy.replacing = false;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
