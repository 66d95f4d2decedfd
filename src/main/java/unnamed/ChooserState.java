/*
 * Holds two shared static view references that MenuRegistry.reset detaches or clears.
 */
package unnamed;

import android.view.View;

import com.dorlanex.handyNote.generaltools.sliderchooser.SliderChooserView;

public final class ChooserState {
	public static SliderChooserView sliderChooser = null;

	public static View lastView = null;
}
