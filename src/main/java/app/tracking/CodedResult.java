/*
 * A BaseResult that holds one immutable integer code, set at construction.
 */
package app.tracking;

public final class CodedResult extends BaseResult {
   
    public final int code;
   
    public CodedResult(final int code) {
       this.code = code;
    }
}
