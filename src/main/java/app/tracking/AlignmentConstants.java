/*
 * Two shared instances of this G.i_2 subclass; the class declares no fields or behaviour of its
 * own.
 */
package app.tracking;

public final class AlignmentConstants extends G.i_2 {
    public static final AlignmentConstants ALIGN_START = new AlignmentConstants();
    public static final AlignmentConstants ALIGN_CENTER = new AlignmentConstants();
}
