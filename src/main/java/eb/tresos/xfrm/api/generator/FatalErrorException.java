package eb.tresos.xfrm.api.generator;

/**
 * Exception that ends the generation after a fatal error message has been forwarded
 * to the generator interface.
 */
public class FatalErrorException extends RuntimeException {

    /** Generated serialVersionUID */
    private static final long serialVersionUID = 2675113218412190451L;
}
