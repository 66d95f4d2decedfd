package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The one undo history. execute runs a command and records it; undo and redo step back and
 * forth through what was recorded. A new command drops what was undone.
 */
public final class CommandManager {
	private static final CommandManager instance = new CommandManager();

	private final Deque<UndoableAction> undoStack = new ArrayDeque<UndoableAction>();
	private final Deque<UndoableAction> redoStack = new ArrayDeque<UndoableAction>();

	private CommandManager() {
	}

	public static CommandManager getInstance() {
		return instance;
	}

	/**
	 * Runs the command and records it. A command that is not allowed is neither run nor
	 * recorded.
	 */
	public void execute(UndoableAction command) {
		if (command == null || !command.isAllowed()) {
			return;
		}
		command.execute();
		undoStack.push(command);
		redoStack.clear();
	}

	/**
	 * Takes back the last command; nothing when there is none.
	 */
	public void undo() {
		if (undoStack.isEmpty()) {
			return;
		}
		UndoableAction command = undoStack.pop();
		command.undo();
		redoStack.push(command);
	}

	/**
	 * Runs again the last command taken back; nothing when there is none.
	 */
	public void redo() {
		if (redoStack.isEmpty()) {
			return;
		}
		UndoableAction command = redoStack.pop();
		command.redo();
		undoStack.push(command);
	}
}
