/*
 * Holds nine int arrays of resource identifiers, built in the static initializer when the class
 * first loads. Every array matches the one of the same name in the dynamiclinks class, h and i
 * included. Each is still its own object, so a write to one copy never reaches the others.
 */
package com.google.firebase.messaging;

public final class R {
    public static final class styleable {
        public static final int[] b;
        public static final int[] g;
        public static final int[] d;
        public static final int[] h;
        public static final int[] i;
        public static final int[] c;
        public static final int[] e;
        public static final int[] a;
        public static final int[] f;

        static {
            a = new int[]{16843173, 16843551, 16844359, 2130968717, 2130968866};
            b = new int[]{2130968865, 2130968947};
            c = new int[]{16842931, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875};
            d = new int[]{2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844};
            e = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968836, 2130968845, 2130968846, 2130968847, 2130968999};
            f = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
            g = new int[]{16843173, 16844052};
            // h and i are added beyond the seven arrays that the com.google.firebase class has.
            h = new int[]{2130968757, 2130968858, 2130968859};
            i = new int[]{2130968743, 2130968772, 2130968926};
        }
    }
}
