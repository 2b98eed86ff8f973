/*
 * Fills an int array, once at class load, with one slot per MemberRole constant. Slot 0 becomes 1
 * unless reading MemberRole.Member throws NoSuchFieldError.
 */
package app.tracking;

// Lookup table for switches over MemberRole.
public abstract class MemberTypeMap {

    public static final int[] $SwitchMap$app$tracking$MemberRole;

    static {
        int[] map = new int[MemberRole.values().length];
        try {
            MemberRole role = MemberRole.Member;
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$tracking$MemberRole = map;
    }
}
