/*
 * Prints Float.parseFloat of "000", which prints as 0.0.
 */
package cn.com.lansarix.autocode.newitem.generatcode;

public class Test {
    public static void main(String[] args) {
        String numberText = "000";
        System.out.println(Float.parseFloat(numberText));

    }

}
