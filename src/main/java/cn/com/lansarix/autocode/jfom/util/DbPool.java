/*
 * Opens an Oracle JDBC connection from the preference DFL2_SQL_Connect and runs SQL text over it.
 * getConnection must run first, because it stores the connection in the static connection field
 * that every execute method uses, so all callers share it. executeDeleteSql commits and then
 * closes that connection. A failure while executing SQL rolls the connection back and closes it,
 * so getConnection is needed again afterwards. The free overloads close whatever result set,
 * statement and connection they are handed.
 */
package cn.com.lansarix.autocode.jfom.util;

import com.teamcenter.rac.kernel.TCSession;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 根据首选项 DFL2_SQL_Connect 获取 Oracle 数据库连接并执行 SQL。
 */

public class DbPool {
    /**
     * 获取DB连接
     */
    public static synchronized Connection getConnection(TCSession session) {
      // The instance is created once under the class lock, yet every call still opens a new
      // connection and replaces the shared field with it.
      if (instance == null) {
        instance = new DbPool();
      }
      return instance._getConnection(session);
    }
    /**
     * 按首选项中的地址、用户名和密码建立数据库连接
     */
    private Connection _getConnection(TCSession session) {
      try {
        // The preference needs at least three values, in order: the URL part after @//, the user
        // and the password. Fewer values, or none, raise an exception that the catch below turns
        // into a null return.
        String[] connectValues = session.getPreferenceService().getStringValues("DFL2_SQL_Connect");
        // Example: a first value dbhost:1521/orcl gives jdbc:oracle:thin:@//dbhost:1521/orcl.
        String url = "jdbc:oracle:thin:@//" + connectValues[0];
        String user =connectValues[1];
        String pwd = connectValues[2];
        if ((url == null) || (user == null) || (pwd == null)) {
          System.out.println("请检查数据库首选项是否配置正确");
        }
        Class.forName("oracle.jdbc.driver.OracleDriver");
        connection = DriverManager.getConnection(url, user, pwd);
        return connection;
      } catch (Exception se) {
        // Failures are only printed, so callers get null and must check it before use.
        System.out.println(se);
      }
      return null;
    }
    /**
     * 执行增删查改SQL方法
     */
    public static void executeUpdateSql(String sql) throws SQLException {
      // The shared connection must already be open. createStatement runs outside the try, so a
      // failure there skips the rollback and close.
      Statement st = connection.createStatement();
      
      try {
        // No commit follows here, so the change stays pending on the shared connection until a
        // later commit on it, such as the one in executeDeleteSql.
        connection.setAutoCommit(false);
        st.executeUpdate(sql);
      } catch (SQLException e) {
        System.out.println(e.getMessage());
        if (st != null) {
          st.close();
        }
        // After a failure the shared connection is rolled back and closed, so later calls need a
        // fresh getConnection; the failure goes on to the caller.
        connection.rollback();
        connection.close();
        throw e;
      } finally {
        if (st != null) {
          st.close();
        }
      }
    }
    
    /**
     * 执行增删查改SQL方法
     */
    public static void executeDeleteSql(String sql) throws SQLException {
      Statement st = connection.createStatement();
      
      try {
        connection.setAutoCommit(false);
        st.executeUpdate(sql);
        // This commit covers everything pending on the shared connection, including earlier
        // executeUpdateSql changes.
        connection.commit();
      } catch (SQLException e) {
        if (st != null) {
          st.close();
        }
        connection.rollback();
        connection.close();
        throw e;
      } finally {
        if (st != null) {
          st.close();
        }
        // The connection is closed on success as well, which leaves the shared field holding a
        // closed connection until getConnection runs again.
        connection.close();
      }
    }
    /**
     * 根据传递过来的sql执行查询
     */
    public static ResultSet executeSelectSql(String sql) throws SQLException {
      Statement st = connection.createStatement();
      try {
        connection.setAutoCommit(false);
        // The result set is also kept in the static rs field for free() and freeAll(). Its
        // statement stays open, and the rows can be read only while the shared connection is open.
        rs = st.executeQuery(sql);
      } catch (SQLException e) {
        if (st != null) {
          st.close();
        }
        connection.rollback();
        connection.close();
        throw e;
      }

      return rs;
    }
    
    /**
     * 关闭记录(ResultSet)集
     */
    public static final void free(ResultSet resultSet) {
      free(resultSet, null, null);
    }
    
    /**
     * 关闭声明(Statement)
     */
    public static final void free(Statement statement) {
      free(null, statement, null);
    }
    
    /**
     * 关闭连接(Connection)
     */
    public static final void free(Connection connection) {
      free(null, null, connection);
    }
    
    /**
     * 关闭记录(ResultSet)集、声明(Statement)
     */
    public static final void free(ResultSet resultSet, Statement statement) {
      free(resultSet, statement, null);
    }
    
    /**
     * 关闭声明(Statement)、连接(Connection)
     */
    public static final void free(Statement statement, Connection connection) {
      free(null, statement, connection);
    }
    
    /**
     * default 关闭记录(ResultSet)集、声明(Statement)
     */
    public static final void free() {
      free(rs, ps);
    }
    
    /**
     * default 关闭记录(ResultSet)集、声明(Statement)、连接(Connection)
     */
    public static final void freeAll() {
      free(rs, ps, connection);
    }
    
    /**
     * 关闭声明(Statement)、连接(Connection)、记录(ResultSet)集
     */
    public static final void free(ResultSet resultSet, Statement statement, Connection connection) {
      // The nested finally blocks close the result set, then the statement, then the connection,
      // and each catches its own SQLException, so one failing close never stops the later ones.
      // Null arguments are skipped, which is how the shorter overloads leave other resources
      // untouched.
      try {
        if (resultSet != null) {
          try {
            resultSet.close();
          } catch (SQLException e) {
            e.printStackTrace();
          }
        }
      } finally {
        try {
          if (statement != null) {
            try {
              statement.close();
            } catch (SQLException e) {
              e.printStackTrace();
            }
          }
        } finally {
          if (connection != null) {
            try {
              connection.close();
            } catch (SQLException e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
    
    /**
     * 数据库连接
     */
    public static Connection connection = null;
    /**
     * SQL语句执行对象
     */
    public static PreparedStatement ps = null;
    /**
     * 返回结果对象
     */
    public static ResultSet rs = null;
    
    private static DbPool instance = null;
}
