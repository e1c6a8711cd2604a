/*
 * An empty main method; running the class does nothing.
 */
package cn.com.lansarix.autocode.handlers;

public class test {

	public static void main(String[] args) {
	}
}
