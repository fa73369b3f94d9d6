/*
 * Pairs an integer code with its arguments. getArgs returns the same array reference that the
 * constructor received.
 */
package app.activity;

/**
 * 代码与参数
 */
public class ParamHolder {
    public int code;

    public Object[] args;

    public ParamHolder(int code, Object... args) {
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
