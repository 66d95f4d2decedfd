/*
 * Interface for a panel that finds views by name, keeps string-keyed flags and values, and can be
 * reset or hidden.
 */
package unnamed;

import android.view.View;

public abstract interface PanelController
{
  public abstract View findViewByName(String name);

  public abstract void reset();

  public abstract void setFlag(String key, boolean value);

  public abstract void removeKey(String key);

  public abstract String getString(String key);

  public abstract boolean isEnabled();

  public abstract void hide();

  public abstract View getContentView();
}
