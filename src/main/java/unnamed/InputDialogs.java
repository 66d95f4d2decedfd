package unnamed;

/**
 * An action bound to a menu id in MenuRegistry. MenuRegistry.runAction calls run(), which by
 * default runs execute(); actions override either.
 */
public abstract class InputDialogs {

	public void run() {
		execute();
	}

	public void execute() {
	}
}
