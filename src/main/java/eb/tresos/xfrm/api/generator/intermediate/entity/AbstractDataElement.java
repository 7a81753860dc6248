/*
 * Base of the intermediate data element tree: subclasses supply value equality, hashing, names and
 * visitor dispatch that returns the visitor's result type.
 */
package eb.tresos.xfrm.api.generator.intermediate.entity;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

public abstract class AbstractDataElement {
  
  @Override
  public abstract boolean equals(Object o);

  @Override
  public abstract int hashCode();
  
  public abstract <T> T accept(IDataElementVisitor<T> visitor);
  
  public abstract String getShortName(); 
  
  public abstract String getTypename();
  
}
