package unnamed;

/**
 * A change that can be taken back. CommandManager runs it with execute, takes it back with undo
 * and runs it again with redo, which by default is execute.
 */
public abstract class UndoableAction {

	public UndoableAction() {
	}

	public abstract void execute();

	public abstract void undo();

	public void redo() {
		execute();
	}

	/**
	 * Whether the action may run now; CommandManager skips it otherwise.
	 */
	protected boolean isAllowed() {
		return true;
	}
}
