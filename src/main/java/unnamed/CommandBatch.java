package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands that are done and undone as one step: in order, and undone last to first.
 */
public class CommandBatch extends UndoableAction {
	private final List<UndoableAction> commands = new ArrayList<UndoableAction>();

	public void add(UndoableAction command) {
		commands.add(command);
	}

	public List<UndoableAction> getCommands() {
		return commands;
	}

	public boolean isEmpty() {
		return commands.isEmpty();
	}

	@Override
	public void execute() {
		for (UndoableAction command : commands) {
			command.execute();
		}
	}

	@Override
	public void undo() {
		for (int i = commands.size() - 1; i >= 0; i--) {
			commands.get(i).undo();
		}
	}

	@Override
	public void redo() {
		for (UndoableAction command : commands) {
			command.redo();
		}
	}
}
