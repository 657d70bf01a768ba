/**
 * This sends the billing SMS for the activation and points dialogs. status drives those dialogs:
 * 1 prompt, 2 sending (keys ignored), 4 success, 6 failure (5 and 7 are failures too; the dialogs
 * draw their back button only for 4 and 6). The callers set it back to 1 when they close.
 * send() returns at once; the message goes out on its own thread, which always ends in 4 or 6.
 * The SMS network is the billing service; here SmsNetwork stands in for it (see stubs/).
 */
public final class SmsSender implements Runnable
{
    /**
     * volatile because the sending thread writes it while the dialogs' threads read it.
     */
    public volatile int status;
    private String address;
    private String text;
    
    public SmsSender() {
        this.status = 1;
        this.address = null;
        this.text = null;
    }
    
    public final void send(final String address, final String text) {
        this.address = address;
        this.text = text;
        // Set before the thread starts, so the dialog shows "sending" at once. Only run() moves it
        // on to 4 or 6.
        this.status = 2;
        try {
            new Thread(this).start();
        }
        catch (Throwable t) {
            // If no thread starts, no run() ends the send, so it is failed here.
            this.status = 6;
        }
    }
    
    public final void run() {
        try {
            SmsNetwork.send(this.address, this.text);
            this.status = 4;
        }
        catch (Throwable t) {
            this.status = 6;
        }
    }
}
