package cn.jpush.message;

import com.google.protobuf.jpush.CodedInputStream;
import com.google.protobuf.jpush.ExtensionRegistryLite;
import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;

/**
 * Builder for {@link SecondPart}. The part has no known fields, so whatever is read is skipped.
 */
public final class SecondPartBuilder extends i {

    SecondPartBuilder() {}

    public SecondPartBuilder mergeFrom(SecondPart other) {
        // no fields to merge
        return this;
    }

    public SecondPart buildPartial() {
        // Always a new empty SecondPart, since nothing read is kept.
        return new SecondPart();
    }

    /**
     * Skips fields until the end of the part (tag 0) or until skipField returns false.
     */
    private SecondPartBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        int tag = input.readTag();
        while (tag != 0 && input.skipField(tag)) {
            tag = input.readTag();
        }
        return this;
    }

    @Override
    public b a(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // a and b both go to the same skipping mergeFrom, and the registry is never used.
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public l b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public i c() {
        // c and d return a new empty builder. With no fields there is nothing to carry over.
        return new SecondPartBuilder();
    }

    @Override
    public b d() {
        return new SecondPartBuilder();
    }
}
