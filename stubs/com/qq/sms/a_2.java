package com.qq.sms;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the vendor's billing SDK, which no registry serves; billing is not rebuilt. It has
 * only the members PokerCanvas.prepareSms calls and returns plain placeholder values: every
 * String[] has the two elements prepareSms reads. Payment itself is answered by SmsNetwork, unpaid.
 */
public final class a_2
{
    public a_2(final MIDlet midlet) {
    }
    
    public static int a_5() {
        return 0;
    }
    
    public static String[] a(final int n) {
        return new String[] { "0", "0" };
    }
    
    public final String[] a(final int n, final int n2) {
        return new String[] { "0", "0" };
    }
    
    public static String a_4() {
        return "0";
    }
    
    public static String b() {
        return "0";
    }
    
    public static String c() {
        return "0";
    }
    
    public static String d() {
        return "0";
    }
    
    public static String e() {
        return "0";
    }
}
