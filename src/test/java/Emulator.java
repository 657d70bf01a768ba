/*
 * Wires MicroEmulator headless, once per JVM. setUp builds an EmulatorContext with no UI display
 * component but J2SE input, display and fonts, and takes resources from the classpath. It gives
 * the emulator in-memory record stores and installs a 240x320 J2SEDevice as the current device.
 * midlet creates the single magicPokerMidlet on first use and calls setUp first. start is a
 * separate step, so a caller decides when the MIDlet runs.
 */
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/** Headless MicroEmulator wiring for the tests (see the README). */
public final class Emulator {
    private static boolean ready;
    private static magicPokerMidlet midlet;

    /** Sets up the emulator once per JVM. */
    public static synchronized void setUp() {
        // The flag together with synchronized ensures that tests arriving from several threads
        // wire the device only once.
        if (ready) return;
        EmulatorContext ctx = new EmulatorContext() {
            DisplayComponent dc = new NoUiDisplayComponent();
            InputMethod im = new J2SEInputMethod();
            // The device display is given the context being built, so it reads the same display
            // component and font manager.
            DeviceDisplay dd = new J2SEDeviceDisplay(this);
            FontManager fm = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return dc; }
            public InputMethod getDeviceInputMethod() { return im; }
            public DeviceDisplay getDeviceDisplay() { return dd; }
            public FontManager getDeviceFontManager() { return fm; }
            // Names are looked up through this anonymous class, so resources come from the test
            // classpath.
            public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
            // Returning false tells the MIDlet that no platform request was handled.
            public boolean platformRequest(String url) { return false; }
        };
        Common emu = new Common(ctx);
        // Stores live only in memory, so they vanish with the JVM, and FlowKit.freshStores deletes
        // them between tests.
        emu.setRecordStoreManager(new MemoryRecordStoreManager());
        J2SEDevice dev = new J2SEDevice();
        dev.init(ctx, DeviceImpl.RESIZABLE_LOCATION);
        ((DeviceDisplayImpl) dev.getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 240, 320));
        DeviceFactory.setDevice(dev);
        ready = true;
    }

    /** The one MIDlet of this JVM, created (not started) on first use. */
    public static synchronized magicPokerMidlet midlet() {
        setUp();
        if (midlet == null) midlet = new magicPokerMidlet();
        return midlet;
    }

    /** Starts the MIDlet as the emulator does. */
    public static void start(MIDlet m) throws Exception {
        // startApp is protected in MIDlet, so it is reached through the bridge's MIDletAccess
        // rather than called directly.
        MIDletBridge.getMIDletAccess(m).startApp();
    }
}
