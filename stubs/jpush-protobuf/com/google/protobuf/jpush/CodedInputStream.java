// Stand-in for CodedInputStream of the protobuf runtime shaded into the JPush SDK. The wire reading
// is done by protobuf-java's CodedInputStream; its IOException comes out unchecked, as
// UncheckedIOException, because the shaded methods declare none.
package com.google.protobuf.jpush;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class CodedInputStream {

    private final com.google.protobuf.CodedInputStream mInput;

    private CodedInputStream(com.google.protobuf.CodedInputStream input) {
        mInput = input;
    }

    public static CodedInputStream newInstance(byte[] buf) {
        return new CodedInputStream(com.google.protobuf.CodedInputStream.newInstance(buf));
    }

    /** Returns the next tag, or 0 at the end of the input (or of the current message). */
    public int readTag() {
        try {
            return mInput.readTag();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Skips the field of the given tag; false when the tag ends a group. */
    public boolean skipField(int tag) {
        try {
            return mInput.skipField(tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads a length-delimited message into builder. */
    public void readMessage(l builder, ExtensionRegistryLite extensionRegistry) {
        try {
            // There is no nesting-depth check here, unlike protobuf's readMessage, which throws
            // once its recursion limit is passed.
            int oldLimit = mInput.pushLimit(mInput.readRawVarint32());
            builder.b(this, extensionRegistry);
            mInput.checkLastTagWas(0);
            mInput.popLimit(oldLimit);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
