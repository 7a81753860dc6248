/*
 * Variable-size array data element with a type name, a size profile, an element list and a list of
 * per-dimension details. Elements and dimensions are added after construction. Each dimension
 * carries a maximum size, a payload name, a size name and a primitive size type. Equality and
 * hashing cover only the elements and the type name, and elements are exposed as zero-based
 * index/element pairs.
 */
package eb.tresos.xfrm.api.generator.intermediate.entity;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.xfrm.api.generator.intermediate.DynamicArraySizeProfile;
import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

import java.util.ArrayList;
import java.util.Iterator;

public class DynamicArray extends ComplexDataElement<Long> {

  /**
   * An inner, non-static class, so each instance belongs to an enclosing DynamicArray; all four
   * fields stay mutable through setters.
   */
  public class DimensionInfo {
    /**
     * Defaults to 1 until set.
     */
    private int m_maxSize = 1;
    private String m_payloadName;
    private String m_sizeName;
    private PrimitiveDataElement m_sizeType = null;

    public DimensionInfo() {
    }

    /**
     * Copies all four fields; the size type element is shared by reference, not duplicated.
     */
    public DimensionInfo(DimensionInfo dim) {
      this.m_maxSize = dim.m_maxSize;
      this.m_payloadName = dim.m_payloadName;
      this.m_sizeName = dim.m_sizeName;
      this.m_sizeType = dim.m_sizeType;
    }

    /**
     * Leaves the maximum size at 1 and the payload name null.
     */
    public DimensionInfo(String sizeName, PrimitiveDataElement sizeType) {
      this.m_sizeName = sizeName;
      this.m_sizeType = sizeType;
    }

    public int getMaxSize() {
      return m_maxSize;
    }

    public String getPayloadName() {
      return m_payloadName;
    }

    public String getSizeName() {
      return m_sizeName;
    }

    public PrimitiveDataElement getSizeType() {
      return m_sizeType;
    }

    public void setMaxSize(final int value) {
      this.m_maxSize = value;
    }

    public void setPayloadName(final String name) {
      this.m_payloadName = name;
    }

    public void setSizeName(final String name) {
      this.m_sizeName = name;
    }

    public void setSizeType(final PrimitiveDataElement type) {
      this.m_sizeType = type;
    }
  }

  private final String m_typename;
  private final DynamicArraySizeProfile m_profile;
  private final ArrayList<AbstractDataElement> m_arrayElements;
  private final ArrayList<DimensionInfo> m_dimensionInfos;

  public DynamicArray(final String typename, final DynamicArraySizeProfile profile) {
    this.m_typename = typename;
    this.m_arrayElements = new ArrayList<>();
    this.m_dimensionInfos = new ArrayList<>();
    this.m_profile = profile;
  }

  @Override
  public <T> T accept(final IDataElementVisitor<T> v) {
    Assert.assertNotNull("visitor", v);
    return v.visit(this);
  }

  /**
   * Once any dimension exists, a new one copies dimension 0's settings instead of starting from
   * defaults, so later edits to dimension 0 do not reach earlier copies.
   */
  public void addDimension() {
    if (!this.m_dimensionInfos.isEmpty()) {
      this.m_dimensionInfos.add(new DimensionInfo(this.m_dimensionInfos.get(0)));
    } else {
      this.m_dimensionInfos.add(new DimensionInfo());
    }
  }

  /**
   * Unlike the no-argument form, this never copies from the first dimension, so the maximum size
   * starts at 1 and the payload name is null.
   */
  public void addDimension(final String sizeName, final PrimitiveDataElement sizeType) {
    final DimensionInfo dim = new DimensionInfo(sizeName, sizeType);
    this.m_dimensionInfos.add(dim);
  }

  public void addElement(final AbstractDataElement element) {
    // Null elements are dropped without any error.
    if (element != null) {
      this.m_arrayElements.add(element);
    }
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (this.getClass() != obj.getClass())
      return false;
    DynamicArray other = (DynamicArray) obj;
    // The profile and the dimension details take no part in equality, and hashCode likewise leaves
    // them out.
    if (!this.m_arrayElements.equals(other.m_arrayElements))
      return false;
    if (this.m_typename == null) {
      if (other.m_typename != null)
        return false;
    } else if (!this.m_typename.equals(other.m_typename))
      return false;
    return true;
  }

  /**
   * Returns the stored list itself, so callers can edit dimensions in place, for example through
   * setMaxSize.
   */
  public ArrayList<DimensionInfo> getDimensions() {
    return this.m_dimensionInfos;
  }

  @Override
  public Iterable<Pair<Long, AbstractDataElement>> getElements() {
    return new Iterable<Pair<Long, AbstractDataElement>>() {
      @Override
      public Iterator<Pair<Long, AbstractDataElement>> iterator() {
        // A fresh iterator on each call, with the index restarting at 0, giving (0, first), (1,
        // second) and so on.
        return new Iterator<Pair<Long, AbstractDataElement>>() {
          private final Iterator<AbstractDataElement> m_adaptee = DynamicArray.this.m_arrayElements.iterator();
          private long m_index = 0;

          @Override
          public boolean hasNext() {
            return this.m_adaptee.hasNext();
          }

          @Override
          public Pair<Long, AbstractDataElement> next() {
            return new Pair<Long, AbstractDataElement>(this.m_index++, this.m_adaptee.next());
          }

          @Override
          public void remove() {
            this.m_adaptee.remove();
          }
        };
      }
    };
  }

  /**
   * Equals the number of dimensions added so far, and 0 when none were added.
   */
  public int getNumberOfDimensions() {
    int retVal = 0;
    if (!this.getDimensions().isEmpty()) {
      retVal = this.getDimensions().size();
    }
    return retVal;
  }

  public DynamicArraySizeProfile getProfile() {
    return m_profile;
  }

  /**
   * The short name and the type name are the same stored value.
   */
  @Override
  public String getShortName() {
    return this.m_typename;
  }

  @Override
  public String getTypename() {
    return this.m_typename;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + this.m_arrayElements.hashCode();
    result = prime * result + ((this.m_typename == null) ? 0 : this.m_typename.hashCode());
    return result;
  }

}
