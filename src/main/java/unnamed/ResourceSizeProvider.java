/*
 * Single-method interface whose implementations return an int array from computeResourceWH.
 */
package unnamed;

public abstract interface ResourceSizeProvider
{
  public abstract int[] computeResourceWH();
}
