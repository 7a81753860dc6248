/*
 * Fixed-size array data element holding its elements, name, declared size, size semantics and
 * dimension count. Elements are copied at construction and exposed as index/element pairs numbered
 * from zero. Equality and hashing use only the elements and the name. Nesting is a flag that also
 * propagates upward from a first element that is a nested array, and it decides which type name is
 * reported.
 */
package eb.tresos.xfrm.api.generator.intermediate.entity;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.xfrm.api.generator.intermediate.ArraySizeSemantics;
import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Array extends ComplexDataElement<Long> {
  private final ArrayList<AbstractDataElement> m_elements;
  private final String m_name;
  private final int m_arraySize;
  private final ArraySizeSemantics m_arraySizeSemantic;
  private int m_dimension = 0;
  private boolean m_isNested;

  public Array(final String name, final int arraySize, final ArraySizeSemantics arraySizeSemantic,
      final Collection<AbstractDataElement> elements, final int dimension) {
    // Copies the given collection so later changes to it do not affect the array.
    this.m_elements = new ArrayList<>(elements.size());
    this.m_elements.addAll(elements);
    this.m_name = name;
    this.m_arraySize = arraySize;
    this.m_arraySizeSemantic = arraySizeSemantic;
    m_dimension = dimension;
    m_isNested = false;
  }

  @Override
  public <T> T accept(final IDataElementVisitor<T> visitor) {
    Assert.assertNotNull("visitor", visitor);
    return visitor.visit(this);
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (this.getClass() != obj.getClass())
      return false;
    Array other = (Array) obj;
    // Size, size semantics, dimension and nesting flag are not compared, so arrays differing only
    // in those are equal; hashCode uses the same two fields to stay consistent.
    if (!this.m_elements.equals(other.m_elements))
      return false;
    if (this.m_name == null) {
      if (other.m_name != null)
        return false;
    } else if (!this.m_name.equals(other.m_name))
      return false;
    return true;
  }

  public ArraySizeSemantics getArraySizeSemantic() {
    return m_arraySizeSemantic;
  }

  @Override
  public Iterable<Pair<Long, AbstractDataElement>> getElements() {
    return new Iterable<Pair<Long, AbstractDataElement>>() {
      @Override
      public Iterator<Pair<Long, AbstractDataElement>> iterator() {
        return new Iterator<Pair<Long, AbstractDataElement>>() {
          private final Iterator<AbstractDataElement> m_adaptee = Array.this.m_elements.iterator();
          private long m_index = 0;

          @Override
          public boolean hasNext() {
            return m_adaptee.hasNext();
          }

          @Override
          public Pair<Long, AbstractDataElement> next() {
            // Pairs the running index with the element; for example, elements [a, b] give (0, a)
            // then (1, b).
            return new Pair<Long, AbstractDataElement>(this.m_index++, this.m_adaptee.next());
          }

          @Override
          public void remove() {
            // Removal deletes from the array's own element list.
            this.m_adaptee.remove();
          }
        };
      }
    };
  }

  @Override
  public String getShortName() {
    return m_name;
  }

  public int getSize() {
    return m_arraySize;
  }

  /**
   * An empty array gives null. When the first element is a nested array, this array's own name is
   * returned; otherwise the first element's type name is returned, passed through String.valueOf
   * so a null type name becomes the text "null".
   */
  public String getTypename() {
    if (m_elements.isEmpty())
      return null;
    if (this.m_elements.get(0) instanceof Array && ((Array)this.m_elements.get(0)).isNested())
      return m_name;
    return String.valueOf(m_elements.get(0).getTypename());
  }

  @Override
  public int hashCode() {
    // Standard 31-based combination; for example, no elements (list hash 1) and a null name give
    // 31 * (31 + 1) = 992.
    final int prime = 31;
    int result = 1;
    result = prime * result + m_elements.hashCode();
    result = prime * result + ((m_name == null) ? 0 : m_name.hashCode());
    return result;
  }

  /**
   * Returns the same count as getDimension, but as a primitive int.
   */
  public int getNumberOfDimensions(){
    return this.m_dimension;
  }

  public void setDimension(int dimension) {
    m_dimension = dimension;
  }

  public Integer getDimension() {
    return m_dimension;
  }

  /**
   * Recurses through first elements: an array is nested if its own flag is set or its first
   * element is nested, so one flagged array inside an unflagged one makes both report nested.
   */
  public boolean isNested() {
    if(m_isNested) return true;
    if (!m_elements.isEmpty() && this.m_elements.get(0) instanceof Array && ((Array)this.m_elements.get(0)).isNested())
      return true;
    else
      return false;
  }

  public void setIsNested(boolean isNested){
    m_isNested = isNested;
  }
}
