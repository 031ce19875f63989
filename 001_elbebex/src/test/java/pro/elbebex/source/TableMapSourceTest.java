/*
 * Integration tests for table models read from a MySQL database whose connection comes from the
 * db.url, db.user and db.password system properties, with local defaults. createTable rebuilds
 * gen_user once before all tests. Its six columns cover an auto-increment primary key, a required
 * commented column, nullable numeric and date columns and a decimal. Each test can then check how
 * a column's flags, names and Java types come out of the model. The tests read the raw
 * MysqlTableMapSource map, the TemplateMapSource map built for templates, and the files rendered
 * from it.
 */
package pro.elbebex.source;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cn.hutool.db.ds.simple.SimpleDataSource;

import pro.elbebex.generator.Generator;

/**
 * Needs the database that .ci/run creates; fails when it is not there.
 */
class TableMapSourceTest {
    static final String URL = System.getProperty("db.url", "jdbc:mysql://localhost:3306/elbebex");
    static final String USER = System.getProperty("db.user", "elbebex");
    static final String PASSWORD = System.getProperty("db.password", "elbebex");

    @BeforeAll
    static void createTable() throws SQLException {
        try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
             Statement statement = connection.createStatement()) {
            // Dropping the table first lets the tests run again on a database left from an earlier
            // run.
            statement.execute("DROP TABLE IF EXISTS gen_user");
            statement.execute("""
                CREATE TABLE gen_user (
                    user_id INT PRIMARY KEY AUTO_INCREMENT,
                    user_name VARCHAR(32) NOT NULL COMMENT 'name',
                    age INT,
                    score BIGINT,
                    created DATETIME,
                    price DECIMAL(8, 2)
                ) COMMENT 'users'""");
        }
    }

    /**
     * The model stores columns under an Object value, so the cast is unchecked; the tests rely on
     * it being a list of per-column maps in table order.
     */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> columns(Map<String, Object> map) {
        return (List<Map<String, Object>>) map.get("columns");
    }

    @Test
    void columnModelHasFlags() {
        MysqlTableMapSource source = new MysqlTableMapSource(URL, USER, PASSWORD, "gen_user");
        // Entries put by the caller are merged into the returned map alongside the table data, as
        // the extra assertion checks.
        source.put("extra", 1);
        Map<String, Object> map = source.getMap();
        assertEquals(1, map.get("extra"));
        assertEquals("gen_user", map.get("name"));
        List<Map<String, Object>> columns = columns(map);
        assertEquals(6, columns.size());
        Map<String, Object> id = columns.get(0);
        assertEquals("user_id", id.get("column_name"));
        // Flags come back as the strings "1" and "0", not booleans; the primary key has no
        // is_required entry at all, and neither does the nullable age column.
        assertEquals(List.of("1", "1"), List.of(id.get("is_pk"), id.get("is_increment")));
        assertNull(id.get("is_required"));
        Map<String, Object> name = columns.get(1);
        assertEquals(List.of("1", "0", "0", "name"),
            List.of(name.get("is_required"), name.get("is_pk"), name.get("is_increment"), name.get("column_comment")));
        assertNull(columns.get(2).get("is_required"));

        // An unknown table gives an empty column list rather than an error or a null list.
        assertTrue(columns(new MysqlTableMapSource(URL, USER, PASSWORD, "no_such_table").getMap()).isEmpty());
    }

    @Test
    void closesConnections() throws SQLException {
        // The wrapped data source records every connection it hands out, so two getMap calls must
        // open exactly two and close both.
        List<Connection> opened = new ArrayList<>();
        DataSource dataSource = new SimpleDataSource(URL, USER, PASSWORD) {
            @Override
            public Connection getConnection() throws SQLException {
                Connection connection = super.getConnection();
                opened.add(connection);
                return connection;
            }
        };
        new MysqlTableMapSource(dataSource, "gen_user").getMap();
        new TemplateMapSource(dataSource, "gen_user").getMap();
        assertEquals(2, opened.size());
        for (Connection connection : opened) {
            assertTrue(connection.isClosed());
        }
    }

    @Test
    void templateModelMapsNamesAndTypes() {
        TemplateMapSource source = new TemplateMapSource(URL, USER, PASSWORD, "gen_user");
        source.setPackage("com.example");
        source.setAuthor("me");
        Map<String, Object> map = source.getMap();
        // Expected types in column order: user_id is INT yet maps to Long as the key, age INT to
        // Integer, BIGINT to Long, DATETIME to Date and DECIMAL to String.
        assertEquals(List.of("Long", "String", "Integer", "Long", "Date", "String"),
            columns(map).stream().map(column -> column.get("javaType")).toList());
        Map<String, Object> name = columns(map).get(1);
        assertEquals(List.of("UserName", "userName", "user-name"),
            List.of(name.get("ColumnName"), name.get("columnName"), name.get("column-name")));
        // The key names derive from the primary key column user_id, in raw, lower camel and upper
        // camel forms.
        assertEquals(List.of("user_id", "userId", "UserId"), List.of(map.get("key_name"), map.get("keyName"), map.get("KeyName")));
        assertEquals(List.of("genUser", "GenUser", "gen-user", "users"),
            List.of(map.get("tableName"), map.get("TableName"), map.get("table-name"), map.get("tableComment")));
        assertEquals(List.of("com.example", "me"), List.of(map.get("package"), map.get("author")));
        assertTrue(map.containsKey("date"));
    }

    @Test
    void generatesCodeForTable(@TempDir Path out) throws IOException {
        TemplateMapSource source = new TemplateMapSource(URL, USER, PASSWORD, "gen_user");
        source.setPackage("com.example");
        source.setAuthor("me");
        new Generator(source, out.toString()).render();
        String entity = Files.readString(out.resolve("GenUser.java"));
        assertTrue(entity.contains("public class GenUser {"), entity);
        assertTrue(entity.contains("private Integer age;"), entity);
        String mapper = Files.readString(out.resolve("mapper/GenUserMapper.java"));
        // The mapper selects by the key in its Long form, matching the key type expected above.
        assertTrue(mapper.contains("GenUser selectByUserId(Long userId);"), mapper);
    }
}
