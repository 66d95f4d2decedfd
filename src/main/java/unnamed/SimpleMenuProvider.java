/*
 * Builds the context-menu item list for the first selected object: the four fixed ids set in the
 * constructor, followed by optional audio and open items and a lock or unlock item, all chosen
 * from that object's control. registerActions binds the contact-setting id to the nested handler.
 * When executed, that handler asks the page editor to show the selected control's setting panel.
 * Both the menu and the action read the selection from SelectionManager at call time.
 */
package unnamed;

/**
 * Menu provider that adds audio, open and lock items depending on the
 * currently selected object.
 */
public final class SimpleMenuProvider
        extends BaseMenu {
    public SimpleMenuProvider() {
        // itemIds is inherited from BaseMenu, and these four ids lead every list returned by
        // getMenuItems.
        itemIds = new String[]{"simple_menu_obj_copy",
                "simple_menu_obj_delete", "simple_menu_obj_layer",
                "simple_menu_contact_setting"};
    }


    @Override
    public final void registerActions() {
        // Only the contact-setting id gets a handler here.
        MenuRegistry.registerAction("simple_menu_contact_setting",
                new ContactSettingAction());
    }

    @Override
    public final String[] getMenuItems() {
        final String[] result;
        // With nothing selected, the shared itemIds array itself is returned, not a copy.
        CheckBoxHolder firstSelected = SelectionManager.getFirstSelected();
        if (firstSelected != null) {
            ContactInfo contactInfo = firstSelected.getControl();
            // The three slots hold audio, open and lock or unlock, in that order, and a null slot
            // means the item is left out.
            String[] menuItems = new String[3];
            if (contactInfo != null && contactInfo.isHasRecordInfo()) {
                menuItems[0] = "simple_menu_obj_audio_play";
            }
            if (firstSelected.getControl() != null &&
                    firstSelected.getControl().isHasUriInfo()) {
                menuItems[1] = "simple_menu_obj_open";
            }
            // A null contactInfo falls to the else branch and yields the lock item, so slot 2 is
            // filled for every selection.
            if (contactInfo != null && contactInfo.isLock()) {
                menuItems[2] = "simple_menu_obj_unlock";
            } else {
                menuItems[2] = "simple_menu_obj_lock";
            }
            // itemCount counts the defaults plus the filled optional slots. For example, four
            // defaults with audio and lock give six.
            final int defaultCount = itemIds.length;
            int itemCount = defaultCount;
            for (int index = 0; index < menuItems.length; index++) {
                if (menuItems[index] != null) itemCount++;
            }
            if (itemCount > defaultCount) {
                result = new String[itemCount];
                for (int s = 0; s < itemIds.length; s++) {
                    result[s] = itemIds[s];
                }
                // Append the optional items after the default ones
                int count = 0;
                for (int index = 0; index < menuItems.length; index++) {
                    if (menuItems[index] != null) {
                        // Because count advances only on filled slots, the optional items pack
                        // with no gaps, so audio and lock land at indices 4 and 5.
                        result[defaultCount + count] = menuItems[index];
                        count++;
                    }
                }
            } else {
                result = itemIds;
            }
        } else {
            result = itemIds;
        }
        return result;
    }

    public static final class ContactSettingAction
            extends MenuAction.ActionHandler {
        @Override
        public final void execute() {
            PageEditorHost pageEditor = AppContext.getPageEditorHost();
            // If there is no page editor host or nothing is selected, execute does nothing.
            if (pageEditor != null) {
                CheckBoxHolder firstSelected = SelectionManager.getFirstSelected();
                if (firstSelected != null &&
                        firstSelected.getControl() != null) {
                    String panelToShow = firstSelected.getControl()
                            .getSettingPanelKey();
                    // An empty panel key leaves the current control panel as it is.
                    if (!StringUtil.isEmpty(panelToShow)) {
                        pageEditor.setControlPanel(panelToShow);
                    }
                }
            }
        }
    }
}
