package cn.jpush.message;

import com.google.protobuf.jpush.CodedInputStream;
import com.google.protobuf.jpush.ExtensionRegistryLite;
import com.google.protobuf.jpush.InvalidProtocolBufferException;

import java.io.UncheckedIOException;

/**
 * A push message of two parts, both required: field 1 {@link FirstPart}, field 2 {@link SecondPart}.
 */
public final class PushMessage {
    private static final PushMessage defaultInstance = PushMessageBuilder.create().buildResult();

    // Bit 1 is set when firstPart was given, bit 2 when secondPart was.
    int bitField;

    FirstPart firstPart;

    SecondPart secondPart;

    /**
     * Nothing is copied from the builder. bitField and both parts keep their defaults unless
     * package code assigns them afterwards.
     */
    PushMessage(PushMessageBuilder builder, byte unused) {}

    public static PushMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static PushMessageBuilder newBuilder() {
        return PushMessageBuilder.create();
    }

    /**
     * Bytes that are not a well-formed message, or that lack a part, give the checked
     * InvalidProtocolBufferException.
     */
    public static PushMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        PushMessageBuilder builder = PushMessageBuilder.create();
        try {
            builder.b(CodedInputStream.newInstance(data), new ExtensionRegistryLite());
        } catch (UncheckedIOException e) {
            // UncheckedIOException always carries a cause, so getCause is not null here. Only its
            // message is kept.
            throw new InvalidProtocolBufferException(e.getCause().getMessage());
        }
        return PushMessageBuilder.buildParsed(builder);
    }

    public boolean isInitialized() {
        // Both bits must be set: bitField 3 passes, 1 or 2 does not.
        return hasFirstPart() && hasSecondPart();
    }

    public boolean hasFirstPart() {
        return (bitField & 1) == 1;
    }

    public FirstPart getFirstPart() {
        return firstPart;
    }

    public boolean hasSecondPart() {
        return (bitField & 2) == 2;
    }

    public SecondPart getSecondPart() {
        return secondPart;
    }
}
