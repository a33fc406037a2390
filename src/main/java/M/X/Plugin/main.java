/*
 * Declares a public class whose only member is an empty static method.
 */
package M.X.Plugin;

public class main {
    public static void main(){}
}
