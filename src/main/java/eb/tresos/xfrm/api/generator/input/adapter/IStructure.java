package eb.tresos.xfrm.api.generator.input.adapter;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * Provides access to the structure of an input instance of the metamodel.
 */
public interface IStructure {

  /**
   * Module identifier placed into the as:modconf XPath query in getModuleXfrm. Only module
   * configurations of this module type are searched there, so changing the value changes which
   * configurations getModuleXfrm can return. getModule is not affected; it looks up a module by
   * short-name without this identifier.
   */
  String ECUC_XFRM_MODULE_ID = "Xfrm";

  /**
   * Returns the alternative data context identified by the short-name of the alternative children. The
   * 'key' identifies the alternative choice data context.
   *
   * @param key the identifier for the alternative choice
   * @return valid object always
   */
  Optional<AbstractDataContext> getAlternative(String key);

  // =============================================================================
  // ===
  // === CHILD GETTER
  // ===
  // =============================================================================

  /**
   * Returns an optional data context for a direct child with the given short-name.
   *
   * @param key the short-name of the child data context
   * @return a valid optional if the child data context exits
   */
  Optional<AbstractDataContext> getChild(String key);

  /**
   * Returns all children of this context.
   *
   * @return a collection of children (empty if no children are available - e.g. for a scalar
   *         configuration)
   */
  Stream<AbstractDataContext> getChildren();

  /**
   * Returns all data contexts available in this context for the XPATH expression given.
   *
   * @param xPath the XPATH expression
   * @return stream of the matching data contexts
   */
  Stream<AbstractDataContext> getListByXPath(String xPath);

  /**
   * Returns the module configuration variant given the specified short-name as identifier.
   *
   * @param name the short-name of the module
   * @return the data context for the module configuration
   */
  Optional<AbstractDataContext> getModule(String name);

  /**
   * Returns the first Xfrm module configuration whose path contains the given name.
   *
   * @param name the text to look for in the module configuration path
   */
  Optional<AbstractDataContext> getModuleXfrm(final String name);

  /**
   * Returns the name of this.
   *
   */
  String getName();

  /**
   * Returns the optional parent (if it exists).
   *
   */
  Optional<AbstractDataContext> getParent();

  /**
   * Returns the path of this.
   */
  String getPath();

  /**
   * Returns the data context referenced by the specified XPATH expression. If no data context could be
   * found an empty Optional is returned.
   *
   * @param xPath the XPATH expression
   * @return valid object always
   */
  Optional<AbstractDataContext> getXPath(String xPath);

}
