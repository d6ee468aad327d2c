package cn.jpush.message;

/**
 * Part 1 of a {@link PushMessage}. It has no known fields.
 */
public final class FirstPart {
    private static final FirstPart defaultInstance = new FirstPart();

    /**
     * Package-private. Outside code gets instances from getDefaultInstance or a builder.
     */
    FirstPart() {}

    public static FirstPart getDefaultInstance() {
        return defaultInstance;
    }

    public static FirstPartBuilder newBuilder() {
        return new FirstPartBuilder();
    }

    public static FirstPartBuilder newBuilder(FirstPart prototype) {
        return newBuilder().mergeFrom(prototype);
    }
}
