package eb.tresos.xfrm.api.generator.input.adapter;

import dreisoft.tresos.tresosdb.api.model.IEntity;

import java.math.BigDecimal;
import java.util.Optional;

/**
 * Provides delegated access to the data of a data context instance.
 */
public interface IScalars {

  // =============================================================================
  // ===
  // === BOOLEAN GETTER
  // ===
  // =============================================================================

  /**
   * Returns a boolean value from this instance, or empty if the value is not available.
   *
   * @param key the name of the scalar
   */
  Optional<Boolean> getBoolean(String key);

  // =============================================================================
  // ===
  // === ENUMERATION GETTER
  // ===
  // =============================================================================

  /**
   * Returns an AUTOSAR enumeration value from this instance.
   *
   * @param key the name of the enumeration scalar
   * @param enumClass the class of the enumeration
   * @return valid object always
   */
  <T extends Enum<T>> Optional<T> getEnumeration(final String key, final Class<T> enumClass);

  // =============================================================================
  // ===
  // === REAL GETTER
  // ===
  // =============================================================================

  /**
   * Returns a real number as big-decimal.
   *
   * @param key the name of a scalar
   * @return valid object always
   */
  Optional<BigDecimal> getFloat(String key);

  // =============================================================================
  // ===
  // === INTEGER GETTER
  // ===
  // =============================================================================

  /**
   * Returns the integer value of this instance. The get-ed value is the value of the instance.
   *
   */
  Optional<Long> getInteger();

  /**
   * Returns an integer value from this instance.
   *
   * @param key the name of the scalar
   */
  Optional<Long> getInteger(String key);

  // =============================================================================
  // ===
  // === REFERENCE GETTER
  // ===
  // =============================================================================
  /**
   * Returns a context for the target referenced by this instance.
   *
   * @return valid object always
   */
  Optional<AbstractDataContext> getReference();

  /**
   * Returns the database entity referenced by this instance, or empty if this is no reference.
   */
  <T extends IEntity> Optional<T> getReferencedEntity();

  // =============================================================================
  // ===
  // === STRING GETTER
  // ===
  // =============================================================================

  /**
   * Returns the string value of this instance.
   */
  Optional<String> getString();

  /**
   * Returns an optional for a string value corresponding to the name.
   *
   * @param name the identifier of the string
   * @return valid object always
   */
  Optional<String> getString(String name);

  /**
   * Returns all string values stored under the key.
   *
   * @param key the name of the scalar
   */
  Iterable<String> getStrings(String key);

  /**
   * Returns whether the underlying data of this instance has a key with a valid value.
   *
   * @param key the name of a named value
   * @return true if there exists for this instance an entry named by the key
   */
  boolean has(String key);
}
