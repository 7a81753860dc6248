/*
 * Singleton placeholder element with no names. Its constructor is private, so INSTANCE is the only
 * instance; equals returns false for every argument and the hash is zero.
 */
package eb.tresos.xfrm.api.generator.intermediate.entity;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

public final class NullDataElement extends AbstractDataElement {
  public static final NullDataElement INSTANCE = new NullDataElement();
  
  private NullDataElement() {
    
  }

  @Override
  public <T> T accept(final IDataElementVisitor<T> visitor) {
    return visitor.visit(this);
  }

  @Override
  public boolean equals(final Object obj) {
    return false;
  }

  @Override
  public String getShortName() {
    return null;
  }

  @Override
  public String getTypename() {
   return null;
  }

  @Override
  public int hashCode() {
    return 0;
  }

}
