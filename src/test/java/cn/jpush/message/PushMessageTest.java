/*
 * Checks that a PushMessage needs both parts. Bytes holding both parts parse and report the
 * message initialized. Bytes holding only the first part make parseFrom throw
 * InvalidProtocolBufferException, and a builder given only the first part throws
 * UninitializedMessageException from build().
 */
package cn.jpush.message;

import com.google.protobuf.jpush.InvalidProtocolBufferException;
import com.google.protobuf.jpush.UninitializedMessageException;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class PushMessageTest {

    // tag 10: first part holding a varint field; tag 24: an unknown varint field; tag 18: second
    // part holding a string field
    private static final byte[] BOTH_PARTS = {10, 2, 8, 1, 24, 7, 18, 3, 18, 1, 'x'};
    private static final byte[] FIRST_PART_ONLY = {10, 2, 8, 1};

    @Test
    public void messageWithBothPartsParses() throws Exception {
        // Parses even though an unknown field lies between the two parts, so such a field is
        // passed over, not refused.
        PushMessage message = PushMessage.parseFrom(BOTH_PARTS);
        assertTrue(message.hasFirstPart());
        assertTrue(message.hasSecondPart());
        assertTrue(message.isInitialized());
    }

    @Test
    public void messageWithoutSecondPartIsRefusedWhenParsedAndWhenBuilt() {
        assertThrows(InvalidProtocolBufferException.class, new ThrowingRunnable() {
            @Override
            public void run() throws Throwable {
                PushMessage.parseFrom(FIRST_PART_ONLY);
            }
        });
        // The default first part is enough to set it; what build() lacks is the second part.
        final PushMessageBuilder builder = PushMessage.newBuilder().setFirstPart(FirstPart.getDefaultInstance());
        assertThrows(UninitializedMessageException.class, new ThrowingRunnable() {
            @Override
            public void run() throws Throwable {
                builder.build();
            }
        });
    }
}
