/*
 * A single command with no arguments and no result, run by calling execute.
 */
package ie.renvalix.android.core.rules;

public interface Action {
    void execute();
}
