// Stand-in for UninitializedMessageException of the protobuf runtime shaded into the JPush SDK:
// thrown when a message is built without its required fields.
package com.google.protobuf.jpush;

public class UninitializedMessageException extends RuntimeException {

    public UninitializedMessageException() {
        super("Message missing required fields");
    }
}
