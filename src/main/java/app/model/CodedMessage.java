/*
 * Holds an integer code with a variable argument array; both fields are public and can be changed
 * directly.
 */
package app.model;

public class CodedMessage {

    public Object[] args;
    public int code;

    public CodedMessage(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public int getCode() {
        return code;
    }
}
