/*
 * Kotlin reflection ClassDescriptor subtype that adds no members of its own.
 */
package sdk.descriptor.classes;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

public interface DeserializedClassDescriptor extends ClassDescriptor {
}
