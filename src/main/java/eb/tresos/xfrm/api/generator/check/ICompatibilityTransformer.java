/*
 * Contract for a transformer that reports whether its Xfrm version fits.
 */
package eb.tresos.xfrm.api.generator.check;

public interface ICompatibilityTransformer {
  public boolean checkXfrmCompatibility();
}
