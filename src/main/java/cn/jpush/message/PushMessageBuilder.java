/*
 * Builds PushMessage values that carry two optional sub-messages, either through the setters or by
 * parsing protobuf wire data. bitField records which parts have been set, and buildResult copies
 * both parts and those bits into a new PushMessage. mergeFrom reads tagged fields from a
 * CodedInputStream and merges each sub-message onto a part already present. The overriding methods
 * a and b call mergeFrom, while c, d and clone return the result of copy.
 */
package cn.jpush.message;

import com.google.protobuf.jpush.CodedInputStream;
import com.google.protobuf.jpush.ExtensionRegistryLite;
import com.google.protobuf.jpush.InvalidProtocolBufferException;
import com.google.protobuf.jpush.UninitializedMessageException;
import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;

/**
 * Builder for {@link PushMessage}.
 */
public final class PushMessageBuilder extends i {
    /**
     * Presence bits: 1 means firstPart was set and 2 means secondPart was set; unset parts still
     * hold their default instances.
     */
    private int bitField;

    // field 1
    private FirstPart firstPart = FirstPart.getDefaultInstance();

    // field 2
    private SecondPart secondPart = SecondPart.getDefaultInstance();

    PushMessageBuilder() {}

    /**
     * Used after parsing, so a failed isInitialized check surfaces as
     * InvalidProtocolBufferException carrying the message text of an
     * UninitializedMessageException.
     */
    static PushMessage buildParsed(PushMessageBuilder builder) throws InvalidProtocolBufferException {
        PushMessage result = builder.buildResult();
        if (!result.isInitialized()) {
            throw new InvalidProtocolBufferException(new UninitializedMessageException().getMessage());
        }
        return result;
    }

    static PushMessageBuilder create() {
        return new PushMessageBuilder();
    }

    private PushMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        while (true) {
            // Tags follow the protobuf rule of field number times 8 plus wire type: 10 is field 1
            // and 18 is field 2, both length-delimited, and 0 marks the end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 10: {
                    FirstPartBuilder partialBuilder = FirstPart.newBuilder();
                    // A part that is already set gets the new bytes merged onto it instead of
                    // being replaced, so repeated occurrences combine.
                    if ((bitField & 1) == 1) {
                        partialBuilder.mergeFrom(firstPart);
                    }
                    input.readMessage(partialBuilder, extensionRegistry);
                    setFirstPart(partialBuilder.buildPartial());
                    continue;
                }
                case 18: {
                    SecondPartBuilder partialBuilder = SecondPart.newBuilder();
                    if ((bitField & 2) == 2) {
                        partialBuilder.mergeFrom(secondPart);
                    }
                    input.readMessage(partialBuilder, extensionRegistry);
                    setSecondPart(partialBuilder.buildPartial());
                    continue;
                }
                default:
                    // Unknown fields are skipped; when skipField returns false, reading stops and
                    // the builder is returned.
                    if (!input.skipField(tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    /**
     * Returns a new builder holding a copy of this builder's fields.
     */
    private PushMessageBuilder copy() {
        PushMessageBuilder result = new PushMessageBuilder();
        // Each part present in the current state is carried into the new builder, with its
        // presence bit set there as well.
        PushMessage currentMessage = buildResult();
        if (currentMessage == PushMessage.getDefaultInstance()) {
            return result;
        }

        // Merge 'firstPart' field.
        if (currentMessage.hasFirstPart()) {
            FirstPart messageField = currentMessage.getFirstPart();
            if ((result.bitField & 1) == 1 &&
                    result.firstPart != FirstPart.getDefaultInstance()) {
                result.firstPart = FirstPart.newBuilder(
                        result.firstPart).mergeFrom(messageField).buildPartial();
            } else {
                result.firstPart = messageField;
            }
            result.bitField |= 1;
        }

        // Merge 'secondPart' field.
        if (currentMessage.hasSecondPart()) {
            SecondPart messageField = currentMessage.getSecondPart();
            if ((result.bitField & 2) == 2 &&
                    result.secondPart != SecondPart.getDefaultInstance()) {
                result.secondPart = SecondPart.newBuilder(
                        result.secondPart).mergeFrom(messageField).buildPartial();
            } else {
                result.secondPart = messageField;
            }
            result.bitField |= 2;
        }

        return result;
    }

    /**
     * Worked case: bitField 3 gives bits 3, bitField 2 gives 2, and bitField 1 gives 1; both parts
     * are copied whether set or not, and only the bits say which are present.
     */
    final PushMessage buildResult() {
        int toBits = 1;
        PushMessage result = new PushMessage(this, (byte) 0);
        int fromBits = this.bitField;
        if ((fromBits & 1) != 1) {
            toBits = 0;
        }
        result.firstPart = firstPart;
        int bits = (fromBits & 2) == 2 ? toBits | 2 : toBits;
        result.secondPart = secondPart;
        result.bitField = bits;
        return result;
    }

    public final PushMessageBuilder setSecondPart(SecondPart value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.secondPart = value;
        bitField |= 2;
        return this;
    }

    public final PushMessageBuilder setFirstPart(FirstPart value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.firstPart = value;
        bitField |= 1;
        return this;
    }

    /**
     * Unlike buildResult, this does not return a message whose isInitialized check fails.
     */
    public final PushMessage build() {
        PushMessage result = buildResult();
        if (!result.isInitialized()) {
            throw new UninitializedMessageException();
        }
        return result;
    }

    /**
     * Both parse overrides return this builder after mergeFrom, typed as the overridden methods
     * declare.
     */
    @Override
    public final b a(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public final l b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public final i c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final b d() {
        return copy();
    }
}
