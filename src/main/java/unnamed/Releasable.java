/*
 * Single-method interface for objects that release what they hold.
 */
package unnamed;

public abstract interface Releasable
{
  public abstract void release();
}
