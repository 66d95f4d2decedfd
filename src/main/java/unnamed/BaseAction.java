/*
 * Abstract base that stores an action's name and description and marks the action enabled; no
 * member of the class reads these private fields.
 */
package unnamed;

/**
 * 应用BaseAction模式的类
 * 给出动作的名称和描述
 */
public abstract class BaseAction {
    private String name;
    private String description;
    private boolean enabled;

    public BaseAction(String name, String description) {
        super();
        this.name = name;
        this.description = description;
        enabled = true;
    }

}
