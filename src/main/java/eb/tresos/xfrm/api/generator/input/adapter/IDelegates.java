package eb.tresos.xfrm.api.generator.input.adapter;

/**
 * Provides delegates for all functionality specific to the binding of this to a technology.
 * <p>
 * The delegates are used by this for all real work. The implementation of the delegates is hidden in
 * the adapter mechanism.
 */
public interface IDelegates {

  /**
   * Returns the data implementation.
   *
   * @return valid object always
   */
  IScalars newData();

  /**
   * Returns the structure implementation.
   *
   * @return valid object always
   */
  IStructure newStructure();
}
