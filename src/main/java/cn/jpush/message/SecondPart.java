package cn.jpush.message;

/**
 * Part 2 of a {@link PushMessage}. It has no known fields.
 */
public final class SecondPart {
    private static final SecondPart defaultInstance = new SecondPart();

    /**
     * Package-private. Outside code gets instances from getDefaultInstance or a builder.
     */
    SecondPart() {}

    public static SecondPart getDefaultInstance() {
        return defaultInstance;
    }

    public static SecondPartBuilder newBuilder() {
        return new SecondPartBuilder();
    }

    public static SecondPartBuilder newBuilder(SecondPart prototype) {
        return newBuilder().mergeFrom(prototype);
    }
}
