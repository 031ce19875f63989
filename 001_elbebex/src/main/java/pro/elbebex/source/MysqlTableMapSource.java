/*
 * Builds a template data map from the MySQL column metadata of one table in the connection's
 * current database. Connections come either from a given DataSource or from a hutool
 * SimpleDataSource built from a URL and credentials with the MySQL driver. getMap queries
 * information_schema.COLUMNS and stores the per-column maps under "columns" and the table name
 * under "name". put adds extra keys to the same map, before or after getMap.
 */
package pro.elbebex.source;

import cn.hutool.db.ds.simple.SimpleDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

public class MysqlTableMapSource implements MapSource {
    String url;
    String username;
    String password;
    String tableName;
    DataSource dataSource;
    /**
     * Shared by getMap and put, so keys added with put before getMap reach the templates alongside
     * the query results.
     */
    Map<String, Object> map = new HashMap<>();


    public MysqlTableMapSource(DataSource dataSource, String tableName) {
        this.dataSource = dataSource;
        this.tableName = tableName;
    }

    public MysqlTableMapSource(String url, String username, String password, String tableName) {
        this.url = url;
        this.username = username;
        this.password = password;
        this.tableName = tableName;
        SimpleDataSource simpleDataSource = new SimpleDataSource(url, username, password);
        simpleDataSource.setDriver("com.mysql.jdbc.Driver");
        dataSource = simpleDataSource;
    }

    @Override
    public Map<String, Object> getMap() {
        // Each call queries again into the same map. "columns" and "name" are overwritten, while
        // other keys added by put are kept.
        // Closing the connection also closes its statements and result sets.
        try (Connection connection = dataSource.getConnection()) {
            // Flags come back as strings. is_required is "1" for a NOT NULL column that is not a
            // primary key and null otherwise, while is_pk and is_increment are "1" or "0". The
            // schema is whatever DATABASE() returns for this connection, the table name is bound
            // as a parameter, and rows follow column position.
            String sql = """
                SELECT
                	column_name,
                	( CASE WHEN ( is_nullable = 'no' && column_key != 'PRI' ) THEN '1' ELSE NULL END ) AS is_required,
                	( CASE WHEN column_key = 'PRI' THEN '1' ELSE '0' END ) AS is_pk,
                	ordinal_position AS sort,
                	column_comment,
                	( CASE WHEN extra = 'auto_increment' THEN '1' ELSE '0' END ) AS is_increment,
                	column_type\s
                FROM
                	information_schema.COLUMNS\s
                WHERE
                	table_schema = ( SELECT DATABASE ( ) )\s
                	AND table_name = (?)
                \t\t
                ORDER BY
                	ordinal_position""";
            PreparedStatement statement = connection.prepareStatement(sql);
            statement.setString(1, tableName);

            ResultSet resultSet = statement.executeQuery();
            // Each row becomes a map keyed by the selected column aliases; sort is read as a
            // string, for example "1" for the first column.
            ArrayList<HashMap<String, Object>> columns = new ArrayList<>();
            while (resultSet.next()){
                HashMap<String, Object> column = new HashMap<>();
                column.put("column_name", resultSet.getString("column_name"));
                column.put("is_required", resultSet.getString("is_required"));
                column.put("is_pk", resultSet.getString("is_pk"));
                column.put("sort", resultSet.getString("sort"));
                column.put("column_comment", resultSet.getString("column_comment"));
                column.put("is_increment", resultSet.getString("is_increment"));
                column.put("column_type", resultSet.getString("column_type"));
                columns.add(column);
            }
            // An unknown table still yields an empty columns list. An SQLException is rethrown,
            // wrapped in a RuntimeException.
            map.put("columns",columns);
            map.put("name", tableName);
        } catch (SQLException throwables) {
            throw new RuntimeException(throwables);
        }
        return map;
    }

    /**
     * The new value always replaces the old one; a notice is printed only when the existing value
     * is non-null.
     */
    public void put(String key, Object value){
        if(map.get(key) != null){
            System.out.println("覆盖了key:" + key);
        }
        map.put(key, value);
    }
}
