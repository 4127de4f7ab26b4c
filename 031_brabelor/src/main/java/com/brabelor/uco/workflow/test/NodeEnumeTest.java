/*
 * Holds a main method that only sets a local node type string to StartNoneEvent.
 */
package com.brabelor.uco.workflow.test;

public class NodeEnumeTest {

    public static void main(String[] args) {
        String nodeType = "StartNoneEvent";
    }

}
