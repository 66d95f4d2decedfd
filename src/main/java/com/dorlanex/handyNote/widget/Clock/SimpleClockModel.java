package com.dorlanex.handyNote.widget.Clock;

/**
 * The model of a simple clock: a dial, round or square.
 */
public class SimpleClockModel extends ClockModel {
    /** Round when true, square when false; set as the property "isOval". */
    public boolean isOval = true;
}
