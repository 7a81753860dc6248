/*
 * Value object identifying a transformation technology by version, protocol and transformer class,
 * with equality and hashing over all three fields so instances can serve as map or set keys.
 */
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.TransformerClassEnum;

import java.util.Objects;

public class TransformationTechnologyProps {
  private final String m_Version;
  private final String m_Protocol;
  /**
   * Stored as the enum's string form so the two-argument constructor can store a placeholder text
   * instead.
   */
  private final String m_TransformationClass;

  public TransformationTechnologyProps(String version, String protocol, TransformerClassEnum transformationClass) {
    this.m_Version = version;
    this.m_Protocol = protocol;
    m_TransformationClass = transformationClass.toString();
  }

  public TransformationTechnologyProps(String version, String protocol) {
    this.m_Version = version;
    this.m_Protocol = protocol;
    // Props built without a class are equal only to props whose class string is this same
    // placeholder, given matching version and protocol.
    m_TransformationClass = "<UNDEFINED>";
  }

  @Override
  public boolean equals(Object obj) {
    boolean equals = false;
    if (obj instanceof TransformationTechnologyProps) {
      TransformationTechnologyProps other = (TransformationTechnologyProps) obj;
      // Objects.equals lets a null version or protocol match another null.
      equals = Objects.equals(m_Version, other.m_Version)
          && Objects.equals(m_Protocol, other.m_Protocol)
          && Objects.equals(m_TransformationClass, other.m_TransformationClass);
    }
    return equals;
  }

  @Override
  public int hashCode() {
    return Objects.hash(m_Version, m_Protocol, m_TransformationClass);
  }
  
}
