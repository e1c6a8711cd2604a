// Stand-in of the Oracle JDBC driver (the host's database cannot be had here): accepts the plug-in's
// jdbc:oracle:thin:@//host:port/db URL and hands on to PostgreSQL at that host, port and database. A result
// column asked for by its expression text, as Oracle labels unnamed expressions, is found by its place in the
// select list.
package oracle.jdbc.driver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {

	private static final String PREFIX = "jdbc:oracle:thin:@//";

	static {
		try {
			DriverManager.registerDriver( new OracleDriver() );
		} catch ( SQLException e ) {
			throw new ExceptionInInitializerError( e );
		}
	}

	@Override
	public Connection connect( String url, Properties info ) throws SQLException {
		if ( !acceptsURL( url ) ) {
			return null;
		}
		Connection connection = DriverManager.getConnection( "jdbc:postgresql://" + url.substring( PREFIX.length() ), info );
		return ( Connection ) Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { Connection.class }, ( p, method, args ) -> {
			Object result = invoke( connection, method, args );
			return result instanceof Statement ? statement( ( Statement ) result ) : result;
		} );
	}

	private static Object invoke( Object target, Method method, Object[] args ) throws Throwable {
		try {
			return method.invoke( target, args );
		} catch ( InvocationTargetException e ) {
			throw e.getCause();
		}
	}

	private static Statement statement( Statement statement ) {
		return ( Statement ) Proxy.newProxyInstance( OracleDriver.class.getClassLoader(), new Class<?>[] { Statement.class }, ( p, method, args ) -> {
			Object result = invoke( statement, method, args );
			return result instanceof ResultSet && args != null && args.length > 0 && args[ 0 ] instanceof String ? resultSet( ( ResultSet ) result, ( String ) args[ 0 ] ) : result;
		} );
	}

	/** The items of the outer select list of the query. */
	static List<String> selectList( String sql ) {
		List<String> items = new ArrayList<String>();
		String lower = sql.toLowerCase();
		int depth = 0;
		int start = lower.indexOf( "select" ) + 6;
		boolean quoted = false;
		for ( int i = start; i < sql.length(); i++ ) {
			char c = sql.charAt( i );
			if ( c == '\'' ) {
				quoted = !quoted;
			} else if ( !quoted && c == '(' ) {
				depth++;
			} else if ( !quoted && c == ')' ) {
				depth--;
			} else if ( !quoted && depth == 0 && ( c == ',' || lower.startsWith( " from ", i ) ) ) {
				items.add( sql.substring( start, i ).trim() );
				start = i + 1;
				if ( c != ',' ) {
					break;
				}
			}
		}
		return items;
	}

	private static ResultSet resultSet( ResultSet rs, String sql ) {
		return ( ResultSet ) Proxy.newProxyInstance( OracleDriver.class.getClassLoader(), new Class<?>[] { ResultSet.class }, ( p, method, args ) -> {
			try {
				return invoke( rs, method, args );
			} catch ( SQLException e ) {
				if ( args == null || !( args[ 0 ] instanceof String ) ) {
					throw e;
				}
				// The Oracle driver resolves such a label itself; here, once PostgreSQL refuses
				// it, the label is matched (spaces dropped, case ignored) to an outer select item
				// and the getter is rerun by position: in select count(*), max(id) from t,
				// getInt("COUNT (*)") becomes getInt(1).
				List<String> items = selectList( sql );
				for ( int i = 0; i < items.size(); i++ ) {
					if ( items.get( i ).replace( " ", "" ).equalsIgnoreCase( ( ( String ) args[ 0 ] ).replace( " ", "" ) ) ) {
						Class<?>[] types = method.getParameterTypes().clone();
						types[ 0 ] = int.class;
						Object[] byIndex = args.clone();
						byIndex[ 0 ] = i + 1;
						return invoke( rs, ResultSet.class.getMethod( method.getName(), types ), byIndex );
					}
				}
				throw e;
			}
		} );
	}

	@Override
	public boolean acceptsURL( String url ) {
		return url != null && url.startsWith( PREFIX );
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo( String url, Properties info ) {
		return new DriverPropertyInfo[ 0 ];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
