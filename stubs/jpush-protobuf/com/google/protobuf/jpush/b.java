// Stand-in for the abstract builder (AbstractMessageLite.Builder) of the protobuf runtime shaded
// into the JPush SDK. Only what cn.jpush.message calls.
package com.google.protobuf.jpush;

public abstract class b implements l {

    /** Merges the fields read from input into this builder. */
    public abstract b a(CodedInputStream input, ExtensionRegistryLite extensionRegistry);

    /** Returns a copy of this builder. */
    public abstract b d();
}
