package eb.tresos.xfrm.api.generator.input.adapter.impl;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;

import java.util.Collection;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Adapts an XDM data context to an abstract data context.
 */
public final class DataContextAdapter extends AbstractDataContext {

  /**
   * Adapts the 'adaptee' to 'this'+delegate. In cases where 'adaptee' is null an absent optional is
   * returned.
   *
   * @param adaptee the data context that is the adaptee
   * @param context the generator context for instantiation
   * @return the optional adaption result
   */
  public static Optional<AbstractDataContext> newInstance(final DCtxt adaptee, final Context context) {

    // A null adaptee gives an empty optional. Otherwise a new adapter is created on every call, so
    // two adapters for the same node are distinct objects. The factory therefore keys objects by
    // path, not by identity.
    return Optional//
        .ofNullable(adaptee)//
        .map(x -> new DataContextAdapter(x, context));
  }

  /**
   * Adapts the 'adaptees' to 'these'+delegate. Adaptees that are null are skipped.
   *
   * @param adaptees the adaptees to be adapted
   * @param context the generator context for instantiation
   * @return the new instance stream
   */
  public static Stream<AbstractDataContext> newInstances(final Collection<DCtxt> adaptees,
      final Context context) {

    // Null entries are dropped; the remaining adaptees keep their collection order.
    return adaptees.stream()//
        .map(x -> DataContextAdapter.newInstance(x, context))//
        .filter(Optional::isPresent)//
        .map(Optional::get);
  }

  /**
   * Returns a new root-context to start with access to the input data of a configuration.
   *
   * @return valid object always
   */
  public static DataContextAdapter newRoot(final Context context) {

    // No null check here. A missing root variable fails the adaptee assertion in the delegate
    // constructor.
    return new DataContextAdapter(context.environment.gen.getDCtxtVariable(), context);
  }

  /**
   * Constructor. Internal constructor to create 'this' with the underlying XDM element.
   *
   * @param adaptee the data context (i.e. XDM element) that is used as adaptee
   * @param context the generator context for instantiation
   */
  private DataContextAdapter(final DCtxt adaptee, final Context context) {
    super(new DataContextDelegate(adaptee, context));
  }

}
