/*
 * Interface for a slider panel: slider value, visibility and slider position.
 */
package unnamed;

public abstract interface SliderPanel
{
  public abstract void setSliderValue(int value);

  public abstract int getVisibility();

  public abstract void setVisibility(int visibility);

  public abstract void sethandwriting_editor_sliderPosition();
}
