/*
 * Static helpers over the session's preference service. Single values come back trimmed, with an
 * unset preference read as an empty string. Multi-valued preferences come back as arrays, as a
 * membership test or as a key-value map.
 */
package cn.com.lansarix.autocodemanager.common;

import com.teamcenter.rac.kernel.TCSession;

import java.util.HashMap;

/**
 * 首选项读取工具
 */
public class TCPreferenceUitl {

	/**
	 * 首选项的第一个值, 去掉首尾空格; 未设置时为空字符串
	 */
	public static String getTCPreferenceValue( TCSession session, String name ) {
		String value = session.getPreferenceService().getStringValue( name );
		return value == null ? "" : value.trim();
	}

	/**
	 * 首选项的值是否为 true(不分大小写)
	 */
	public static boolean isTrueTCPreferenceValue( TCSession session, String name ) {
		// Reads through getTCPreferenceValue, so " TRUE " counts as true and an unset preference
		// counts as false.
		return getTCPreferenceValue( session, name ).equalsIgnoreCase( "true" );
	}

	/**
	 * value 是否是多值首选项的值之一
	 */
	public static boolean isSelectExsitToTCPreferenceValues( TCSession session, String name, String value ) {
		if ( value == null ) {
			return false;
		}
		for ( String v : getListPreference( session, 4, name ) ) {
			// Stored values are trimmed but the argument is not, and the scope is fixed at 4.
			if ( v.trim().equals( value ) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 多值首选项, 每个值为 "键=值"; 没有 "=" 的值跳过; 未设置时为 null
	 */
	public static HashMap<String, String> getPreferenceHashMap( TCSession session, int scope, String name ) {
		String[] values = session.getPreferenceService().getStringArray( scope, name );
		if ( values == null ) {
			return null;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		for ( String value : values ) {
			int index = value.indexOf( "=" );
			// Splits at the first =: "a = b=c" gives key "a" and value "b=c". "=x" and entries
			// without = are skipped, and a repeated key keeps its last value.
			if ( index > 0 ) {
				map.put( value.substring( 0, index ).trim(), value.substring( index + 1 ).trim() );
			}
		}
		return map;
	}

	/**
	 * 多值首选项的全部值; 未设置时为空数组
	 */
	public static String[] getListPreference( TCSession session, int scope, String name ) {
		String[] values = session.getPreferenceService().getStringArray( scope, name );
		return values == null ? new String[ 0 ] : values;
	}
}
