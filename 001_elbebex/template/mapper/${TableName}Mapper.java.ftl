package ${package}.mapper;

import ${package}.${TableName};

/**
 * @author ${author}
 */
public interface ${TableName}Mapper {
<#list columns as column><#if column.isPk == "1">

    ${TableName} selectBy${KeyName}(${column.javaType} ${keyName});

    int deleteBy${KeyName}(${column.javaType} ${keyName});
</#if></#list>

    int insert(${TableName} ${tableName});
}
