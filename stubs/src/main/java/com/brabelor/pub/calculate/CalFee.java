// Stand-in for the maker's class com.brabelor.pub.calculate.CalFee: evaluates a fee formula (+ - * / and brackets over numbers and the names of the given map; DAYS is the day count from beginDate to endDate by CALTYPE).
package com.brabelor.pub.calculate;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CalFee {

    private String text;
    private int pos;
    private Map<String, Object> values;

    /**
     * The fee that the formula gives for the values of the map. A name is looked up in the map
     * without regard to case; DAYS, when the map has no such entry, is the days from beginDate to
     * endDate (yyyy-MM-dd), plus one when CALTYPE is INTER_BOTH.
     */
    public double calAssetTradeFee(String formula, HashMap<String, Object> map) {
        if (formula == null || formula.trim().length() == 0) {
            throw new IllegalArgumentException("fee formula is empty");
        }
        this.text = formula;
        this.pos = 0;
        this.values = map == null ? new HashMap<String, Object>() : map;
        BigDecimal value = expression();
        skipBlank();
        if (pos < text.length()) {
            throw new IllegalArgumentException("unexpected '" + text.charAt(pos) + "' in fee formula " + formula);
        }
        return value.doubleValue();
    }

    private BigDecimal expression() {
        BigDecimal value = term();
        while (true) {
            skipBlank();
            if (peek('+')) {
                pos++;
                value = value.add(term());
            } else if (peek('-')) {
                pos++;
                value = value.subtract(term());
            } else {
                return value;
            }
        }
    }

    private BigDecimal term() {
        BigDecimal value = factor();
        while (true) {
            skipBlank();
            if (peek('*')) {
                pos++;
                value = value.multiply(factor());
            } else if (peek('/')) {
                pos++;
                BigDecimal divisor = factor();
                if (divisor.signum() == 0) {
                    throw new ArithmeticException("division by zero in fee formula " + text);
                }
                value = value.divide(divisor, 16, BigDecimal.ROUND_HALF_UP);
            } else {
                return value;
            }
        }
    }

    private BigDecimal factor() {
        skipBlank();
        if (peek('-')) {
            pos++;
            return factor().negate();
        }
        if (peek('(')) {
            pos++;
            BigDecimal value = expression();
            skipBlank();
            if (!peek(')')) {
                throw new IllegalArgumentException("missing ')' in fee formula " + text);
            }
            pos++;
            return value;
        }
        int start = pos;
        if (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            return new BigDecimal(text.substring(start, pos));
        }
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
            pos++;
        }
        if (start == pos) {
            throw new IllegalArgumentException("unexpected end of fee formula " + text);
        }
        return variable(text.substring(start, pos));
    }

    private BigDecimal variable(String name) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && e.getValue() != null
                    && e.getValue().toString().trim().length() > 0) {
                return new BigDecimal(e.getValue().toString().trim());
            }
        }
        if ("DAYS".equalsIgnoreCase(name) && values.get("beginDate") != null && values.get("endDate") != null) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                long begin = f.parse(values.get("beginDate").toString()).getTime();
                long end = f.parse(values.get("endDate").toString()).getTime();
                long days = Math.round((end - begin) / 86400000d);
                if ("INTER_BOTH".equals(values.get("CALTYPE"))) {
                    days++;
                }
                return BigDecimal.valueOf(days);
            } catch (java.text.ParseException ex) {
                throw new IllegalArgumentException("bad date for DAYS: " + ex.getMessage(), ex);
            }
        }
        throw new IllegalArgumentException("no value for " + name + " in fee formula " + text);
    }

    private boolean peek(char c) {
        return pos < text.length() && text.charAt(pos) == c;
    }

    private void skipBlank() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }
}
