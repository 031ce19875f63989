/*
 * Builds a code-generation map from MySQL metadata for one table in the connection's current
 * database. getMap reads the table's columns in position order, adds Pascal, camel and kebab name
 * forms plus a Java type for each column, and records the primary key name. It then reads the
 * table comment and adds table-name variants and the current date. put, setPackage and setAuthor
 * write into the same map, so they work before or after getMap.
 */
package pro.elbebex.source;

import cn.hutool.core.date.format.FastDateFormat;
import cn.hutool.core.text.NamingCase;
import cn.hutool.db.ds.simple.SimpleDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import pro.elbebex.utils.StringUtils;

public class TemplateMapSource implements MapSource {
    String url;
    String username;
    String password;
    String tableName;
    DataSource dataSource;
    /**
     * Shared by getMap and the setters; getMap overwrites only the keys it writes and leaves
     * "package", "author" and other added keys in place.
     */
    Map<String, Object> map = new HashMap<>();


    public TemplateMapSource(DataSource dataSource, String tableName) {
        this.dataSource = dataSource;
        this.tableName = tableName;
    }

    public TemplateMapSource(String url, String username, String password, String tableName) {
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
        // Closing the connection also closes its statements and result sets.
        try (Connection connection = dataSource.getConnection()) {
            // Same column query as the plain MySQL source, plus data_type, the bare type name such
            // as "int", where column_type can carry a size such as "int(11)".
            String sql = """
                SELECT
                	column_name,
                	( CASE WHEN ( is_nullable = 'no' && column_key != 'PRI' ) THEN '1' ELSE NULL END ) AS is_required,
                	( CASE WHEN column_key = 'PRI' THEN '1' ELSE '0' END ) AS is_pk,
                	ordinal_position AS sort,
                	column_comment,
                	( CASE WHEN extra = 'auto_increment' THEN '1' ELSE '0' END ) AS is_increment,
                	column_type,\s
                	data_type\s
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
            ArrayList<HashMap<String, Object>> columns = new ArrayList<>();
            while (resultSet.next()){
                HashMap<String, Object> column = new HashMap<>();
                column.put("column_name", resultSet.getString("column_name"));
                // For "user_name", NamingCase gives "UserName", "userName", and the kebab form of
                // the Pascal name, "user-name".
                column.put("ColumnName",  NamingCase.toPascalCase(resultSet.getString("column_name")));
                column.put("columnName",  NamingCase.toCamelCase(resultSet.getString("column_name")));
                column.put("column-name",  NamingCase.toKebabCase(NamingCase.toPascalCase(resultSet.getString("column_name"))));
                column.put("isRequired", resultSet.getString("is_required"));
                String is_pk = resultSet.getString("is_pk");
                column.put("isPk", is_pk);
                // If several columns are primary keys, the last one by position wins, because each
                // overwrites key_name, keyName and KeyName.
                if("1".equals(is_pk)){
                    String column_name = resultSet.getString("column_name");
                    map.put("key_name", column_name);
                    map.put("keyName",  NamingCase.toCamelCase(column_name));
                    map.put("KeyName",  NamingCase.toPascalCase(column_name));
                }
                column.put("sort", resultSet.getString("sort"));
                column.put("columnComment", resultSet.getString("column_comment"));
                column.put("isIncrement", resultSet.getString("is_increment"));
                column.put("columnType", resultSet.getString("column_type"));
                column.put("dataType", resultSet.getString("data_type"));
                // Maps bigint to Long, int to Long for a primary key and Integer otherwise, and
                // datetime to Date; varchar and every other type map to String.
                switch ((String)column.get("dataType")){
                    case "bigint": column.put("javaType", "Long");
                        break;
                    case "int": {
                        if(column.get("isPk").equals("1")){
                            column.put("javaType", "Long");
                        }else {
                            column.put("javaType", "Integer");
                        }
                    }
                    break;
                    case "datetime": column.put("javaType", "Date");
                    break;
                    case "varchar": column.put("javaType", "String");
                    break;
                    default: column.put("javaType", "String");
                    break;
                }
                columns.add(column);
            }

            // A second query on the same connection reads the table comment. If no row comes back,
            // tableComment is not set by this call.
            PreparedStatement tableStatement = connection.prepareStatement("""
            SELECT
            	TABLE_COMMENT
            FROM
            	information_schema.TABLES\s
            WHERE
            	table_schema = ( SELECT DATABASE ( ) )\s
            	AND table_name = (?)""");
            tableStatement.setString(1, tableName);

            ResultSet tableResultSet = tableStatement.executeQuery();
            if(tableResultSet.next()){
                map.put("tableComment", tableResultSet.getString(1));
            }

            map.put("columns",columns);
            map.put("table_name", tableName);
            // For "sys_user" this gives "sys-user"; the camel and Pascal table names come from the
            // project's StringUtils.
            map.put("table-name", NamingCase.toKebabCase(NamingCase.toPascalCase(tableName)));
            map.put("tableName", StringUtils.toCamelCase(tableName));
            map.put("TableName", StringUtils.convertToCamelCase(tableName));
            // The date is taken when getMap runs, formatted by hutool's default FastDateFormat
            // instance.
            map.put("date", FastDateFormat.getInstance().format(new Date()));

        } catch (SQLException throwables) {
            // Database errors reach the caller wrapped in a RuntimeException.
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

    /**
     * Stored under "package", a key that getMap never writes, so the value survives later getMap
     * calls.
     */
    public void setPackage(String packagePath){
        map.put("package", packagePath);
    }

    public void setAuthor(String author){
        map.put("author", author);
    }
}
