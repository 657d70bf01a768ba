import java.io.IOException;

/**
 * Stand-in for the SMS network, which is the game's billing service. WMA
 * (javax.wireless.messaging) is not in MicroEmulator and no registry serves it, so SmsSender sends
 * through this class instead. It answers unpaid: every send fails with an IOException. Only a
 * test's own call to setPaid(true) makes sends succeed; nothing in the game sets it.
 */
public final class SmsNetwork
{
    private static boolean paid = false;
    
    public static void setPaid(final boolean paid) {
        SmsNetwork.paid = paid;
    }
    
    public static void send(final String address, final String text) throws IOException {
        if (!SmsNetwork.paid) {
            throw new IOException("unpaid");
        }
    }
}
