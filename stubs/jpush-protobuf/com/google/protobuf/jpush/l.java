// Stand-in for the builder interface (MessageLite.Builder) of the protobuf runtime shaded into the
// JPush SDK. Only what cn.jpush.message calls.
package com.google.protobuf.jpush;

public interface l {

    /** Merges the fields read from input into this builder. */
    l b(CodedInputStream input, ExtensionRegistryLite extensionRegistry);
}
