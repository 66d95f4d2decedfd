package com.dorlanex.handyNote.widget.Clock;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * The model of a simple clock.
 */
public class SimpleClockModel extends BSControl {
    /** Round when true, square when false; set as the property "isOval". */
    public boolean isOval = true;
}
