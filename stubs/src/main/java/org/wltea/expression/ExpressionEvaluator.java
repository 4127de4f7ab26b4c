// Stand-in for the library class org.wltea.expression.ExpressionEvaluator (IK Expression, not on Maven Central): evaluates an expression over variables.
package org.wltea.expression;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.wltea.expression.datameta.Variable;

/**
 * Evaluates expressions such as {@code AMT > 5}, {@code AMT >= 1 && AMT <= 9},
 * {@code CODE == "A" || CODE != null}, {@code (A + B) * 2}: literals (numbers, "strings",
 * true, false, null), variables, parentheses, ! and unary -, * / %, + - (+ joins strings),
 * &lt; &lt;= &gt; &gt;= == !=, &amp;&amp; ||. Two values compare as numbers when both read as numbers,
 * otherwise as text.
 */
public class ExpressionEvaluator {

    public static Object evaluate(String expression, List<Variable> variables) {
        Map<String, Object> values = new HashMap<String, Object>();
        if (variables != null) {
            for (Variable v : variables) {
                values.put(v.getVariableName(), v.getVariableValue());
            }
        }
        Parser parser = new Parser(expression, values);
        Object result = parser.parseOr();
        parser.skipSpaces();
        if (parser.pos < expression.length()) {
            throw new IllegalArgumentException("Unexpected text at " + parser.pos + " in: " + expression);
        }
        if (result instanceof BigDecimal) {
            BigDecimal d = ((BigDecimal) result).stripTrailingZeros();
            if (d.scale() <= 0 && d.abs().compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) <= 0) {
                return Integer.valueOf(d.intValue());
            }
            return Double.valueOf(d.doubleValue());
        }
        return result;
    }

    private static final class Parser {
        private final String s;
        private final Map<String, Object> values;
        private int pos = 0;

        Parser(String s, Map<String, Object> values) {
            this.s = s;
            this.values = values;
        }

        void skipSpaces() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        boolean eat(String op) {
            skipSpaces();
            if (s.startsWith(op, pos)) {
                // "=" alone, "<" before "=", etc. are told apart by trying the longer operator first.
                pos += op.length();
                return true;
            }
            return false;
        }

        Object parseOr() {
            Object left = parseAnd();
            while (eat("||")) {
                Object right = parseAnd();
                left = Boolean.valueOf(toBool(left) || toBool(right));
            }
            return left;
        }

        Object parseAnd() {
            Object left = parseEquality();
            while (eat("&&")) {
                Object right = parseEquality();
                left = Boolean.valueOf(toBool(left) && toBool(right));
            }
            return left;
        }

        Object parseEquality() {
            Object left = parseRelational();
            while (true) {
                if (eat("==")) {
                    left = Boolean.valueOf(equalValues(left, parseRelational()));
                } else if (eat("!=")) {
                    left = Boolean.valueOf(!equalValues(left, parseRelational()));
                } else {
                    return left;
                }
            }
        }

        Object parseRelational() {
            Object left = parseAdditive();
            while (true) {
                int c;
                if (eat(">=")) {
                    c = compare(left, parseAdditive());
                    left = Boolean.valueOf(c >= 0);
                } else if (eat("<=")) {
                    c = compare(left, parseAdditive());
                    left = Boolean.valueOf(c <= 0);
                } else if (eat(">")) {
                    c = compare(left, parseAdditive());
                    left = Boolean.valueOf(c > 0);
                } else if (eat("<")) {
                    c = compare(left, parseAdditive());
                    left = Boolean.valueOf(c < 0);
                } else {
                    return left;
                }
            }
        }

        Object parseAdditive() {
            Object left = parseMultiplicative();
            while (true) {
                if (eat("+")) {
                    Object right = parseMultiplicative();
                    BigDecimal a = toNumber(left), b = toNumber(right);
                    left = a != null && b != null ? a.add(b) : text(left) + text(right);
                } else if (eat("-")) {
                    left = number(left).subtract(number(parseMultiplicative()));
                } else {
                    return left;
                }
            }
        }

        Object parseMultiplicative() {
            Object left = parseUnary();
            while (true) {
                if (eat("*")) {
                    left = number(left).multiply(number(parseUnary()));
                } else if (eat("/")) {
                    left = number(left).divide(number(parseUnary()), 10, BigDecimal.ROUND_HALF_UP);
                } else if (eat("%")) {
                    left = number(left).remainder(number(parseUnary()));
                } else {
                    return left;
                }
            }
        }

        Object parseUnary() {
            skipSpaces();
            if (s.startsWith("!=", pos)) {
                throw new IllegalArgumentException("Unexpected '!=' at " + pos + " in: " + s);
            }
            if (eat("!")) {
                return Boolean.valueOf(!toBool(parseUnary()));
            }
            if (eat("-")) {
                return number(parseUnary()).negate();
            }
            return parsePrimary();
        }

        Object parsePrimary() {
            skipSpaces();
            if (pos >= s.length()) {
                throw new IllegalArgumentException("Unexpected end of expression: " + s);
            }
            char ch = s.charAt(pos);
            if (ch == '(') {
                pos++;
                Object v = parseOr();
                if (!eat(")")) {
                    throw new IllegalArgumentException("Missing ')' in: " + s);
                }
                return v;
            }
            if (ch == '"') {
                StringBuilder sb = new StringBuilder();
                pos++;
                while (pos < s.length() && s.charAt(pos) != '"') {
                    if (s.charAt(pos) == '\\' && pos + 1 < s.length()) {
                        pos++;
                    }
                    sb.append(s.charAt(pos++));
                }
                if (pos >= s.length()) {
                    throw new IllegalArgumentException("Unclosed string in: " + s);
                }
                pos++;
                return sb.toString();
            }
            if (Character.isDigit(ch) || ch == '.') {
                int start = pos;
                while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                    pos++;
                }
                return new BigDecimal(s.substring(start, pos));
            }
            // Any name made of letters, digits, "_", "." or "$" is read only as a variable here.
            // IK Expression also calls its built-in functions as $NAME(...), but this stub has no
            // call syntax for them: a name like $CONTAINS that is not among the variables stops at
            // the "Unknown variable" error below.
            if (Character.isLetter(ch) || ch == '_' || ch == '$') {
                int start = pos;
                while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_'
                        || s.charAt(pos) == '.' || s.charAt(pos) == '$')) {
                    pos++;
                }
                String name = s.substring(start, pos);
                if (values.containsKey(name)) {
                    return values.get(name);
                }
                if ("true".equals(name)) {
                    return Boolean.TRUE;
                }
                if ("false".equals(name)) {
                    return Boolean.FALSE;
                }
                if ("null".equals(name)) {
                    return null;
                }
                throw new IllegalArgumentException("Unknown variable '" + name + "' in: " + s);
            }
            // IK Expression also accepts date constants written in square brackets. In this stub a
            // "[" falls through every branch above and ends here as an unexpected character.
            throw new IllegalArgumentException("Unexpected '" + ch + "' at " + pos + " in: " + s);
        }

        private static boolean toBool(Object v) {
            if (v instanceof Boolean) {
                return ((Boolean) v).booleanValue();
            }
            throw new IllegalArgumentException("Not a boolean: " + v);
        }

        private static BigDecimal toNumber(Object v) {
            if (v instanceof BigDecimal) {
                return (BigDecimal) v;
            }
            if (v instanceof Number) {
                return new BigDecimal(v.toString());
            }
            if (v instanceof String) {
                try {
                    return new BigDecimal(((String) v).trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }

        private static BigDecimal number(Object v) {
            BigDecimal d = toNumber(v);
            if (d == null) {
                throw new IllegalArgumentException("Not a number: " + v);
            }
            return d;
        }

        private static String text(Object v) {
            return v == null ? "null" : String.valueOf(v);
        }

        private static boolean equalValues(Object a, Object b) {
            if (a == null || b == null) {
                return a == b;
            }
            BigDecimal x = toNumber(a), y = toNumber(b);
            if (x != null && y != null) {
                return x.compareTo(y) == 0;
            }
            return String.valueOf(a).equals(String.valueOf(b));
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        private static int compare(Object a, Object b) {
            if (a == null || b == null) {
                throw new IllegalArgumentException("Cannot compare null");
            }
            BigDecimal x = toNumber(a), y = toNumber(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (a instanceof Comparable && a.getClass() == b.getClass()) {
                return ((Comparable) a).compareTo(b);
            }
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }
}
