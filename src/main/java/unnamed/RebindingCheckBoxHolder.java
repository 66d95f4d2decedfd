package unnamed;

/**
 * A page object whose view shows its model's properties: a property change (65537) binds the
 * model again, so the view shows it; any other change is handled as for a plain object.
 */
public interface RebindingCheckBoxHolder extends CheckBoxHolder {

    @Override
    default void handleEvent(ControlEvents.ControlEvent event) {
        if (event != null && event.type == 65537 && getControl() != null) {
            setControl(getControl());
        } else {
            CheckBoxHolder.super.handleEvent(event);
        }
    }
}
