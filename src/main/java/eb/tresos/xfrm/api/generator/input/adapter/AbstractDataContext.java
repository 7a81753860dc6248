package eb.tresos.xfrm.api.generator.input.adapter;

import dreisoft.tresos.lib2.api.internal.Assert;

/**
 * Provides access to input data either via data or to the structure of this.
 * <p>
 * All instances of this are connected by the structure. I.e. each instance of this leads to other
 * instances which are in the parent, child-, or alternative-, relation to this.
 * <p>
 * The two main features of this class are:
 * <p>
 * <ol>
 * <li>Navigate the structure - for instance from parent to child.
 * <li>Get the data stored by this instance.
 * </ol>
 * <p>
 * The navigation uses short-names to identify single expected instances. To access children en-block
 * a list is provided.
 * <p>
 * XPATH queries are used to navigate instances very flexible.
 * <p>
 * Access to data is made with different methods for each supported scalar type.
 * <p>
 * Concrete subclasses provide the delegates that bind this to a technology.
 */
public abstract class AbstractDataContext {

  /**
   * Access to the data of this.
   */
  private final IScalars data;

  /**
   * Access to the structure.
   */
  private final IStructure structure;

  /**
   * Constructor.
   */
  protected AbstractDataContext(final IDelegates delegates) {
    Assert.assertNotNull("delegates", delegates);

    // Each delegate object is created once here and returned by the getters for the whole lifetime
    // of this context.
    this.structure = delegates.newStructure();
    this.data = delegates.newData();
  }

  /**
   * Returns an object to access the data of this.
   *
   * @return valid object always
   */
  public final IScalars getData() {
    return data;
  }

  /**
   * Returns an object to get access to the structure of the input model.
   *
   * @return valid object always
   */
  public final IStructure getStructure() {
    return structure;
  }

  @Override
  public String toString() {

    // Name and path come from the structure delegate, so this also works for contexts whose data
    // has no valid values.
    return String.format("AbstractDataContext '%s@%s'", this.structure.getName(),
        this.structure.getPath());
  }

}
