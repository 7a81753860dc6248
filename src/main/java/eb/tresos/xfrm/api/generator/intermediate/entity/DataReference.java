/*
 * Element-less data element standing for a reference, with a shared INSTANCE. It has no short or
 * type name, its offset is always zero, equals returns false for every argument and the hash is
 * zero.
 */
package eb.tresos.xfrm.api.generator.intermediate.entity;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

/**
 * A data reference.
 */
public class DataReference extends AbstractDataElement {
  public static final DataReference INSTANCE = new DataReference();
  
  @Override public <T> T accept(IDataElementVisitor<T> v) {
    return v.visit(this);
  }

  @Override public boolean equals(Object obj) {
    return false;
  }

  public long getOffset() {
    return 0;
  }

  @Override public String getShortName() {
    return null;
  }
  
  @Override public String getTypename() {
    return null;
  }

  @Override public int hashCode() {
    return 0;
  }
}
