package eb.tresos.xfrm.api.generator.intermediate.entity;

import dreisoft.tresos.lib2.api.util.Pair;

/**
 * T is the key type of each sub element: a Long position for arrays, a String field name for
 * records.
 */
public abstract class ComplexDataElement<T> extends AbstractDataElement {
  
  /**
   * Returns an iterable for the sub data element in this data element.
   * The iterator() function of the iterator must return always a new iterator. 
   * @return non-null but possibly empty
   */
  public abstract Iterable<Pair<T , AbstractDataElement>> getElements();
}
