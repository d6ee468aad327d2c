// Stand-in for InvalidProtocolBufferException of the protobuf runtime shaded into the JPush SDK:
// the checked exception of the parse path.
package com.google.protobuf.jpush;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {

    public InvalidProtocolBufferException(String description) {
        super(description);
    }
}
