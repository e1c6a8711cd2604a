// Stand-in of the host client's ICSFormat: the format of a classification attribute (type, size, decimals),
// with its key list when the attribute takes its values from one (PUNCT_DICT pformat: 0 string, 1 integer, 2 real).
package com.teamcenter.rac.kernel.ics;

public class ICSFormat {

	public static final int STRING = 0;
	public static final int INTEGER = 1;
	public static final int REAL = 2;

	private final int type;
	private final int size;
	private final int decimals;
	private final ICSKeyLov keyLov;

	/** Stand-in only. */
	public ICSFormat( int type, int size, int decimals, ICSKeyLov keyLov ) {
		this.type = type;
		this.size = size;
		this.decimals = decimals;
		this.keyLov = keyLov;
	}

	public int getType() {
		return type;
	}

	public boolean isInteger() {
		return type == INTEGER;
	}

	public boolean isList() {
		return keyLov != null;
	}

	public int getSize() {
		return size;
	}

	public boolean isReal() {
		return type == REAL;
	}

	/** The number of decimals. */
	public int getFlagB() {
		return decimals;
	}

	/** The number of integer digits. */
	public int getFlagC() {
		return size - decimals;
	}

	public ICSKeyLov getKeyLov() {
		return keyLov;
	}

	public String getDisplayString() {
		String[] names = { "String", "Integer", "Real" };
		return names[ type ] + "(" + size + ( type == REAL ? "." + decimals : "" ) + ")";
	}
}
