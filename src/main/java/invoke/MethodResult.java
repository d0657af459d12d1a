/*
 * Holds a method name and its argument array as a plain mutable pair; neither field is validated,
 * so either may be null.
 */
package invoke;

import java.util.Arrays;

/**
 * 方法名及其参数的存储类
 */
public class MethodResult {
    /**
     * 方法名
     */
    private String methodName;
    /**
     * 方法携带的参数
     */
    private Object[] args;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * Stores the caller's array itself rather than a copy, so later changes to its elements show
     * through getArgs and toString.
     */
    public void setArgs(Object[] args) {
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public String toString(){
        // Arrays.toString prints the elements in order, or "null" when args was never set.
        return "MethodResult{" +
                "methodName='" + methodName + '\'' +
                ", args=" + Arrays.toString(args) +
                '}';
    }
}
