/*
 * Holds fixed values for validating data-store names: a character pattern for namespaces and the
 * set of SQLite keywords. Both are static and immutable, and the class can't be instantiated.
 */
package com.amazon.alexa.datastore.client.utils.validation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Limits the data-store client checks names against: the namespace pattern and the SQLite keywords,
 * which the service's tables can not be named after.
 */
public final class ArgumentValidatorConstants {
    private ArgumentValidatorConstants() {
    }

    /**
     * Letters, digits, underscore, dot and hyphen, one or more; matched against a whole name,
     * my.ns-1 passes while an empty name or one with a slash fails.
     */
    public static final Pattern NAMESPACE_PATTERN = Pattern.compile("[a-zA-Z0-9_.-]+");

    /**
     * Wrapped as unmodifiable, so add or remove throws UnsupportedOperationException. Entries are
     * upper case and HashSet lookup is case-sensitive, so select matches only after upper-casing.
     */
    public static final Set<String> SQLITE_KEYWORDS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "ABORT", "ACTION", "ADD", "AFTER", "ALL", "ALTER", "ANALYZE", "AND", "AS", "ASC", "ATTACH",
            "AUTOINCREMENT", "BEFORE", "BEGIN", "BETWEEN", "BY", "CASCADE", "CASE", "CAST", "CHECK", "COLLATE",
            "COLUMN", "COMMIT", "CONFLICT", "CONSTRAINT", "CREATE", "CROSS", "CURRENT_DATE", "CURRENT_TIME",
            "CURRENT_TIMESTAMP", "DATABASE", "DEFAULT", "DEFERRABLE", "DEFERRED", "DELETE", "DESC", "DETACH",
            "DISTINCT", "DROP", "EACH", "ELSE", "END", "ESCAPE", "EXCEPT", "EXCLUSIVE", "EXISTS", "EXPLAIN", "FAIL",
            "FOR", "FOREIGN", "FROM", "FULL", "GLOB", "GROUP", "HAVING", "IF", "IGNORE", "IMMEDIATE", "IN",
            "INDEX", "INDEXED", "INITIALLY", "INNER", "INSERT", "INSTEAD", "INTERSECT", "INTO", "IS", "ISNULL",
            "JOIN", "KEY", "LEFT", "LIKE", "LIMIT", "MATCH", "NATURAL", "NO", "NOT", "NOTNULL", "NULL", "OF",
            "OFFSET", "ON", "OR", "ORDER", "OUTER", "PLAN", "PRAGMA", "PRIMARY", "QUERY", "RAISE", "RECURSIVE",
            "REFERENCES", "REGEXP", "REINDEX", "RELEASE", "RENAME", "REPLACE", "RESTRICT", "RIGHT", "ROLLBACK",
            "ROW", "SAVEPOINT", "SELECT", "SET", "TABLE", "TEMP", "TEMPORARY", "THEN", "TO", "TRANSACTION",
            "TRIGGER", "UNION", "UNIQUE", "UPDATE", "USING", "VACUUM", "VALUES", "VIEW", "VIRTUAL", "WHEN",
            "WHERE", "WITH", "WITHOUT")));
}
