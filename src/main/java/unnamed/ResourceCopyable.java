/*
 * Single-method interface for objects able to copy their resource.
 */
package unnamed;

public abstract interface ResourceCopyable
{
  public abstract void copyResource();
}
