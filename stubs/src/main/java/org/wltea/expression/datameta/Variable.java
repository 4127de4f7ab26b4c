// Stand-in for the library class org.wltea.expression.datameta.Variable (IK Expression, not on Maven Central): a named value an expression reads.
package org.wltea.expression.datameta;

public class Variable {

    private final String variableName;
    private final Object variableValue;

    private Variable(String variableName, Object variableValue) {
        this.variableName = variableName;
        this.variableValue = variableValue;
    }

    public static Variable createVariable(String variableName, Object variableValue) {
        if (variableName == null || variableName.trim().length() == 0) {
            throw new IllegalArgumentException("Variable name is empty");
        }
        return new Variable(variableName.trim(), variableValue);
    }

    public String getVariableName() {
        return variableName;
    }

    public Object getVariableValue() {
        return variableValue;
    }
}
