/*
 * Empty interface that declares no methods and serves only as a type.
 */
package sdk.descriptor.marker;

public interface DescriptorMarker {
}
