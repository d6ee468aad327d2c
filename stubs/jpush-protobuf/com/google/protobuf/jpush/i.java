// Stand-in for the generated-message builder (GeneratedMessageLite.Builder) of the protobuf runtime
// shaded into the JPush SDK. Only what cn.jpush.message calls.
package com.google.protobuf.jpush;

public abstract class i extends b {

    /** Returns a copy of this builder. */
    public abstract i c();
}
