/*
 * Holds one data element of a platform type as an immutable set of short name, platform type and
 * data definition properties, and hands itself to a visitor through accept. Equality and the hash
 * code use only the type and the short name, so two elements that differ only in their properties
 * count as equal.
 */
package eb.tresos.xfrm.api.generator.intermediate.entity;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.datadefproperties.ISwDataDefProps;

import eb.tresos.xfrm.api.auxiliary.PrimitiveDataType;
import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

/**
 * A data element of an AUTOSAR platform type.
 */
public class PrimitiveDataElement extends AbstractDataElement {
  private final String m_shortName;
  private final PrimitiveDataType m_type;
  /**
   * Available to callers through getSwDataDefProps but left out of equals and hashCode.
   */
  private final ISwDataDefProps m_swDataDefProps;

  public PrimitiveDataElement(final String shortName, final PrimitiveDataType type, final ISwDataDefProps swDataDefProps) {
    this.m_shortName = shortName;
    this.m_type = type;
    this.m_swDataDefProps = swDataDefProps;
  }

  @Override
  public <T> T accept(final IDataElementVisitor<T> visitor) {
    // A null visitor fails here, before any dispatch.
    Assert.assertNotNull("visitor", visitor);
    return visitor.visit(this);
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // The classes must match exactly, so an instance of a subclass never equals an instance of
    // this class.
    if (this.getClass() != obj.getClass())
      return false;
    PrimitiveDataElement other = (PrimitiveDataElement) obj;
    if (this.m_type != other.m_type)
      return false;
    // Two null short names count as equal, which matches the 0 that hashCode uses for a null name.
    if (this.m_shortName == null) {
      if (other.m_shortName != null)
        return false;
    }
    else if (!this.m_shortName.equals(other.m_shortName))
      return false;
    return true;
  }

  @Override
  public String getShortName() {
    return m_shortName;
  }

  public ISwDataDefProps getSwDataDefProps() {
    return m_swDataDefProps;
  }

  public PrimitiveDataType getType() {
    return m_type;
  }

  @Override
  public String getTypename() {
    return m_type.getTypename();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Uses the same fields as equals, so equal elements, for example two UINT16 elements named
    // Speed, get the same hash.
    result = prime * result + m_type.hashCode();
    result = prime * result + ((m_shortName == null) ? 0 : m_shortName.hashCode());
    return result;
  }
}
