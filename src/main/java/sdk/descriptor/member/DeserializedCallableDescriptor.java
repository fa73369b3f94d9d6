/*
 * Merges the Kotlin reflection callable-member and deserialized-member descriptor types into one
 * interface, adding nothing.
 */
package sdk.descriptor.member;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberDescriptor;

public interface DeserializedCallableDescriptor extends CallableMemberDescriptor, DeserializedMemberDescriptor {
}
