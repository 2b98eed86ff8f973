/*
 * Empty abstract base for result types; CodedResult adds an integer code.
 */
package app.tracking;

public abstract class BaseResult {

    public BaseResult() {
    }
}
