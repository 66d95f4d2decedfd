/*
 * Deletes a list of objects in one batch. Each object becomes a ModifyObjectAction, whose redo
 * deletes it, and containers are expanded into themselves plus their contained objects. The whole
 * CommandBatch goes to CommandManager in one execute call.
 */
package unnamed;

import java.util.List;

public final class DeleteMultipleAction extends BaseAction {
    protected List<CheckBoxHolder> objects;

    public DeleteMultipleAction(List<CheckBoxHolder> objects) {
        this("DeleteMultObjectAction", "Delete MultObject Action for class DeleteModelObjects");
        this.objects = objects;
    }

    private DeleteMultipleAction(String name, String description) {
        super(name, description);
    }

    public final void execute() {
        // A null or empty list does nothing and submits no batch.
        if (objects == null || objects.size() == 0) {
            return;
        }

        CommandBatch composite = new CommandBatch();
        for (CheckBoxHolder v : objects) {
            if (v instanceof PageContainer) {
                //非叶子节点
                collectRecursive(composite, v);
            } else {
                //删除叶子节点
                composite.add(new ModifyObjectAction(v.getControl(), v));
            }
        }
        if (composite.getCommands().size() > 0) {
            CommandManager.getInstance().execute(composite);
        }
    }

    private void collectRecursive(CommandBatch result, CheckBoxHolder item) {
        if ((result == null) || (item == null)) {
            return;
        }
        //先删除枝节点
        result.add(new ModifyObjectAction(item.getControl(), item));

        if (item instanceof PageContainer) {
            List<CheckBoxHolder> myObjects = ((PageContainer) item).getObjectCollection().allObjects;
            // Children are walked last to first, so for a container C holding a then b the batch
            // gets C, b, a, and nested containers expand the same way. The obj != item check stops
            // a container listed among its own objects from recursing into itself.
            for (int i = myObjects.size() - 1; i >= 0; i--) {
                CheckBoxHolder obj = myObjects.get(i);
                if (obj != item) {
                    collectRecursive(result, obj);
                }
            }
        }
    }

}
