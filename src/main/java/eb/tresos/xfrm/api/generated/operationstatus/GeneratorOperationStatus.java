/*
 * Builds the status messages that the Xfrm generator API reports, with one static factory per
 * message. Each factory fills its fixed English format with its arguments through the private
 * status helper. The helper wraps the text in a new APIOperationStatus, so every call returns a
 * fresh object.
 */
package eb.tresos.xfrm.api.generated.operationstatus;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

/**
 * The operation status messages of the Xfrm generator API.
 */
public final class GeneratorOperationStatus {

    /**
     * The class holds only static factories, so no instances are made.
     */
    private GeneratorOperationStatus() {
    }

    /**
     * Arguments go through String.format, so a null argument prints as null and a percent sign
     * inside an argument stays plain text. The formats with no placeholder are called with no
     * arguments.
     */
    private static APIOperationStatus status(final String format, final Object... args) {
        return new APIOperationStatus(String.format(format, args));
    }

    public static APIOperationStatus CATEGORY_NOT_SUPPORTED(final String category, final String typename) {
        return status("The category '%s' of the data type '%s' is not supported.", category, typename);
    }

    /**
     * supportedTypes is inserted as one ready-made string, so the caller joins the type names
     * itself.
     */
    public static APIOperationStatus PRIMITIVE_DATA_TYPE_NOT_SUPPORTED(final String typename, final String supportedTypes) {
        return status("The primitive data type '%s' is not supported. Supported types are: %s.", typename, supportedTypes);
    }

    public static APIOperationStatus PRIMITIVE_DATA_TYPE_NULL() {
        return status("The primitive data type is missing.");
    }

    public static APIOperationStatus INCOMPATIBLE_XFRM_VERSION(final String currentVersion, final String requiredVersion) {
        return status("The Xfrm version %s is not compatible with the required version %s.", currentVersion, requiredVersion);
    }

    /**
     * The arguments appear in reverse order, key first and then path. For example, path
     * /ComXf/XfrmGeneral and key XfrmBufferLengthType give "The mandatory parameter
     * 'XfrmBufferLengthType' in '/ComXf/XfrmGeneral' has no value."
     */
    public static APIOperationStatus MANDATORY_XDM_PATH_NOT_EXISTING(final String path, final String key) {
        return status("The mandatory parameter '%s' in '%s' has no value.", key, path);
    }

    public static APIOperationStatus FAILED_TO_GET_MODULE_CONFIG(final String identifier) {
        return status("No Xfrm module configuration was found for '%s'.", identifier);
    }

    public static APIOperationStatus ISIGNALGROUP_MAPPED_TO_MULTIPLE_ISIGNALIPDUS(final String signalGroup) {
        return status("The ISignalGroup '%s' is mapped to more than one ISignalIPdu.", signalGroup);
    }

    /**
     * The argument completes the phrase "A %s of the ECU extract", so it is read as the subject of
     * the sentence; the next two factories use the same phrase.
     */
    public static APIOperationStatus INVALID_PORT_REFERENCE_IN_DATA_MAPPING(final String mapping) {
        return status("A %s of the ECU extract has an invalid port reference.", mapping);
    }

    public static APIOperationStatus INVALID_SIGNAL_REFERENCE_IN_DATA_MAPPING(final String mapping) {
        return status("A %s of the ECU extract has an invalid system signal reference.", mapping);
    }

    public static APIOperationStatus INVALID_SIGNAL_REFERENCE_IN_SENDER_RECEIVER_MAPPING(final String mapping) {
        return status("A %s of the ECU extract has an invalid system signal group reference.", mapping);
    }

    public static APIOperationStatus FAILED_TO_FIND_ECU_ID() {
        return status("The variable 'ecuid' is not set.");
    }

    public static APIOperationStatus FAILED_TO_FIND_ECU_EXTRACT() {
        return status("No ECU extract was found for the ECU id.");
    }

    public static APIOperationStatus FAILED_TO_GET_DATA_TRANSFORMATION_REF(final String signal, final String mapping) {
        return status("The signal '%s' of the XfrmImplementationMapping '%s' has no data transformation.", signal, mapping);
    }

    public static APIOperationStatus FAILED_TO_FIND_MAPPED_IMPL_DATA_TYPE(final String type) {
        return status("No implementation data type is mapped to the data type '%s'.", type);
    }
}
