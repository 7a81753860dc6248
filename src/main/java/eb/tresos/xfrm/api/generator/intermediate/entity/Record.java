/*
 * Structured data element holding named fields as name/element pairs in a copied list, plus a type
 * name, a dynamic array size profile and an array size handling setting. Equality and hashing use
 * only the fields and the type name, and the type name also serves as the short name.
 */
package eb.tresos.xfrm.api.generator.intermediate.entity;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.xfrm.api.generator.intermediate.ArraySizeHandling;
import eb.tresos.xfrm.api.generator.intermediate.DynamicArraySizeProfile;
import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

import java.util.ArrayList;
import java.util.Collection;

public class Record extends ComplexDataElement<String> {
  private final String m_typename;
  private final DynamicArraySizeProfile m_dynamicArraySizeProfile;
  private final ArraySizeHandling m_arraySizeHandling;
  private final Collection<Pair<String, AbstractDataElement>> m_fields;

  public Record(final String typename, final DynamicArraySizeProfile profile, final ArraySizeHandling arraySizeHandling,  final Collection<Pair<String, AbstractDataElement>> fields) {
    this.m_typename = typename;
    this.m_dynamicArraySizeProfile = profile;
    this.m_arraySizeHandling = arraySizeHandling;
    // Copies the given fields, keeping their order, so later changes to the caller's collection do
    // not affect the record.
    this.m_fields = new ArrayList<>(fields);
  }

  @Override
  public <T> T accept(final IDataElementVisitor<T> visitor) {
    Assert.assertNotNull("visitor",visitor);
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
    Record other = (Record) obj;
    // The field lists are compared in order, so the same fields in a different order make records
    // unequal; the profile and size handling are ignored.
    if (!this.m_fields.equals(other.m_fields))
      return false;
    if (this.m_typename == null) {
      if (other.m_typename != null)
        return false;
    }
    else if (!this.m_typename.equals(other.m_typename))
      return false;
    return true;
  }
  
  public DynamicArraySizeProfile getDynamicArraySizeProfile() {
    return m_dynamicArraySizeProfile;
  }

  public ArraySizeHandling getArraySizeHandling() {
    return m_arraySizeHandling;
  }

  /**
   * Returns the stored list directly, so changes made through it alter the record; as an ArrayList
   * it gives a new iterator on each iterator() call, as ComplexDataElement requires.
   */
  @Override
  public Collection<Pair<String, AbstractDataElement>> getElements() {
    return m_fields;
  }

  @Override
  public String getShortName() {
    return m_typename;
  }

  public String getTypename() {
    return this.m_typename;
  }

  @Override
  public int hashCode() {
    // Standard 31-based combination; for example, no fields (list hash 1) and a null type name
    // give 31 * (31 + 1) = 992.
    final int prime = 31;
    int result = 1;
    result = prime * result + m_fields.hashCode();
    result = prime * result + ((m_typename == null) ? 0 : m_typename.hashCode());
    return result;
  }
}
